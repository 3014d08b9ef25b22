/*
 * Walks the restaurant menu from its category list to a product list, then to one product's
 * description screen. shownList is used on both list screens with the id menu_category_list. It
 * waits until that list exists and has drawn rows before returning it.
 */
package com.seltetix.create.app.v2.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.AppHost;

/** The restaurant menu, from its line in the More list. */
@RunWith(stubserver.NewProcess.class)
public class MenuJobsTest {

    @Test
    public void menuCategoriesToAProduct() throws Exception {
        Activity menu = AppHost.openModule(AppHost.start(), "menu");
        AdapterView<?> categories = shownList(menu);
        assertTrue(AppHost.visibleTexts(menu).containsAll(List.of("Cafe Drinks", "Light Bites")));

        // Row 0 is expected to be Cafe Drinks, so the product list must show its drinks and must
        // not list Kaya Toast Set.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Activity drinks = AppHost.follow(menu);
        assertEquals(MenuProductListActivity.class, drinks.getClass());
        AdapterView<?> products = shownList(drinks);
        List<String> texts = AppHost.visibleTexts(drinks);
        assertTrue(texts.toString(), texts.containsAll(List.of("Cafe Drinks", "Kopi C", "Iced Lemon Tea")));
        assertTrue(!texts.contains("Kaya Toast Set"));

        products.performItemClick(products.getChildAt(0), 0, 0);
        Activity kopi = AppHost.follow(drinks);
        assertEquals(MenuProductDescActivity.class, kopi.getClass());
        ViewPager gallery = kopi.findViewById(R.id.pager);
        AppHost.waitFor(() -> gallery.getAdapter() != null);
        assertTrue(AppHost.visibleTexts(kopi).containsAll(List.of("Kopi C", "SGD 2.20")));
        assertEquals(2, gallery.getAdapter().getCount());
        // The description is rendered in a WebView, so its text is read from the data last passed
        // to loadDataWithBaseURL, not from visible texts.
        String description = shadowOf((WebView) kopi.findViewById(R.id.product_desc_detail_text_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(description, description.contains("Local coffee with evaporated milk"));
    }

    private static AdapterView<?> shownList(Activity activity) {
        // Waits for child rows, not just the adapter. The callers pass getChildAt(0) to
        // performItemClick, and that child is null before layout.
        AppHost.waitFor(() -> activity.findViewById(R.id.menu_category_list) != null
                && ((AdapterView<?>) activity.findViewById(R.id.menu_category_list)).getChildCount() > 0);
        return activity.findViewById(R.id.menu_category_list);
    }
}
