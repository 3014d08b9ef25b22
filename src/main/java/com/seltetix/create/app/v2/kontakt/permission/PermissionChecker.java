/*
 * Runs a one-shot fine-location permission request. requestLocationPermission answers at once when
 * the permission is already held, otherwise stores the callback and asks the system.
 * onRequestPermissionsResult, fed from the activity, reports the answer to the stored callback
 * once and clears it.
 */
package com.seltetix.create.app.v2.kontakt.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the location permission that Bluetooth beacon scanning needs and tells the
 * callback the user's answer. The activity hands its onRequestPermissionsResult on to
 * {@link #onRequestPermissionsResult}.
 */
public class PermissionChecker {

    /**
     * Matched in onRequestPermissionsResult to pick out this request's answer.
     */
    public static final int REQUEST_CODE_LOCATION = 121;

    public interface Callback {
        void onPermissionGranted();

        void onPermissionRejected();
    }

    /**
     * Only one pending callback; a second request before the answer replaces it.
     */
    private Callback callback;

    public void requestLocationPermission(Activity activity, Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Already granted: the callback runs synchronously and nothing is stored.
            callback.onPermissionGranted();
            return;
        }
        this.callback = callback;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE_LOCATION || callback == null) {
            return;
        }
        Callback answer = callback;
        // Cleared before calling back, so the callback can start a new request without it being
        // wiped.
        callback = null;
        // An empty result array, as when the dialog is interrupted, counts as rejected.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            answer.onPermissionGranted();
        } else {
            answer.onPermissionRejected();
        }
    }
}
