/*
 * Opens the privacy policy module and fetches, over HTTP, the URL Robolectric recorded for its web
 * view. The page must carry the heading and the content of the first privacy policy record in the
 * server's data.
 */
package com.seltetix.create.app.v2.customTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class PrivacyPolicyJobsTest {

    /** Loads the page as the web view does: its URL parser drops tabs and line breaks (URL standard), then a GET. */
    private static String load(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceAll("[\t\n\r]", "")).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void thePrivacyPolicyPageIsLoaded() throws Exception {
        Activity policy = AppHost.openModule(AppHost.start(), "privacyPolicy");
        assertEquals(OpenWebChrome.class, policy.getClass());
        String page = load(shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());

        assertTrue(page.contains("<h1>Privacy Policy</h1>"));
        // The expected text is read from the server's data, so the check follows whatever content
        // the first record holds.
        assertTrue(page.contains(AppHost.server().data().getAsJsonArray("privacy_policies").get(0).getAsJsonObject().get("content").getAsString()));
    }
}
