/*
 * Replaces com.kontakt.sdk.android.cloud.response.CloudError (the kontakt.io Android SDK, not served here):
 * why a cloud request failed.
 */
package com.kontakt.sdk.android.cloud.response;

public class CloudError {

    private final String message;

    public CloudError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
