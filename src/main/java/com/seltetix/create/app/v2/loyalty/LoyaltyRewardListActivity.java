/*
 * Loads a list of rewards from the server and opens LoyaltyRewardActivity for the row the user
 * taps. onCreate styles the list and wires the click handler once, while onStart asks for the list
 * again each time the screen becomes visible. The answer comes back through the OnComplete
 * callbacks. These hide the progress indicator and then either fill the list with a new
 * QRListAdpater or show the empty-state text. The click handler reads from the adapter field,
 * which is assigned only after a successful, non-empty answer.
 */
package com.seltetix.create.app.v2.loyalty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.qr.QRListAdpater;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.qr.model.QRListModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Loyalty rewards (module "rewards"): the secret-code rewards of the module (POST /secretCode, type "secret");
 * a tap opens the reward's stamp card.
 */
public class LoyaltyRewardListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private ListView rewardListView;
    private TextView emptyTextView;
    /**
     * Replaced with a new instance on every successful load. The click handler looks up tapped
     * rows here, so it must stay the adapter the ListView is showing.
     */
    private QRListAdpater rewardListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call receives the activity layout, so it has to run before the findViewById lookups
        // below.
        setActionBar(true, R.layout.activity_qrlist, "");
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        rewardListView = (ListView) findViewById(R.id.listView1);
        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        // Color.parseColor throws IllegalArgumentException if the configured text colour is not a
        // valid colour string.
        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        ViewUtility.setListSeparatorColorAndWidth(rewardListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        rewardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reward goes through a static setter on LoyaltyRewardActivity, not through
                // the Intent, so this call must come before startActivity.
                LoyaltyRewardActivity.setRewardDetail((QRItemDetail) rewardListAdapter.getItem(position));
                startActivity(new Intent(LoyaltyRewardListActivity.this, LoyaltyRewardActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, for example on returning from a reward, so the list is fetched
        // fresh each time.
        getRewardList();
    }

    private void getRewardList() {
        // The request parameters carry this device's id along with the activity context.
        HashMap<String, String> rewardListMap = ApiParameters.getRewardListMap(this, Utility.getDeviceId(this));
        ApiClient.ModuleManagement.getQRListing(this, genericProgressDialog, rewardListMap, this);
    }

    @Override
    public void onSuccess(Object responseObj) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (responseObj instanceof QRListModel) {
            QRListModel rewardListModel = (QRListModel) responseObj;
            // If the status is anything but "1", or the info list is empty, only the empty text is
            // shown, and any adapter set by an earlier load stays on the list.
            if (rewardListModel.getStatus().equals("1") && rewardListModel.getInfo().size() > 0) {
                emptyTextView.setVisibility(View.GONE);
                // A new adapter replaces the old one instead of appending to it, so repeated
                // onStart loads never duplicate rows.
                rewardListAdapter = new QRListAdpater(this, rewardListModel.getInfo());
                rewardListView.setAdapter(rewardListAdapter);
            } else {
                emptyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // A response of any other type is handled the same way as a failed request.
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
