package com.seltetix.create.app.v2.realestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The real estate module: a category lists its properties, and a property opens its description. */
@RunWith(NewProcess.class)
public class RealEstateJobsTest {

    /** Taps the row at position of the activity's list (once the list is there) and follows to the screen it opens. */
    private static Activity tap(Activity activity, int position) {
        // The category and property screens use the same list id; the list can appear only after
        // its data arrives.
        AppHost.waitFor(() -> activity.findViewById(R.id.real_estate_category_list) != null);
        ((ListView) activity.findViewById(R.id.real_estate_category_list)).performItemClick(null, position, position);
        return AppHost.follow(activity);
    }

    @Test
    public void aCategoryListsItsPropertiesAndAPropertyShowsItsDescription() throws Exception {
        // Row 0 is a category, which opens its property list.
        Activity properties = tap(AppHost.openModule(AppHost.start(), "realEstate"), 0);
        assertEquals(PropertyListingActivity.class, properties.getClass());
        // Row 1 is the second property, the show unit checked below.
        Activity detail = tap(properties, 1);
        assertEquals(PropertyDescriptionActivity.class, detail.getClass());

        assertTrue(AppHost.visibleTexts(detail).contains("Punggol Condo 3-Bedroom Show Unit"));
        WebView description = detail.findViewById(R.id.webView_real_state_desc);
        // The description goes in through loadDataWithBaseURL, so the wait is for a first load and
        // then the HTML is compared as loaded.
        AppHost.waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>Show unit styled with our Scandinavian range. All furniture can be bought with the unit.</p>",
                shadowOf(description).getLastLoadDataWithBaseURL().data);
    }
}
