/*
 * Mirrors the nested JSON of a channel search reply for Gson. It holds a page token and a list of
 * items; each item has an Id with the video id and a Snippet with publish time, title, description
 * and a Thumbnails object that keeps only the high thumbnail's URL. Reading a thumbnail URL means
 * walking item, snippet, thumbnails, high and url, and any of these is null when its key is
 * missing.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the YouTube Data API v3 GET /search/ (part=snippet,id) for the live and completed
 * videos of a channel.
 */
public class ChannelVideoListModel {

    /**
     * nextPageToken is null when the reply carries no nextPageToken key; sent back as the search
     * pageToken, it requests the following page.
     */
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("items")
    @Expose
    private ArrayList<Item> items = new ArrayList<Item>();

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public static class Item {

        @SerializedName("id")
        @Expose
        private Id id;
        @SerializedName("snippet")
        @Expose
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {

        @SerializedName("videoId")
        @Expose
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {

        /**
         * publishedAt stays a raw timestamp string; nothing here parses it as a date.
         */
        @SerializedName("publishedAt")
        @Expose
        private String publishedAt;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("thumbnails")
        @Expose
        private Thumbnails thumbnails;

        public String getPublishedAt() {
            return publishedAt;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {

        /**
         * Only the high size is mapped, so Gson ignores the other thumbnail sizes in the reply.
         */
        @SerializedName("high")
        @Expose
        private Thumbnail high;

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
