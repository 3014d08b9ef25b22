/*
 * Opens the About Us module, waits for its three pages to load, taps the second and checks the
 * title and HTML body of the detail screen.
 */
package com.seltetix.create.app.v2.aboutus;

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
public class AboutUsJobsTest {

    @Test
    public void aboutUsPageOpensItsDetail() throws Exception {
        Activity pages = AppHost.openModule(AppHost.start(), "aboutus");
        AppHost.waitFor(() -> pages.findViewById(R.id.Menu_list_view) != null);
        AdapterView<?> list = pages.findViewById(R.id.Menu_list_view);
        // Waiting for exactly three rows means the tap below happens only after the whole page
        // list has loaded.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is the second page, and its id is given as 1 as well.
        list.performItemClick(null, 1, 1);
        Activity detail = AppHost.follow(pages);

        assertEquals(AboutUsDetailActivity.class, detail.getClass());
        assertTrue(AppHost.visibleTexts(detail).contains("Craftsmanship"));
        WebView page = detail.findViewById(R.id.webView1);
        // Reads the HTML handed to the WebView by loadDataWithBaseURL, not a page loaded from a
        // URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("kiln-dried teak and oak"));
    }
}
