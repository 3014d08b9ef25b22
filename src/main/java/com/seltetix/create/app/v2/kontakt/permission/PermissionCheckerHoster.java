package com.seltetix.create.app.v2.kontakt.permission;

/**
 * An activity that can ask the user for the permissions beacon scanning needs.
 */
public interface PermissionCheckerHoster {

    void requestPermission(PermissionChecker.Callback callback);
}
