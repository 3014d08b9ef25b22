/*
 * Replaces com.kontakt.sdk.android.cloud.IKontaktCloud (the kontakt.io Android SDK, not served here): the
 * kontakt.io cloud API. Only the actions API, which the app calls.
 */
package com.kontakt.sdk.android.cloud;

import com.kontakt.sdk.android.cloud.api.ActionsApi;

public interface IKontaktCloud {

    ActionsApi actions();
}
