package com.seltetix.create.app.v2.zoomimage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image (with its caption) shown in the galleries and in the full-screen zoom view.
 */
public class ZoomImageModel implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("caption")
    @Expose
    private String caption;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
