package com.seltetix.create.app.v2.customTab;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import com.createappv2.ubk_furniture.R;

/**
 * Opens a link in a Chrome Custom Tab coloured like the app, or hands it to a fallback when no browser
 * on the device supports Custom Tabs.
 */
public class CustomTabActivityHelper {

    /**
     * Handles a link when no Custom Tabs browser is installed.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    /**
     * @param activity     the activity that opens the tab
     * @param toolbarColor colour of the tab's toolbar ("#rrggbb"); ignored when it is not a colour
     * @param uri          the link
     * @param fallback     used when no browser supports Custom Tabs
     */
    public static void openCustomTab(Activity activity, String toolbarColor, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        try {
            builder.setToolbarColor(Color.parseColor(toolbarColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
