/*
 * Shows a news screen: onCreateView finds the views and requests the "Trending" list for the saved
 * app id. A successful reply fills a list with every item and a paged carousel with up to five
 * featured items, or shows an empty message when nothing comes back. onStart builds a scrolling
 * breaking-news bar from the news model held by globalSingleton. Each request and each onResume
 * move the carousel back to its first page. Tapping a row opens NewsDetailActivity for that item.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.BreakingNews;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TredingNewsFragment extends BaseFragment {
    private ListView mRelatedNewsList;
    private ViewPager featureNewsPager;
    private CirclePageIndicator mIndicator;
    private TextView emptyTextView;
    private FrameLayout featureNewsImagelayout;
    private TextView mBreakingNewsTextView, mBreakingNewsIcon;
    private RelativeLayout mBreakingNewsLayout;
    /**
     * Holds the last successful response, replaced on every successful load.
     */
    private NewsCategoryList model;
    /**
     * Page number sent with each request; nothing in this class changes it, so every request asks
     * for page 1.
     */
    private int page = 1;
    /**
     * Rebuilt on every load that has items; the row click listener reads this field at click time.
     */
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private FeatureNewsAdapter mFeatureNewsAdapter;

    /**
     * The activity argument is not used; each call returns a new, empty fragment.
     */
    public static TredingNewsFragment newInstance(Activity activity) {

        return new TredingNewsFragment();
    }

    @Override
    public String getTitle() {
        // This fragment supplies no title.
        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootLayout = inflater.inflate(R.layout.news_list_layout, container, false);
        featureNewsImagelayout = (FrameLayout) mRootLayout
                .findViewById(R.id.featureNewsImage);
        mRelatedNewsList = (ListView) mRootLayout
                .findViewById(R.id.relatedNewsList);
        featureNewsPager = (ViewPager) mRootLayout
                .findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) mRootLayout
                .findViewById(R.id.indicator);
        mBreakingNewsTextView = (TextView) mRootLayout.findViewById(R.id.breakingNewsText);
        mBreakingNewsIcon = (TextView) mRootLayout.findViewById(R.id.breakingNewsIcon);
        mBreakingNewsLayout = (RelativeLayout) mRootLayout.findViewById(R.id.breakingNewsLayout);
        emptyTextView = (TextView) mRootLayout.findViewById(R.id.empty_text_view);

/*
* Make focusable false of list view
* */
        mRelatedNewsList.setFocusable(false);
        mRelatedNewsList.setFocusableInTouchMode(false);
        //Update separator color
        ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        //get Latest News list API call
        getNewsList("Trending");
        return mRootLayout;
    }

    /**
     * Network call to get List of Trending/Featured News
     */
    public void getNewsList(String chooseRelatedCategoryName) {
        // Resets the carousel before the request so a reload starts on its first page.
        featureNewsPager.setCurrentItem(0);
        setProgressDialog();
        // The app id comes from saved preferences and is sent with the category name and page.
        int appId = SavedPreferences.getInstance().getIntValue("app_id");
        ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page, chooseRelatedCategoryName, appId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object responseModel) {
                // The progress bar is hidden before the checks below, so it also goes away when
                // the result is dropped.
                progressBar1.setProgressVisibility(View.GONE);
                // The reply is dropped if the fragment is no longer attached or if the result is
                // not a NewsCategoryList, because setData needs live views and that type.
                if (isAdded() && responseModel != null && responseModel instanceof NewsCategoryList) {
                    model = (NewsCategoryList) responseModel;
                    setData(model);
                }
            }

            @Override
            public void onError(RestError restError) {
                // The error dialog leaves the activity open, and the screen keeps whatever it
                // showed before.
                ApiClient.showErrorDialogWithoutFinish(getActivity());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so a recreated fragment loads its data again with a new request.
        super.onSaveInstanceState(outState);
    }

    /**
     * Set the Trending/Featured news data to the view
     *
     * @param newsCategoryDetailsList News list data
     */
    private void setData(NewsCategoryList newsCategoryDetailsList) {
        // getInfo() must not be null; its size decides between the filled view and the empty view.
        if (newsCategoryDetailsList.getInfo().size() > 0) {
            emptyTextView.setVisibility(View.GONE);//Check for Data availability
            setFeatureNews(newsCategoryDetailsList);//set feature news
            // The adapter gets the response's own list, which is the same list the carousel filter
            // reads.
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(),
                    newsCategoryDetailsList.getInfo());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);//Assign Adapter
            // This runs after setAdapter so the height helper measures the new rows.
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);//Case when empty list is received
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
            // Only the pager is hidden here; the feature frame and the list keep whatever state
            // they had.
            featureNewsPager.setVisibility(View.GONE);//Not Visible
        }
