/*
 * Gson model of an availability reply. Each entry holds an item id with one flag for the item and,
 * under "attribute", one flag per size id. The item flag and the size flags are separate fields,
 * so an item can be marked available while some of its sizes are not.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FoodAvaialableModel {

    @SerializedName("info")
    @Expose
    private ArrayList<Info> info = new ArrayList<Info>();

    public ArrayList<Info> getInfo() {
        return info;
    }

    public class Info {

        @SerializedName("item_id")
        @Expose
        private String itemId;
        @SerializedName("available")
        @Expose
        private boolean available;
        @SerializedName("attribute")
        @Expose
        private ArrayList<Attribute> attribute = new ArrayList<Attribute>();

        public String getItemId() {
            return itemId;
        }

        public boolean getAvailable() {
            return available;
        }

        public ArrayList<Attribute> getAttribute() {
            return attribute;
        }
    }

    public class Attribute {

        @SerializedName("size_id")
        @Expose
        private String sizeId;
        @SerializedName("available")
        @Expose
        private boolean available;

        public String getSizeId() {
            return sizeId;
        }

        public boolean getAvailable() {
            return available;
        }
    }
}
