package com.pelrotor.android.network;

import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks for the app's own process. */
public final class PermissionUtils {
  private PermissionUtils() {}

  /** Whether the app holds {@code permission}. */
  public static boolean hasPermission(Context context, String permission) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
