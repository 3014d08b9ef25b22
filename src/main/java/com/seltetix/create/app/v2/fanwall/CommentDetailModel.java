/*
 * Gson-mapped fan wall entry with four strings: name, message, date and image_link. Each is filled
 * from the JSON key of the same name and returned unchanged by a getter, and the date is kept as
 * text without parsing.
 */
package com.seltetix.create.app.v2.fanwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fan wall post (the keys FanWallActivity posts to /insertFanwall).
 */
public class CommentDetailModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image_link")
    @Expose
    private String imageLink;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getImageLink() {
        return imageLink;
    }
}
