/*
 * Replaces com.kontakt.sdk.android.common.model.Action (the kontakt.io Android SDK, not served here): what a
 * beacon offers near it: a web page to open (BROWSER, its url) or a piece of content (CONTENT, its content).
 * Read from the cloud's data by Gson.
 */
package com.kontakt.sdk.android.common.model;

import com.google.gson.annotations.SerializedName;

public class Action {

    public enum Type {
        BROWSER,
        CONTENT
    }

    @SerializedName("actionType")
    private Type type;
    private String url;
    private ActionContent content;

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ActionContent getContent() {
        return content;
    }
}
