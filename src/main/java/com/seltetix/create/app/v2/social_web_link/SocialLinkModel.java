/*
 * Holds one social link as two strings, the url and a separate redirect url, both exactly as
 * parsed.
 */
package com.seltetix.create.app.v2.social_web_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLinkModel {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("redirect_url")
    @Expose
    private String redirectUrl;

    public String getUrl() {
        return url;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
