/*
 * Replaces com.inmobi.ib (the InMobi ad SDK's logger, obfuscated name, not served here): a plain stand-in with
 * what the app's two InMobiAdActivity closures call; a(level, tag, message) writes to the Android log.
 */
package com.inmobi;

import android.util.Log;

public final class ib {

    /** Log levels. */
    public enum a_2 {
        c
    }

    private ib() {
    }

    public static void a(a_2 level, String tag, String message) {
        Log.d(tag, message);
    }
}
