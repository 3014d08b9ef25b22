/*
 * Replaces com.inmobi.ads.rendering.InMobiAdActivity (the InMobi ad SDK's full-screen ad activity, not served
 * here): a plain stand-in with what the app's two closures (InMobiAdActivityClosure6/7, its close buttons)
 * call. It shows no ad; closing it finishes the activity.
 */
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {

    /** The shown ad; b() closes it. */
    final Ad k = new Ad();

    /** In the SDK, marks the ad as closed by the user; the stand-in has no ad state to mark. */
    static void access$10600(InMobiAdActivity activity) {
    }

    final class Ad {
        void b() {
            finish();
        }
    }
}
