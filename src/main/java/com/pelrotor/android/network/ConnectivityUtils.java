/*
 * Non-instantiable holder of one static helper that fetches the ConnectivityManager system service
 * from a given Context, cast to its type.
 */
package com.pelrotor.android.network;

import android.content.Context;
import android.net.ConnectivityManager;

/** Access to the platform's connectivity service. */
public final class ConnectivityUtils {
  private ConnectivityUtils() {}

  public static ConnectivityManager getConnectivityManager(Context context) {
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }
}
