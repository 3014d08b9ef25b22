/*
 * Opens the website-links module, taps its second link and checks that the site screen shows that
 * link's title and loads its URL in its WebView.
 */
package com.seltetix.create.app.v2.website_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class WebsiteLinkJobsTest {

    @Test
    public void aWebsiteLinkOpensItsPage() throws Exception {
        Activity links = AppHost.openModule(AppHost.start(), "link_website");
        AdapterView<?> list = links.findViewById(R.id.ListViewWeb);
        // Waits until all three links from the server data are in the list.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is the second link, the delivery page.
        list.performItemClick(null, 1, 1);
        Activity site = AppHost.follow(links);

        assertEquals(WebSiteActivity.class, site.getClass());
        assertTrue(AppHost.visibleTexts(site).contains("Delivery & returns"));
        assertEquals("https://www.ubkfurniture.com.sg/delivery", shadowOf((WebView) site.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
