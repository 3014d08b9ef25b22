/*
 * Wraps the parsed list of social links, each a SocialLinkModel with a url and a redirect url,
 * beside a status string. The list starts empty, so a missing "info" key gives an empty list.
 */
package com.seltetix.create.app.v2.social_web_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of POST /{module} (the social link modules) and POST /googlePlus.
 */
public class SocialLinkListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private ArrayList<SocialLinkModel> info = new ArrayList<SocialLinkModel>();

    public String getStatus() {
        return status;
    }

    public ArrayList<SocialLinkModel> getInfo() {
        return info;
    }
}
