/*
 * Maps one news item's JSON to fields set by Gson: ids, title, image, featured flag and update
 * time, all kept as strings. It is Serializable, so an item can be handed to another screen in an
 * Intent or a Bundle. There are no setters, so values change only by deserialising again.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news item of a list (latest, trending, featured, related, search results).
 */
public class LatestNews implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("relation_id")
    @Expose
    private String relationId;
    @SerializedName("news_title")
    @Expose
    private String newsTitle;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * isFeatured is text, not a boolean, so code that reads it must compare strings.
     */
    @SerializedName("is_featured")
    @Expose
    private String isFeatured;
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getImage() {
        return image;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }
}
