/*
 * Reads the active network once, at construction, into immutable flags and a label. Network info
 * is queried only when the network-state permission is granted; otherwise everything reads as
 * disconnected with an empty label.
 */
package com.pelrotor.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Snapshot of the device's active network connection. */
public final class NetworkStatus {
  private final Context context;

  private final boolean connected;

  private final boolean wifi;

  private final boolean mobile;

  private final NetworkInfo networkInfo;

  private final String typeName;

  public NetworkStatus(Context context) {
    String subtypeName;
    this.context = context;
    // Without the permission no query is made, so networkInfo stays null and every later check
    // sees no network.
    this.networkInfo =
        PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
            ? ConnectivityUtils.getConnectivityManager(this.context).getActiveNetworkInfo()
            : null;
    boolean is_connected;
    if (networkInfo != null) {
      is_connected = networkInfo.isConnected();
    } else {
      is_connected = false;
    }
    this.connected = is_connected;
    boolean w = false;
    if (networkInfo != null) {
      // The wifi and mobile flags both require a live connection, so a disconnected network of
      // either type sets neither flag.
      if (is_connected && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        w = true;
      }
    }
    this.wifi = w;
    boolean m = false;
    if (networkInfo != null) {
      if (is_connected && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        m = true;
      }
    }
    this.mobile = m;
    // Mobile connections report the subtype (e.g. LTE), wifi reports the type name.
    if (mobile) {
      if (this.networkInfo != null) {
        subtypeName = this.networkInfo.getSubtypeName();
        if (subtypeName != null) {
          typeName = subtypeName;
          return;
        }
      }
      // Reached when the subtype name is null, giving an empty label rather than null.
      typeName = "";
    } else if (wifi && this.networkInfo != null) {
      subtypeName = this.networkInfo.getTypeName();
      if (subtypeName != null) {
        typeName = subtypeName;
        return;
      }
      typeName = "";
    } else {
      typeName = "";
    }
  }

  /**
   * Never null; empty when disconnected, on another network type, or when no name is reported.
   */
  public final String getTypeName() {
    return typeName;
  }
}
