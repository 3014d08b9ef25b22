/*
 * Reads a live-streaming module's settings from JSON with Gson: an info object with the developer
 * key, the channel id and the player flags for autoplay, muted start, title bar and controls. Info
 * is a static nested class that implements Serializable while the outer model does not, so only
 * Info can be passed on in a Bundle.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of POST /youtube_live/: the channel of the module and the player settings.
 */
public class YouTubeLiveDataModel {

    @SerializedName("info")
    @Expose
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info implements Serializable {

        @SerializedName("developer_key")
        @Expose
        private String developerKey;
        @SerializedName("channel_id")
        @Expose
        private String channelId;
        /**
         * Each flag is kept as the server's string, so code that decides on autoplay or controls
         * must compare text; a missing key leaves null.
         */
        @SerializedName("autoplay_live_video")
        @Expose
        private String autoplayLiveVideo;
        @SerializedName("autoplay_muted")
        @Expose
        private String autoplayMuted;
        @SerializedName("video_title_bar")
        @Expose
        private String videoTitleBar;
        @SerializedName("video_control")
        @Expose
        private String videoControl;

        public String getDeveloperKey() {
            return developerKey;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getAutoplayLiveVideo() {
            return autoplayLiveVideo;
        }

        public String getAutoplayMuted() {
            return autoplayMuted;
        }

        public String getVideoTitleBar() {
            return videoTitleBar;
        }

        public String getVideoControl() {
            return videoControl;
        }
    }
}
