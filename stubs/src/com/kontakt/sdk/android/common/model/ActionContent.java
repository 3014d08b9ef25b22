/*
 * Replaces com.kontakt.sdk.android.common.model.ActionContent (the kontakt.io Android SDK, not served here):
 * the content of a CONTENT action: where it is and its media type (e.g. image/png).
 */
package com.kontakt.sdk.android.common.model;

public class ActionContent {

    private String contentUrl;
    private String type;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getType() {
        return type;
    }
}
