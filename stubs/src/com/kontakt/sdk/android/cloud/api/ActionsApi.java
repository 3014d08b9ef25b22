/*
 * Replaces com.kontakt.sdk.android.cloud.api.ActionsApi (the kontakt.io Android SDK, not served here): the
 * cloud's actions API; fetch() starts a request for the actions of beacons.
 */
package com.kontakt.sdk.android.cloud.api;

import com.kontakt.sdk.android.cloud.api.executor.actions.ActionsRequestExecutor;

public class ActionsApi {

    public ActionsRequestExecutor fetch() {
        return new ActionsRequestExecutor();
    }
}
