/*
 * Holds one video entry read by Gson: a title and a video_link string, both null when their keys
 * are missing.
 */
package com.seltetix.create.app.v2.youtube.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("video_link")
    @Expose
    private String videoLink;

    public String getTitle() {
        return title;
    }

    public String getVideoLink() {
        return videoLink;
    }
}
