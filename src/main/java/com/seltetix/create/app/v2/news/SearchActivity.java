/*
 * Implements a news search screen: the user types a query, it is recorded in a short recent-search
 * history shown as an autocomplete drop-down, and the query is sent to the news search API. The
 * API replies through the OnComplete callbacks, which toggle between the result list and an
 * empty-state text. The history list is shared by reference with the drop-down adapter, restored
 * in onStart and persisted in onStop. Tapping a result closes this screen and opens the detail
 * screen for that news item.
 */
package com.seltetix.create.app.v2.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.news.adapter.AutoCompleteTextViewAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class SearchActivity extends Activity implements ApiInterface.OnComplete {

    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private TextView emptyText;
    private ListView searchResultList;
    private AutoCompleteTextView searchEditText;

    /**
     * Recent queries, newest first, capped at five entries; the same list object is handed to the
     * drop-down adapter, so edits here show after notifyDataSetChanged.
     */
    private ArrayList<String> latestSerach = new ArrayList<>();
    /**
     * Sent as the page number of every search request; nothing in this class changes it.
     */
    private int page = 1;
    /**
     * Empty unless the launching intent supplies a category_id extra; forwarded with each search
     * request.
     */
    private String categoryId = "";
    private GenericProgressDialog progressBar1;
    private NewsCategoryList model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_dialog);

        searchEditText = findViewById(R.id.searchEditText);
        final AutoCompleteTextViewAdapter adapter = new AutoCompleteTextViewAdapter(this, R.layout.autocompletetextview_header_view, latestSerach);
        searchEditText.setAdapter(adapter);
        searchEditText.setThreshold(1);
        emptyText = findViewById(R.id.emptyText);
        TextView back = findViewById(R.id.back_button);
        searchResultList = findViewById(R.id.searchResultList);
        back.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // Sizes the icon-font back glyph to fit 3.5% of the screen height stored by
        // HomeSelectorActivity.
        back.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(back.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.035f)));

        Intent intent1 = getIntent();
        if (intent1.getStringExtra("category_id") != null) {
            categoryId = intent1.getStringExtra("category_id");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(SearchActivity.this);
                finish();
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.showDropDown();
                // Returning false lets the normal touch handling (focus, cursor placement) still
                // run after the drop-down is shown.
                return false;
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, since hasFocus is not checked; the 100 ms
                // delay posts the drop-down after the focus change has been handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.showDropDown();
                    }
                }, 100);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either a hardware Enter key event or the keyboard's Done action.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        // Drops every stored query that contains the new text as a substring,
                        // stepping i back after each removal so the shifted entry is not skipped;
                        // e.g. history ["shoes","sofa"] and query "so" removes only "sofa", giving
                        // ["so","shoes"] after the insert below.
                        for (int i = 0; i < latestSerach.size(); i++) {
                            if (latestSerach.get(i).contains(searchEditText.getText())) {
                                latestSerach.remove(i);
                                i--;
                            }
                        }
                        latestSerach.add(0, String.valueOf(searchEditText.getText()));
                        // After inserting at the front the list holds at most six items, so
                        // removing index 5 keeps the newest five.
                        if (latestSerach.size() > 5) {
                            latestSerach.remove(5);
                        }
                        adapter.notifyDataSetChanged();
                        getDetailNews(searchEditText.getText());
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }


    private void getDetailNews(CharSequence text) {
        // A new dialog is built per search and passed to the API client together with this
        // activity as the completion callback.
        progressBar1 = new GenericProgressDialog(this);
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        int appID = SavedPreferences.getInstance().getIntValue("app_id");
        ApiClient.NewsLayout.getNewsSearch(this, progressBar1, page, text, appID, categoryId, this);
    }

    @Override
    public void onSuccess(Object model) {
        emptyText.setVisibility(View.GONE);
        // The list is made visible before the type check, so a reply that is not a
        // NewsCategoryList leaves the earlier results on screen.
        searchResultList.setVisibility(View.VISIBLE);
        if (model != null && model instanceof NewsCategoryList) {
            this.model = (NewsCategoryList) model;
            setData(this.model);
        }
    }

    @Override
    public void onError(RestError error) {
        searchResultList.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void setData(NewsCategoryList model) {
        // An empty info list shows the empty-state text instead of a blank list.
        if (model.getInfo().size() != 0) {
            emptyText.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, model.getInfo());
            searchResultList.setAdapter(latestTrendingNewsListAdapter);
            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // finish() only marks this screen to close; the detail activity below is still
                    // started from it.
                    finish();
                    LatestNews latestNews = (LatestNews) latestTrendingNewsListAdapter.getItem(position);
                    Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                    // The position is the row's index within these search results.
                    intent.putExtra("position", position);
                    intent.putExtra("category_id", latestNews.getCategoryId());
                    intent.putExtra("news_id", latestNews.getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            searchResultList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists the history each time the screen stops so it survives to the next visit.
        SavedPreferences.getInstance().searchSave(latestSerach);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the field with whatever searchRetrive returns for the current list; the
        // drop-down adapter keeps the list object it was built with.
        latestSerach = SavedPreferences.getInstance().searchRetrive(latestSerach);
    }
}
