/*
 * Gson reads a single developer_key string into this holder; the field and its getter spell the
 * name developerkey with a lower-case k.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /getYouTubeDeveloperKey.
 */
public class YouTubeDeveloperKey {

    @SerializedName("developer_key")
    @Expose
    private String developerkey;

    public String getDeveloperkey() {
        return developerkey;
    }
}
