/*
 * Shows one news category as a paged, endlessly scrolling list; the category and its position
 * arrive in the fragment arguments. onCreateView resets the paging state and loads page 1, then a
 * scroll listener requests the next page when the last loaded row comes into view. getNewsList
 * sends page and the category id, then stores totalPage. setData either builds the adapter (page
 * 1) or appends to it (later pages). page, totalPage and totalItems are shared between the
 * listener and the response handler and together decide when the next request fires.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class NewsSubCategoryFragment extends BaseFragment {

    private ListView mRelatedNewsList;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private TextView emptyTextView;
    /**
     * totalItems is the row count at which the next page is requested, and it grows by itemsToGet
     * each time.
     */
    private int page = 1, totalPage = 1, totalItems = 10;
    private View footerView;
    private NewsCategoryList model;
    private NewsCategory categoryModel;
    private boolean showProgress = true, isRefresh = true;
    private int mPosition;
    private final int itemsToGet = 10;

    public NewsSubCategoryFragment() {

    }

    /**
     * The category is stored in the arguments as a Serializable, so it is available again after
     * the fragment is recreated.
     */
    public static NewsSubCategoryFragment newInstance(NewsCategory model, int position) {
        NewsSubCategoryFragment fragment = new NewsSubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", model);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.subcategory_news_list, container, false);
        categoryModel = (NewsCategory) getArguments().getSerializable("category");
        mPosition = getArguments().getInt("position");
        mRelatedNewsList = (ListView) view.findViewById(R.id.relatedNewsList);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        // Resets paging so that a recreated view starts again from page 1 with a threshold of 10
        // rows.
        page = 1;
        totalPage = 1;
        totalItems = 10;
        showProgress = true;
        isRefresh = true;
        ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList,
                globalSingleton.getAppConfigModel().getLineColor(), 4);
        // The first page is requested before the scroll listener is attached.
        getNewsList();

        mRelatedNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visiblecount, int totalcount) {
                // Request the next page once the last loaded item comes into view
                if (page < totalPage) {
                    // Example: after page 1 (totalItems 10), first row 4 plus 6 visible rows
                    // equals 10, so page becomes 2 and totalItems becomes 20. Because the
                    // threshold moves at once, repeated onScroll calls at the same spot do not
                    // request again.
                    if (firstVisibleItem + visiblecount == totalItems) {
                        if (footerView == null) {
                            inflateFooterView();
                        }
                        if (mRelatedNewsList.getAdapter() != null) {
                            // The footer is added only once an adapter exists, that is, after page
                            // 1 has loaded.
                            mRelatedNewsList.addFooterView(footerView);
                        }
                        showProgress = false;
                        isRefresh = false;
                        ++page;
                        totalItems = totalItems + itemsToGet;
                        getNewsList();
                    }
                }
            }
        });
        return view;
    }

    private void inflateFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
    }

    private void getNewsList() {
        setProgressDialog();
        SavedPreferences sp = SavedPreferences.getInstance();
        int currentAppId = sp.getIntValue("app_id");
        ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page, categoryModel.getId(), currentAppId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object responseObject) {
                progressBar1.setProgressVisibility(View.GONE);
                if (isAdded() && responseObject != null && responseObject instanceof NewsCategoryList) {
                    model = (NewsCategoryList) responseObject;
                    if (model.getInfo().size() > 0) {
                        // totalPage comes from the response through a string round trip;
                        // Integer.parseInt throws NumberFormatException if the value is not an
                        // integer.
                        totalPage = Integer.parseInt(String.valueOf(((NewsCategoryList) responseObject).getTotalPage()));
                        setData(model);
                    } else {
                        // An empty response shows the empty text whatever page was requested.
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                    }
                }
                // The loading footer is removed after every successful response, including ones
                // that are ignored.
                if (footerView != null) {
                    mRelatedNewsList.removeFooterView(footerView);
                }
            }

            @Override
            public void onError(RestError error) {
                // Failures show an error dialog; page and totalItems are already advanced by then.
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setData(NewsCategoryList model) {
        // Page 1 builds a new adapter; later pages append to it, so the append path depends on
        // page 1 having created the adapter.
        if (page == 1) {
            if (model.getInfo().size() > 0) {
                latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(), model.getInfo());
                mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
                emptyTextView.setVisibility(View.GONE);
            }
        } else {
            latestTrendingNewsListAdapter.addAll(model.getInfo());
        }
        mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions at or beyond the adapter's count belong to the footer row and are
                // ignored.
                if (position >= latestTrendingNewsListAdapter.getCount()) {
                    return;
                }
                LatestNews mData = latestTrendingNewsListAdapter.getItem(position);
                Intent i = new Intent(getActivity(), NewsDetailActivity.class);
                i.putExtra("category_id", mData.getCategoryId());
                i.putExtra("news_id", mData.getId());
                startNewActivity(i);
            }
        });
    }

    @Override
    public String getTitle() {
        return null;
    }
}
