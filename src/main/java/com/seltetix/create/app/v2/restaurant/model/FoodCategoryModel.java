/*
 * Wraps a restaurant's food category list as Gson reads it: the response's info object holds a
 * category array, and each entry has an id, a name and an image string. Info and Category are
 * Serializable inner classes of the model.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodCategoryModel implements Serializable {

    /**
     * info has no default, so a response without the info key leaves getInfo returning null, and
     * callers must check before reading categories.
     */
    @SerializedName("info")
    @Expose
    private Info info;

    public Info getInfo() {
        return info;
    }

    public class Info implements Serializable {

        @SerializedName("category")
        @Expose
        private ArrayList<Category> category = new ArrayList<Category>();

        public ArrayList<Category> getCategory() {
            return category;
        }
    }

    public class Category implements Serializable {

        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("category_name")
        @Expose
        private String categoryName;
        @SerializedName("category_image")
        @Expose
        private String categoryImage;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryImage() {
            return categoryImage;
        }
    }
}
