/*
 * Holds one video's id, title, description, time and thumbnail URL as plain fields with getters
 * and setters. It carries no Gson annotations, so code fills it by calling the setters. Being
 * Serializable, it can be passed between screens in an Intent or a Bundle.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import java.io.Serializable;

/**
 * One video of a channel list, taken out of a ChannelVideoListModel item.
 */
public class SeparateDataModel implements Serializable {

    private String videoId;
    private String title;
    private String description;
    private String time;
    private String thumbUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
