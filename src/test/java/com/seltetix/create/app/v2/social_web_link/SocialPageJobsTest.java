/*
 * Opens the facebook module from the home screen and checks that it loads the merchant's page in
 * its own visible WebView.
 */
package com.seltetix.create.app.v2.social_web_link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class SocialPageJobsTest {

    @Test
    public void theFacebookPageOpensInTheApp() throws Exception {
        Activity social = AppHost.openModule(AppHost.start(), "facebook");
        WebView page = social.findViewById(R.id.social_webview);
        // Waits up to ten seconds for the WebView to record a load before its URL is read.
        AppHost.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("https://www.facebook.com/ubkfurniture", shadowOf(page).getLastLoadedUrl());
    }
}
