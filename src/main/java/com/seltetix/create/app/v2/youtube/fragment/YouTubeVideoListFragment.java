/*
 * Fetches the videos of one category from the server, lists them, and opens PlayerViewDemoActivity
 * with the link of the tapped video. newInstance stores the category id and name in the arguments
 * bundle. onCreateView reads the id, builds the list around a fresh adapter, and then calls
 * getYouTubeListing. That method shows a progress indicator and sends the request with this
 * fragment as the callback. onSuccess adds the returned info to the adapter and reveals the empty
 * text when nothing arrived. A wrong response type, a thrown exception or onError each hide the
 * progress and show an error dialog instead.
 */
package com.seltetix.create.app.v2.youtube.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.youtube.PlayerViewDemoActivity;
import com.seltetix.create.app.v2.youtube.adapter.YouTubeVideoListAdapter;
import com.seltetix.create.app.v2.youtube.model.VideoModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeVideoListModel;

import java.util.HashMap;

public class YouTubeVideoListFragment extends BaseFragment implements
        ApiInterface.OnComplete {

    private ListView youTubeListView;
    private TextView empty_text_view;
    private YouTubeVideoListAdapter youTubeListAdapter;
    private String categoryId;
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them;
     * the two must stay identical.
     */
    private static final String CATEGORY_ID_KEY = "category_id";
    private static final String CATEGORY_NAME_KEY = "category_name";

    public static Fragment newInstance(Context context, String categoryId,
                                       String categoryName) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_KEY, categoryId);
        args.putString(CATEGORY_NAME_KEY, categoryName);
        return instantiate(context, YouTubeVideoListFragment.class.getName(),
                args);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_video_listing,
                null, false);
        // Without arguments, categoryId stays null and is passed to the request parameters as it
        // is.
        if (getArguments() != null) {
            categoryId = getArguments().getString(CATEGORY_ID_KEY);

        }
        empty_text_view = (TextView) view.findViewById(R.id.empty_text_view);
        youTubeListView = (ListView) view
                .findViewById(R.id.youTubeSubCategoryListView);
        // A new adapter is created on every view creation, so each request fills an empty list.
        youTubeListAdapter = new YouTubeVideoListAdapter(getActivity());
        youTubeListView.setAdapter(youTubeListAdapter);
        youTubeListView.setOnItemClickListener(youTubeListener);
        youTubeListView.setFadingEdgeLength(0);
        youTubeListView.setCacheColorHint(Color.TRANSPARENT);
        Utility.setEmptyTextViewColor(empty_text_view, globalSingleton
                .getAppConfigModel().getGlobalTextColor());
        ViewUtility.setListSeparatorColorAndWidth(
                youTubeListView,
                globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        // The request is sent after the adapter is attached, so the callback always has a list to
        // fill. It runs each time the view is created.
        getYouTubeListing();
        return view;
    }

    AdapterView.OnItemClickListener youTubeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long id) {
            VideoModel selectedVideo = (VideoModel) youTubeListAdapter
                    .getItem(position);

            // Any exception from reading the link or starting the player is printed instead of
            // crashing the click.
            try {
                String videoLink = selectedVideo.getVideoLink();
                Intent intent = new Intent(getActivity(),
                        PlayerViewDemoActivity.class);
                intent.putExtra("video_link", videoLink);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void getYouTubeListing() {

        // The progress indicator is shown first; every exit path of onSuccess and onError hides it
        // again.
        setProgressDialog();
        HashMap<String, String> hashMap = ApiParameters.getYouTubeListingMap(
                getActivity(), categoryId);
        // progressBar1 comes from BaseFragment and is handed to the client along with this
        // fragment, which receives the result through the OnComplete callbacks.
        ApiClient.ModuleManagement.getYouTubeListing(getActivity(),
                progressBar1, hashMap, this);

    }

    @Override
    public void onSuccess(Object response) {
        try {
            // instanceof is already false for null, so any non-null object of another type also
            // takes the error branch.
            if (response != null && response instanceof YouTubeVideoListModel) {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                YouTubeVideoListModel youTubeVideoListModel = (YouTubeVideoListModel) response;
                youTubeListAdapter.addObjects(youTubeVideoListModel.getInfo());
                // The empty text is only made visible here and never hidden again; it appears when
                // the adapter has zero rows after the add.
                if (youTubeListAdapter.getCount() == 0) {
                    empty_text_view.setVisibility(View.VISIBLE);
                }
            } else {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        } catch (Exception e) {
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError error) {
        // A transport or server error gets the same handling as an unusable success response.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }
}
