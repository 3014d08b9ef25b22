/*
 * Represents one node of a news category tree read by Gson. Each category lists its sub-categories
 * in children, which use this same type, so the tree can nest to any depth. Setters let code also
 * build or change categories by hand.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A news category with its sub-categories.
 */
public class NewsCategory implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;
    /**
     * Starts empty, so a leaf category without children in the JSON yields an empty list;
     * setChildren can still replace it with null.
     */
    @SerializedName("children")
    @Expose
    private ArrayList<NewsCategory> children = new ArrayList<NewsCategory>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public ArrayList<NewsCategory> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NewsCategory> children) {
        this.children = children;
    }
}
