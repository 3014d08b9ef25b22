/*
 * Replaces com.kontakt.sdk.android.cloud.KontaktCloud (the kontakt.io Android SDK, not served here). The
 * kontakt.io cloud can't be reached from here: its stand-in answers from a data file on the classpath,
 * DATA_RESOURCE (stubs/resources/com/kontakt/sdk/android/cloud/actions.json), which holds the actions
 * set up for each beacon (by its unique id), in the form the cloud's /action list has.
 */
package com.kontakt.sdk.android.cloud;

import com.kontakt.sdk.android.cloud.api.ActionsApi;

public class KontaktCloud implements IKontaktCloud {

    /** The cloud's data: {"actions": [{"deviceUniqueId": ..., "actionType": "BROWSER"|"CONTENT", ...}]} */
    public static final String DATA_RESOURCE = "/com/kontakt/sdk/android/cloud/actions.json";

    private KontaktCloud() {
    }

    public static IKontaktCloud newInstance() {
        return new KontaktCloud();
    }

    @Override
    public ActionsApi actions() {
        return new ActionsApi();
    }
}
