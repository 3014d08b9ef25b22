/*
 * Replaces com.google.android.gms.internal.zzahn (an internal utility of the Play services ads SDK, not served
 * here): runOnUiThread runs the task on the main looper, at once when called there.
 */
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class zzahn {

    private zzahn() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
