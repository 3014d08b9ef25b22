/*
 * Walks through the news module as a user would, starting from the home screen. The tests open a
 * category, its list of items and one item's detail, run the search once with hits and once
 * without, and recreate the news screens to see their lists come back. The lists load after each
 * screen opens, so every check first waits with AppHost.waitFor for an adapter or a filled text.
 * The two helpers at the end type a search and read the titles that a list's adapter holds.
 */
package com.seltetix.create.app.v2.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.news.model.LatestNews;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppHost;

/** The news module, from its line in the More list: a category's news and their detail, and the search. */
@RunWith(stubserver.NewProcess.class)
public class NewsJobsTest {

    @Test
    public void categoryToDetail() throws Exception {
        Activity news = AppHost.openModule(AppHost.start(), "news");
        // The category is reached by clicking the view that shows its name, and follow returns the
        // screen this opens.
        AppHost.textView(news.getWindow().getDecorView(), "UBK News").performClick();
        Activity category = AppHost.follow(news);
        assertEquals(NewsSubCategoryActivity.class, category.getClass());
        ListView list = category.findViewById(R.id.relatedNewsList);
        // The category's items arrive after the screen opens. Until then the list has no adapter
        // and titles() would fail.
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Year-end warehouse sale on 19 December", "New Tampines showroom now open",
                "Free delivery above S$500 extended to 2027", "Meet our craftsmen"), titles(list));

        // Position 1 is the second item, so the detail must show the second title listed above.
        list.performItemClick(null, 1, 1);
        Activity detail = AppHost.follow(category);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        TextView title = detail.findViewById(R.id.newsTitleText);
        // The detail fills its title after loading, so the test waits for any text before
        // comparing it.
        AppHost.waitFor(() -> title.getText().length() > 0);
        assertEquals("New Tampines showroom now open", title.getText().toString());
    }

    @Test
    public void searchFindsItemsAndOnceNone() throws Exception {
        Activity news = AppHost.openModule(AppHost.start(), "news");
        news.findViewById(R.id.searchBar).performClick();
        Activity search = AppHost.follow(news);
        assertEquals(SearchActivity.class, search.getClass());
        ListView results = search.findViewById(R.id.searchResultList);
        TextView empty = search.findViewById(R.id.emptyText);

        // "teak" matches two items, and while there are results the empty-text view stays hidden.
        search(search, "teak");
        AppHost.waitFor(() -> results.getAdapter() != null);
        assertEquals(List.of("Oiling teak: how often is enough?", "Meet our craftsmen"), titles(results));
        assertEquals(View.GONE, empty.getVisibility());

        // "marble" matches nothing. The wait is on the empty view because the list's adapter is
        // already set from the first search and cannot show the change.
        search(search, "marble");
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void theNewsScreensShowTheirNewsAgainWhenRecreated() throws Exception {
        Activity news = AppHost.openModule(AppHost.start(), "news");
        // The test waits for the categories to load before recreating, so the recreate happens on
        // a filled screen.
        AppHost.waitFor(() -> AppHost.textView(news.getWindow().getDecorView(), "UBK News") != null);
        news.recreate();
        AppHost.idle();
        // recreate replaces the activity instance, so the test carries on with AppHost.top(), the
        // one now shown.
        Activity recreated = AppHost.top();
        AppHost.waitFor(() -> AppHost.textView(recreated.getWindow().getDecorView(), "UBK News") != null);
        AppHost.textView(recreated.getWindow().getDecorView(), "UBK News").performClick();
        Activity category = AppHost.follow(recreated);
        AppHost.waitFor(() -> ((ListView) category.findViewById(R.id.relatedNewsList)).getAdapter() != null);
        // The category screen is recreated only after its list has loaded. Its replacement must
        // load the same four titles in the same order.
        category.recreate();
        AppHost.idle();
        ListView list = AppHost.top().findViewById(R.id.relatedNewsList);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Year-end warehouse sale on 19 December", "New Tampines showroom now open",
                "Free delivery above S$500 extended to 2027", "Meet our craftsmen"), titles(list));
    }

    private static void search(Activity search, String words) {
        AutoCompleteTextView field = search.findViewById(R.id.searchEditText);
        field.setText(words);
        // Sends the keyboard's Done action, which is what runs the search on the typed words here.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to LatestNews, so an adapter holding anything else makes
            // this throw ClassCastException.
            titles.add(((LatestNews) adapter.getItem(i)).getNewsTitle());
        }
        return titles;
    }

}
