/*
 * Fetches a channel's YouTube configuration and then its live and completed video lists, and shows
 * them in a tabbed pager. The requests run in a chain: the config reply starts the live request,
 * and the live reply starts the completed request, so the adapter built at the end holds both
 * lists. The shared progressBar1 is cancelled on each terminal path. When the config, its info or
 * the live reply is null, setViewPager builds the pager with null info and the still-empty lists.
 * Errors show a dialog and leave the pager without an adapter.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubePagerAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class YouTubeTabsFragment extends BaseFragment {
    private ViewPager mViewPager;
    private PagerSlidingTabStripFood mPagerSlidingTabStrip;
    private YouTubePagerAdapter mYouTubePagerAdapter;
    private CharSequence[] mTabTitles;
    /**
     * Both lists start empty in initViews and are replaced, not appended to, by the request
     * callbacks.
     */
    private ArrayList<SeparateDataModel> mLiveVideoList;
    private ArrayList<SeparateDataModel> mCompleteVideoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youtube_tabs, container, false);
        // Titles must be loaded before the requests start, because both adapter paths pass this
        // array and its length as the page count.
        mTabTitles = getResources().getStringArray(R.array.pager_items);
        initViews(view);
        // The request chain starts on every view creation, so a recreated view fetches everything
        // again.
        callLiveStreamDataApi();
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void initViews(View view) {
        mLiveVideoList = new ArrayList<>();
        mCompleteVideoList = new ArrayList<>();

        // The selected color is also used for the indicator and the unselected text below, so
        // selected and unselected tabs look the same. Color.parseColor throws
        // IllegalArgumentException if the configured string is not a valid color.
        int tabTextSelectedColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim());
        int tabBackGroundColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());


        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStripFood) view.findViewById(R.id.slidingTabs);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        //PagerSlidingTabStripFood not set underline tabs
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(tabTextSelectedColor);
        mPagerSlidingTabStrip.setTabTextColor(tabTextSelectedColor);

        mPagerSlidingTabStrip.setSelectedTabTextColor(tabTextSelectedColor);

        //tabs fixed and equal width
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setBackgroundColor(tabBackGroundColor);

        // The text size is fitted to 3.5% of the device height. For example, deviceHeight 1920
        // gives (int) 67.2 = 67, which is passed to determineTextSize.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.035f)));
    }

    private void callLiveStreamDataApi() {
        setProgressDialog();
        // GlobalSingleton.currentlyRelationId is a static value, read when the call is made.
        ApiClient.ModuleManagement.getLiveStreamingData(getActivity(), progressBar1, ApiParameters.getAppId(getActivity()), GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // The cast assumes this endpoint always returns a YouTubeLiveDataModel; any
                    // other type throws ClassCastException.
                    final YouTubeLiveDataModel.Info info = ((YouTubeLiveDataModel) data).getInfo();
                    if (info != null) {
                        callLiveVideoListApi(info);
                    } else {
                        // Missing info skips both video requests, so the tabs open with empty
                        // lists and no info.
                        progressBar1.cancel();
                        setViewPager();
                    }
                } else {
                    progressBar1.cancel();
                    setViewPager();
                }
            }

            @Override
            public void onError(RestError restError) {
                // After an error no adapter is set, so the pager stays blank behind the dialog.
                progressBar1.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void callLiveVideoListApi(final YouTubeLiveDataModel.Info info) {
        String eventType = "live";
        // Both video requests build the same map except for the event type, so a change to these
        // arguments must be made in both places.
        HashMap<String, String> param = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(), info.getChannelId(), "6", eventType, "");
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), progressBar1, param, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    ChannelVideoListModel channelVideoListModel = (ChannelVideoListModel) data;
                    // The completed request is started only after this assignment, so the live
                    // list is in place when the adapter is built.
                    mLiveVideoList = LiveStreamUtility.getVideoList(channelVideoListModel);
                    callCompletedVideoListApi(info);
                } else {
                    // The fallback adapter gets the empty completed list and no info, even though
                    // the config request succeeded.
                    progressBar1.cancel();
                    setViewPager();
                }
            }

            @Override
            public void onError(RestError restError) {
                progressBar1.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void callCompletedVideoListApi(final YouTubeLiveDataModel.Info info) {
        String eventType = "completed";
        HashMap<String, String> param = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(), info.getChannelId(), "6", eventType, "");
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), progressBar1, param, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    ChannelVideoListModel channelVideoListModel = (ChannelVideoListModel) data;
                    mCompleteVideoList = LiveStreamUtility.getVideoList(channelVideoListModel);
                    // Only the completed reply's page token reaches the adapter; any token from
                    // the live reply is dropped.
                    String nextPageToken = channelVideoListModel.getNextPageToken();
                    // Unlike setViewPager, this path passes the real info and token to the
                    // adapter.
                    mYouTubePagerAdapter = new YouTubePagerAdapter(getChildFragmentManager(), info, mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, nextPageToken);
                    mViewPager.setAdapter(mYouTubePagerAdapter);
                    mPagerSlidingTabStrip.setViewPager(mViewPager);
                }
                // Cancel runs even when data is null, and then no adapter is set, so the pager
                // stays empty with no error shown.
                progressBar1.cancel();
            }

            @Override
            public void onError(RestError restError) {
                progressBar1.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void setViewPager() {
        // Null info and an empty token mark the fallback pages, which have nothing more to fetch.
        mYouTubePagerAdapter = new YouTubePagerAdapter(getChildFragmentManager(), null, mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, "");
        mViewPager.setAdapter(mYouTubePagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }
}
