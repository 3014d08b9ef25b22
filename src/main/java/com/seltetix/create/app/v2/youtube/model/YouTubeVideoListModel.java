/*
 * Holds only the info array of VideoModel entries, which starts empty and stays non-null when the
 * key is absent.
 */
package com.seltetix.create.app.v2.youtube.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /you_tube and POST /youku.
 */
public class YouTubeVideoListModel {

    @SerializedName("info")
    @Expose
    private ArrayList<VideoModel> info = new ArrayList<VideoModel>();

    public ArrayList<VideoModel> getInfo() {
        return info;
    }
}
