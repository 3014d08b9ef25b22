/*
 * Permissions are handled in two steps. checkAndRequestPermissions asks only for the permissions
 * not yet granted, using request code 101. The activity's own result callback must forward to
 * onRequestPermissionsResult, which ignores any other request code and reports all-granted or
 * denied to the callback.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the answer to a {@link PermissionsCallBack}.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE_PERMISSIONS = 101;

    public interface PermissionsCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    /**
     * @return true when every permission is already granted; otherwise asks for the missing ones and returns false
     */
    public static boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        // For example, if CAMERA is granted and ACCESS_FINE_LOCATION is not, only location is
        // requested.
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Passing no permissions also returns true.
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionsCallBack callBack) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // Starts false for an empty result array, which Android delivers when the request is
        // interrupted, so that case counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single refused permission makes the whole request denied.
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
