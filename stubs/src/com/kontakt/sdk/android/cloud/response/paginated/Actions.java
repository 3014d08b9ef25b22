/*
 * Replaces com.kontakt.sdk.android.cloud.response.paginated.Actions (the kontakt.io Android SDK, not served
 * here): the actions a cloud request answered with.
 */
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.Action;

import java.util.List;

public class Actions {

    private final List<Action> content;

    public Actions(List<Action> content) {
        this.content = content;
    }

    public List<Action> getContent() {
        return content;
    }
}
