/*
 * Shows the fan wall comments for the current app and relation id in a pull-to-refresh list.
 * onCreate builds the views and loads once, and every swipe calls the same loader. Each reply
 * lands in onSuccess or onError; both stop the refresh spinner and the progress indicator.
 * onSuccess then fills the list with a new CommentsAdapter or shows the empty message.
 */
package com.seltetix.create.app.v2.fanwall;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class FanWallCommentsActivity extends ModuleBaseActivity implements ApiInterface.OnComplete,
        SwipeRefreshLayout.OnRefreshListener {

    private TextView emptyTextView;
    private ListView commentListView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_see_comments, "");
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        commentListView = (ListView) findViewById(R.id.listView1);

        ViewUtility.setListSeparatorColorAndWidth(commentListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        getFanWallMessage();
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getFanWallMessage() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("application_id", ApiParameters.getAppId(this));
        // Sends the app id as a parameter and the shared relation id as a separate argument, the
        // same id FanWallActivity posts with.
        ApiClient.ModuleManagement.getFanWallMessage(this, genericProgressDialog, params, GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object result) {

        // Runs before the result is checked, so the spinner and progress indicator stop on every
        // reply, including ones that end in an error dialog.
        setSwipeRefreshing(false);
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);

        if (result != null && result instanceof CommentListModel) {
            try {
                CommentListModel commentListModel = (CommentListModel) result;

                // A successful status with no comments is handled the same way as a failed status:
                // the list is hidden and the empty text is shown in the configured font and color.
                if (commentListModel.getStatus().equalsIgnoreCase("1")) {
                    if (commentListModel.getInfo().size() > 0) {
                        // A new adapter replaces the old one on every load, so pulling down again
                        // rebuilds the list from the fresh reply.
                        CommentsAdapter adapter = new CommentsAdapter(this, commentListModel.getInfo());
                        commentListView.setAdapter(adapter);
                        commentListView.setVisibility(View.VISIBLE);
                        emptyTextView.setVisibility(View.GONE);
                    } else {
                        commentListView.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                    }
                } else {
                    commentListView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {

        setSwipeRefreshing(false);
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    @Override
    public void onRefresh() {
        getFanWallMessage();
    }

    /**
     * After the onCreate load nothing is refreshing, so the call does nothing; after a swipe,
     * passing false stops the spinner.
     */
    private void setSwipeRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }
}
