/*
 * Shows a channel's completed videos in a paged list and opens a tapped video in
 * YouTubePlayerActivity. newInstance packs the first page, the Info settings and the next page
 * token into the arguments; onCreate unpacks them, and initViews builds the adapter over that list
 * and wires the scroll, click and refresh listeners. Reaching the end of the list requests the
 * page named by mNextPageToken, and a pull to refresh requests the first page. Both go through
 * callCompletedVideoListApi, whose callback stores the returned token and hands the page to the
 * adapter.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubePlayerActivity;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubeCompleteVideoListAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LoadingMoreView;

import java.util.ArrayList;
import java.util.HashMap;

public class YouTubeCompletedFragment extends BaseFragment {

    private ListView mVideoList;
    private TextView mNoVideoTV;
    private SwipeRefreshLayout mSwipeContainer;
    private LoadingMoreView mPaginationProgressView;
    /**
     * Set as a scroll-triggered request starts and cleared by either of its callbacks; while it is
     * set, onScroll starts nothing. Refreshes neither check nor change it.
     */
    private boolean isLoadingMore = false;

    private ArrayList<SeparateDataModel> mCompleteVideoList;
    private YouTubeLiveDataModel.Info info;
    /**
     * Token of the next page to fetch; null or empty means no further page is known, so onScroll
     * stays idle. Each successful response replaces it and onDestroy empties it.
     */
    private String mNextPageToken;
    private YouTubeCompleteVideoListAdapter youTubeCompleteVideoListAdapter;

    public YouTubeCompletedFragment() {
        // Required empty public constructor
    }

    /**
     * A null list is stored as an empty one so initViews can call size() without a null check; a
     * null token simply leaves scroll loading off until a response supplies one.
     */
    public static Fragment newInstance(ArrayList<SeparateDataModel> completeVideoList,
                                       YouTubeLiveDataModel.Info info, String completedNextPageToken) {
        YouTubeCompletedFragment fragment = new YouTubeCompletedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("complete_video_list", completeVideoList != null ? completeVideoList : new ArrayList<SeparateDataModel>());
        bundle.putSerializable("info", info);
        bundle.putString("next_page_token", completedNextPageToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // once: the token then follows the pages loaded
        mCompleteVideoList = (ArrayList<SeparateDataModel>) getArguments().getSerializable("complete_video_list");
        info = (YouTubeLiveDataModel.Info) getArguments().getSerializable("info");
        mNextPageToken = getArguments().getString("next_page_token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youtube_completed, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {

        mVideoList = view.findViewById(R.id.list_completed);
        mNoVideoTV = view.findViewById(R.id.tv_no_data);
        mSwipeContainer = view.findViewById(R.id.swipeContainer);
        mPaginationProgressView = view.findViewById(R.id.pagination_progress_view);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; this one
        // colour tints both the pagination bar and the refresh spinner.
        int themeColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        mPaginationProgressView.setBarColor(themeColor);
        youTubeCompleteVideoListAdapter = new YouTubeCompleteVideoListAdapter(getActivity(), mCompleteVideoList);

        mVideoList.setAdapter(youTubeCompleteVideoListAdapter);
        Utility.setEmptyTextViewColor(mNoVideoTV, globalSingleton.getAppConfigModel().getGlobalTextColor());

        if (mCompleteVideoList.size() > 0) {
            mNoVideoTV.setVisibility(View.GONE);
        } else {
            mNoVideoTV.setVisibility(View.VISIBLE);
        }

        mVideoList.setOnScrollListener(videoListScrollListener);

        mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it matches the tapped row. Player settings
                // are added only when info is present; otherwise the player receives just the id
                // and title.
                SeparateDataModel obj = (SeparateDataModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
                intent.putExtra("video_id", obj.getVideoId());
                intent.putExtra("video_title", obj.getTitle());

                if (info != null) {
                    intent.putExtra("developer_key", info.getDeveloperKey());
                    intent.putExtra("autoplay", info.getAutoplayLiveVideo());
                    intent.putExtra("autoplay_muted", info.getAutoplayMuted());
                    intent.putExtra("video_title_bar", info.getVideoTitleBar());
                    intent.putExtra("video_control", info.getVideoControl());
                }
                startNewActivity(intent);
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The request needs the key and channel id from info, so without it no call is
                // made.
                if (info != null) {
                    callCompletedVideoListApi(info, true);
                }
            }
        });
        mSwipeContainer.setColorSchemeColors(themeColor);
    }

    AbsListView.OnScrollListener videoListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // True when the last row is on screen; with an empty list all three values are 0, and
            // 0 + 0 == 0 also counts as the end.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // onScroll keeps firing while the end stays visible, so the flag lets only the
                // first of those calls start a request; an empty token means the last page was
                // already fetched.
                if (!isLoadingMore && !TextUtils.isEmpty(mNextPageToken)) {
                    showProgressBar();
                    isLoadingMore = true;
                    callCompletedVideoListApi(info, false);
                }
            }
        }
    };

    /**
     * isSwipe chooses the request: true asks for the first page with an empty token, false asks
     * for the page named by mNextPageToken. The callbacks later reset whichever indicator that
     * kind of request turned on.
     */
    private void callCompletedVideoListApi(YouTubeLiveDataModel.Info info, final boolean isSwipe) {

        String pageToken = "";

        if (!isSwipe) {
            pageToken = mNextPageToken;
        }
        HashMap<String, String> params = ApiParameters.getYouTubeStreamMap(
                info.getDeveloperKey(), info.getChannelId(), "6",
                "completed", pageToken);

        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), null, params, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {

                if (result != null) {
                    ChannelVideoListModel completedVideosResult =
                            (ChannelVideoListModel) result;

                    // The token is saved before the page is handed on, so the next end-of-list
                    // scroll asks for the page after this one; a null or empty token here ends
                    // paging.
                    mNextPageToken = completedVideosResult.getNextPageToken();
                    ArrayList<SeparateDataModel> videosList =
                            LiveStreamUtility.getVideoList(completedVideosResult);

                    // The message follows the size of the page just received: a refresh that
                    // returns 0 videos shows it.
                    if (videosList.size() > 0) {
                        mNoVideoTV.setVisibility(View.GONE);
                    } else {
                        mNoVideoTV.setVisibility(View.VISIBLE);
                    }

                    youTubeCompleteVideoListAdapter.updateCompleteVideoList(videosList, isSwipe);
                }

                // This block runs even when result is null, so the refresh spinner or the loading
                // flag is reset in every successful callback.
                if (isSwipe) {
                    mSwipeContainer.setRefreshing(false);
                } else {
                    isLoadingMore = false;
                    hideProgressBar();
                }
            }

            @Override
            public void onError(RestError error) {
                // The token is left unchanged on failure, so reaching the end again retries the
                // same page.
                if (isSwipe) {
                    mSwipeContainer.setRefreshing(false);
                } else {
                    isLoadingMore = false;
                }
                hideProgressBar();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void showProgressBar() {
        mPaginationProgressView.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mPaginationProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty token makes onScroll treat the list as fully loaded, so no page request starts
        // after destruction.
        mNextPageToken = "";
    }

    @Override
    public String getTitle() {
        return null;
    }
}
