/*
 * Shows the latest news as a list, a pager of featured items with a circle indicator, and a
 * scrolling breaking-news bar, all read from the GlobalSingleton news model. onCreate keeps the
 * latest-news list, and onCreateView binds views through init before it fills the pager and the
 * list or shows the empty text. onStart rebuilds the breaking-news bar each time the fragment
 * starts, and onResume puts the pager back on its first page. getNewsList fetches one page of a
 * category over the network and passes the result to setData, which replaces the list. Every
 * method that touches views expects onCreateView to have run first, because init is what assigns
 * those fields.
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
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class LatestNewsFragment extends BaseFragment {

    private ListView mRelatedNewsList;
    private FrameLayout featureNewsImage;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    private ArrayList<LatestNews> mModel;
    private TextView emptyTextView;
    private ViewPager featureNewsPager;
    private FeatureNewsAdapter featureNewsAdapter;
    private CirclePageIndicator indicator;
    private TextView mBreakingNewsTextView;
    private TextView mBreakingNewsIcon;
    private RelativeLayout mBreakingNewsLayout;

    /**
     * Page number sent with getNewsList requests; the code here never changes it from 1.
     */
    private int page = 1;
    /**
     * Most recent category response accepted by getNewsList.
     */
    private NewsCategoryList model;
    /**
     * Assigned only in getNewsList, where it supplies the stored app_id.
     */
    private SavedPreferences sp;

    public LatestNewsFragment() {
    }

    /**
     * The activity argument is not used; this returns a new fragment with no arguments set.
     */
    public static LatestNewsFragment newInstance(Activity activity) {
        return new LatestNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once per fragment; the row click handler in onCreateView and the emptiness
        // check both read this list.
        mModel = globalSingleton.getNewsModel().getLatestNews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.news_list_layout, container, false);
        // Must run before the branches below, which use the view fields that init assigns.
        init(view);

        // When the list is empty, only the empty text is styled; the feature pager, adapter and
        // click listener are not set up.
        if (mModel.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            setFeatureNews();

            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(), GlobalSingleton.getInstance().getNewsModel().getLatestNews());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            mRelatedNewsList.setFocusable(false);
            mRelatedNewsList.setFocusableInTouchMode(false);
            // Runs after setAdapter so the helper has the adapter's rows to work with.
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
            mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent i = new Intent(getActivity(), NewsDetailActivity.class);
                    // The extras are read from mModel at the clicked position, while the adapter
                    // was built from the singleton's list.
                    i.putExtra("news_id", mModel.get(position).getId());
                    i.putExtra("category_id", mModel.get(position).getCategoryId());
                    startNewActivity(i);
                    // The slide transition is applied right after the detail screen is started.
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            // Color.parseColor throws IllegalArgumentException if the configured text color is not
            // a format it recognises.
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        }

        return view;
    }

    public void init(View view) {
        mRelatedNewsList = (ListView) view.findViewById(R.id.relatedNewsList);
        featureNewsImage = (FrameLayout) view.findViewById(R.id.featureNewsImage);
        featureNewsPager = (ViewPager) view.findViewById(R.id.pager);
        mBreakingNewsTextView = (TextView) view.findViewById(R.id.breakingNewsText);
        mBreakingNewsIcon = (TextView) view.findViewById(R.id.breakingNewsIcon);
        mBreakingNewsLayout = (RelativeLayout) view.findViewById(R.id.breakingNewsLayout);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        // Separator color and thickness come from the app config, so the list follows the
        // configured theme.
        ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Public entry that reloads the list for category id; it moves the pager to page 0 and shows
     * progress before starting the request.
     */
    public void getNewsList(String id) {
        featureNewsPager.setCurrentItem(0);
        setProgressDialog();
        sp = SavedPreferences.getInstance();
        // The app id stored in SavedPreferences under app_id is sent with the request.
        int currentAppId = sp.getIntValue("app_id");
        ApiClient.NewsLayout.getNewsList(getActivity(), progressBar1, page, id, currentAppId,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        progressBar1.setProgressVisibility(View.GONE);
                        // Ignores the response if the fragment is no longer added or the result is
                        // not a NewsCategoryList, so views are not touched after removal.
                        if (isAdded() && responseObject != null && responseObject instanceof NewsCategoryList) {
                            model = (NewsCategoryList) responseObject;
                            setData(model);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        // Shows an error dialog without finishing the activity, so the current
                        // list stays on screen.
                        ApiClient.showErrorDialogWithoutFinish(getActivity());
                    }
                });
    }

    /**
     * Replaces the adapter with the response's items. An empty response leaves the old adapter in
     * place and only shows the empty text.
     */
    private void setData(NewsCategoryList model) {
        if (model.getInfo().size() > 0) {
            emptyTextView.setVisibility(View.GONE);

            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(getActivity(), model.getInfo());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);

            mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Unlike the click handler in onCreateView, this reads the item from the
                    // adapter, so it matches the rows that were just loaded.
                    LatestNews mData = latestTrendingNewsListAdapter.getItem(position);
                    Intent i = new Intent(getActivity(), NewsDetailActivity.class);
                    // This path also sends the row position and uses startActivity rather than
                    // startNewActivity.
                    i.putExtra("position", position);
                    i.putExtra("category_id", mData.getCategoryId());
                    i.putExtra("news_id", mData.getId());
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            // Color.parseColor throws if the configured color string cannot be parsed.
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        }
    }

    /**
     * Fills the pager with up to five items whose featured flag is "1", ignoring case. For
     * example, if flags are 1 at indices 0, 2, 3, 5, 6 and 7, the loop stops after index 6 with
     * five items.
     */
    private void setFeatureNews() {
        // Keeps up to three pages on each side of the current one alive, which covers all five
        // possible pages.
        featureNewsPager.setOffscreenPageLimit(3);
        // Clears leftover page views before a new adapter is attached.
        featureNewsPager.removeAllViews();
        ArrayList<LatestNews> mFilteredData = new ArrayList<>();
        int size = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();
        if (size > 0) {
            // Collect at most five featured news items for the pager
            for (int i = 0; i < size; i++) {
                if (GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i).getIsFeatured()
                        .equalsIgnoreCase("1")) {
                    mFilteredData.add(GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i));
                    if (mFilteredData.size() == 5) {
                        break;
                    }
                }
            }
        } else {
            featureNewsPager.setVisibility(View.GONE);
        }
        // The adapter also receives featureNewsImage, the container that is hidden below when
        // there are no featured items.
        featureNewsAdapter = new FeatureNewsAdapter(getChildFragmentManager(), mFilteredData, featureNewsImage);
        featureNewsPager.setAdapter(featureNewsAdapter);
        // The indicator is bound to the pager only after the adapter is set, so it reads the right
        // page count.
        indicator.setViewPager(featureNewsPager);
        indicator.setFillColor(-1879021927);
        indicator.setStrokeColor(-2013265920);
        indicator.setUnselectedColor(Color.WHITE);
        indicator.notifyDataSetChanged();
        // A single page hides only the indicator; zero pages hide the whole featured container.
        if (featureNewsAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
        }
        if (featureNewsAdapter.getCount() == 0) {
            featureNewsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the scrolling breaking-news bar from the singleton's breaking-news list, or hides the
     * bar when that list is empty.
     */
    private void setBreakingNews() {
        if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 0) {
            mBreakingNewsLayout.setBackgroundColor(Color.parseColor(
                    GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
            // The opacity string is parsed as a fraction and scaled to the 0–255 alpha range. For
            // example, "0.5" gives (int)127.5 = 127. A non-numeric string throws
            // NumberFormatException.
            mBreakingNewsLayout.getBackground().setAlpha(
                    (int) ((Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255)));
            // The bar's text is one tenth of deviceHeight tall, so a deviceHeight of 1920 gives
            // 192 pixels.
            mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1f));
            mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
            mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton.getInstance()
                    .getAppConfigModel().getGlobalSectionBarTextColor()));
            mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance()
                    .getAppConfigModel().getGlobalSectionBarTextColor()));

            // TextView marquee scrolling runs only while the view is selected, so the view is
            // marked selected before the ellipsize mode is set.
            mBreakingNewsTextView.setSelected(true);
            mBreakingNewsTextView.setEnabled(true);
            mBreakingNewsTextView.setFocusable(false);
            mBreakingNewsTextView.setGravity(Gravity.CENTER);

            mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            StringBuffer mBreakingNewsTitle = new StringBuffer("");
            // With more than one title, each title is followed by a space, except the
            // second-to-last, which is followed by " | ".
            if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 1) {
                int length = GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() - 1;
                for (int i = 0; i <= length; i++) {
                    // This runs on every pass and replaces the typeface set above with the
                    // FontAwesome one whenever there are two or more titles.
                    mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                    // Trace with titles A, B and C: size - 2 = 1, so the text becomes "A B | C ".
                    // With A and B it becomes "A | B ".
                    if (i == GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() - 1 - 1) {
                        mBreakingNewsTitle.append(
                                GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle()
                                        + " | ");
                    } else {
                        mBreakingNewsTitle.append(
                                GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " ");
                    }
                }
            } else {
                // A single title is used as is, with no separator.
                mBreakingNewsTitle.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(0).getBreakingNewsTitle());
            }
            mBreakingNewsTextView.setText(mBreakingNewsTitle.toString());
        } else {
            mBreakingNewsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the first featured page again.
        featureNewsPager.setCurrentItem(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the bar reflects the singleton's breaking-news list at that
        // moment.
        setBreakingNews();
    }

    @Override
    public String getTitle() {return null;}
}