/*
* On Click Listener for news
* */
        mRelatedNewsList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        LatestNews intemInfo = (LatestNews) latestTrendingNewsListAdapter
                                .getItem(position);
                        Intent mIntent = new Intent(TredingNewsFragment.this.getActivity(), NewsDetailActivity.class);
                        // The item's category id and news id go to the detail screen under these
                        // keys.
                        mIntent.putExtra("category_id", intemInfo.getCategoryId());
                        mIntent.putExtra("news_id", intemInfo.getId());
                        startNewActivity(mIntent);
                    }
                });
    }


    /**
     * Check if the news list has Featured News.
     * If Yes, set it to Feature News Layout
     * If No, Hide the layout
     *
     * @param newsCategoryDetailsList News List
     */
    private void setFeatureNews(NewsCategoryList newsCategoryDetailsList) {
        // Shows the pager again in case an earlier empty load hid it.
        featureNewsPager.setVisibility(View.VISIBLE);
        featureNewsPager.setOffscreenPageLimit(3);
        // Clears the previous pages before the new adapter is attached.
        featureNewsPager.removeAllViews();
        ArrayList<LatestNews> latestNewsArrayList = new ArrayList<>();
        // The scan stops at the fifth featured item. Example: if items 0, 2, 3, 5, 7 and 9 are
        // featured, items 0, 2, 3, 5 and 7 are taken and the loop ends.
        for (int i = 0, max = newsCategoryDetailsList.getInfo().size(); i < max; i++) {
            // The featured flag must not be null; it counts only when it equals "1", ignoring
            // case.
            if (newsCategoryDetailsList.getInfo().get(i).getIsFeatured()
                    .equalsIgnoreCase("1")) {
                latestNewsArrayList.add(newsCategoryDetailsList.getInfo().get(i));
                if (latestNewsArrayList.size() == 5) {
                    break;
                }
            }
        }

        mFeatureNewsAdapter = new FeatureNewsAdapter(getChildFragmentManager(), latestNewsArrayList);
        featureNewsPager.setAdapter(mFeatureNewsAdapter);
        mIndicator.setViewPager(featureNewsPager);
        mIndicator.setFillColor(0x90006699);
        mIndicator.setStrokeColor(0x88000000);
        mIndicator.setUnselectedColor(0xFFFFFFFF);
        // Called after setViewPager so the number of dots matches the new adapter.
        mIndicator.notifyDataSetChanged();

        // A single featured item gets no indicator dots.
        if (mFeatureNewsAdapter.getCount() == 1) {
            mIndicator.setVisibility(View.GONE);
        }

        /*
        * If featured count is Zero.
        * */
        if (mFeatureNewsAdapter.getCount() == 0) {
            // With no featured items, the whole feature frame is hidden, not only the pager.
            featureNewsImagelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set breaking news for the section bar
     */
    private void setBreakingNews() {

        // Reads the breaking news held in globalSingleton's news model.
        if (globalSingleton.getNewsModel().getBreakingNews().size() > 0) {

            mBreakingNewsLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor()));
            // The opacity string is read as a fraction and scaled to 0–255. Example: "0.5" gives
            // 0.5 × 255 = 127.5, which is cast to 127.
            mBreakingNewsLayout.getBackground().setAlpha((int) (Float.parseFloat(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity()) * 255));

            // The bar text is 10% of the device height. Example: 1920 gives 192 pixels.
            mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1F));
            mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
            mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            mBreakingNewsTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
            mBreakingNewsIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
            // A marquee TextView scrolls only while it is selected, so this call works together
            // with the MARQUEE ellipsize below.
            mBreakingNewsTextView.setSelected(true);
            mBreakingNewsTextView.setEnabled(true);
            mBreakingNewsTextView.setFocusable(false);
            mBreakingNewsTextView.setGravity(Gravity.CENTER);
            mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            StringBuffer sb = new StringBuffer("");

            // Titles are joined with spaces, and " | " follows the second-to-last one. Example: A,
            // B, C gives "A B | C ", and A, B gives "A | B ".
            if (globalSingleton.getNewsModel().getBreakingNews().size() > 1) {
                for (int i = 0, max = globalSingleton.getNewsModel().getBreakingNews().size() - 1; i <= max; i++) {
                    // For two or more titles, this replaces the typeface set above with the
                    // FontAwesome one.
                    mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                    if (i == globalSingleton.getNewsModel().getBreakingNews().size()
                            - 1 - 1) {
                        sb.append(globalSingleton.getNewsModel().getBreakingNews()
                                .get(i).getBreakingNewsTitle()
                                + " | ");
                    } else {
                        sb.append(globalSingleton.getNewsModel().getBreakingNews()
                                .get(i).getBreakingNewsTitle()
                                + " ");
                    }
                }
            } else {

                // A single title is shown alone, with no separators.
                sb.append(globalSingleton.getNewsModel().getBreakingNews()
                        .get(0).getBreakingNewsTitle());

            }

            mBreakingNewsTextView.setText(sb.toString());
        } else {
            // With no breaking news, the whole bar is hidden.
            mBreakingNewsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, the carousel shows its first page again.
        featureNewsPager.setCurrentItem(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bar is rebuilt on every start, so it shows the breaking news held at that moment;
        // the views it uses were found in onCreateView, which runs before onStart.
        setBreakingNews();
    }

}
