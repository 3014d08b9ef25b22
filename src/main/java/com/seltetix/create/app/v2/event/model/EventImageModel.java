/*
 * Gson-mapped holder of one image entry: the JSON keys event_image and caption fill two private
 * strings, which plain getters return unchanged.
 */
package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventImageModel {

    @SerializedName("event_image")
    @Expose
    private String eventImage;
    @SerializedName("caption")
    @Expose
    private String caption;

    public String getEventImage() {
        return eventImage;
    }

    public String getCaption() {
        return caption;
    }
}
