/*
 * Holds one link entry read by Gson: the text to show, the website address and an image address,
 * each taken from its snake_case key and null when that key is missing.
 */
package com.seltetix.create.app.v2.website_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebsiteLinkModel {

    @SerializedName("link_text")
    @Expose
    private String linkText;
    @SerializedName("website_link")
    @Expose
    private String websiteLink;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getLinkText() {
        return linkText;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
