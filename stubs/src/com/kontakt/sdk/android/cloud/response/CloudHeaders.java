/*
 * Replaces com.kontakt.sdk.android.cloud.response.CloudHeaders (the kontakt.io Android SDK, not served here):
 * the headers of a cloud answer; the app reads none of them.
 */
package com.kontakt.sdk.android.cloud.response;

public class CloudHeaders {
}
