/*
 * Replaces com.kontakt.sdk.android.cloud.response.CloudCallback (the kontakt.io Android SDK, not served here):
 * the answer of a cloud request, given on the main thread.
 */
package com.kontakt.sdk.android.cloud.response;

public interface CloudCallback<T> {

    void onSuccess(T response, CloudHeaders headers);

    void onError(CloudError error);
}
