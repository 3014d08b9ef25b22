/*
 * Replaces com.startapp.android.publish.ads.banner.Banner (the StartApp ad SDK, not served here): a plain
 * stand-in for the banner ad view that lets the app's screens run; it shows nothing.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
