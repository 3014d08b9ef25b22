/*
 * Follows three home-screen paths, each starting the app after changing the server's home data or
 * using its default. Layout 3's Call Us button leads through a category list and a contact list to
 * a dial intent. The first category of layout 5 opens an e-store category screen that lists its
 * sub-categories, and the external_link home item opens its web page in a web view. A helper picks
 * the layout, and another waits until a contact list is filled.
 */
package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.contactus.Home3CallUsActivity;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.AppHost;

/**
 * Every test builds its own start through AppHost.start, after any change to the data it needs.
 */
@RunWith(stubserver.NewProcess.class)
public class HomeJobsTest {

    /**
     * The layout id is written into the server's app_config before the start, so the app chooses
     * that home layout when it launches.
     */
    private static Activity startWithLayout(String layoutId) throws Exception {
        AppHost.server().data().getAsJsonObject("home").getAsJsonObject("app_config").addProperty("layout_id", layoutId);
        return AppHost.start();
    }

    /** The list of the screen once the server's answer has filled it. */
    private static AdapterView<?> filledList(Activity activity) {
        // Both the category screen and the contact screen use the contactlist id, so one helper
        // serves both.
        AdapterView<?> list = activity.findViewById(R.id.contactlist);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void layout3CallUsCallsAContactOfACategory() throws Exception {
        Activity home = startWithLayout("3");
        ViewGroup buttons = home.findViewById(R.id.button_layout);
        View callUs = null;
        // The loop keeps the last button titled Call Us, and if there is none, callUs stays null
        // and the click throws.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("Call Us".equals(((TextView) buttons.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                callUs = buttons.getChildAt(i);
            }
        }
        callUs.performClick();
        Activity categories = AppHost.follow(home);
        assertEquals(Home3CallUsActivity.class, categories.getClass());
        // Position 1 picks the second category, whose first contact carries the expected number.
        filledList(categories).performItemClick(null, 1, 1);
        Activity contacts = AppHost.follow(categories);
        filledList(contacts).performItemClick(null, 0, 0);

        // The dial intent is read as the next started activity rather than followed, because
        // dialling leaves the app.
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number keeps its spaces in the tel: URI just as the data gives it.
        assertEquals("tel:+65 6741 8000", dial.getData().toString());
    }

    @Test
    public void layout5CategoryShowsItsSubCategories() throws Exception {
        Activity home = startWithLayout("5");
        AdapterView<?> categories = home.findViewById(R.id.category_list_view);
        // The first category is clicked straight away, with no wait, so the category list must
        // already be filled when the home screen opens.
        categories.performItemClick(null, 0, 0);
        Activity living = AppHost.follow(home);

        assertEquals(EstoreCategoryListActivity.class, living.getClass());
        // Waiting for Coffee Tables means the sub-categories have loaded before the texts are
        // read.
        AppHost.waitFor(() -> AppHost.visibleTexts(living).contains("Coffee Tables"));
        List<String> texts = AppHost.visibleTexts(living);
        assertTrue(texts.contains("Sofas"));
        assertTrue(texts.contains("Coffee Tables"));
    }

    @Test
    public void aHomeImageWithAWebLinkOpensItsPage() throws Exception {
        // The default layout is used, and it shows the external_link module on the home screen.
        Activity home = AppHost.start();
        AppHost.moduleView(home, "external_link").performClick();
        Activity page = AppHost.follow(home);

        assertEquals(ContactWebsiteActivity.class, page.getClass());
        // The page address is the one the web view was told to load, read through its shadow.
        assertEquals("https://www.ubkfurniture.com.sg/year-end-sale", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
