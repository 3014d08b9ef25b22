/*
 * Screen that lists QR reward items fetched from the server and opens a reward screen when one is
 * tapped. onCreate styles the views and attaches the click listener, and onStart requests the list
 * each time the activity becomes visible. The reply arrives in onSuccess or onError, which both
 * hide the progress indicator first. A status of "1" with at least one item builds a new
 * QRListAdpater for the list; any other status shows the empty text. The click listener reads the
 * item from that adapter and hands it to QrLoyaltyRewardActivity through a static setter before
 * starting it.
 */
package com.seltetix.create.app.v2.qr;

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
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.qr.model.QRListModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class QRListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete{

    private ListView qrListView;
    private TextView emptyTextView;
    private QRListAdpater qrListAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout passed here must contain empty_text_view and listView1, since they are looked
        // up right after.
        setActionBar(true, R.layout.activity_qrlist, "");
        emptyTextView =(TextView) findViewById(R.id.empty_text_view);
        qrListView =(ListView)findViewById(R.id.listView1);

        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        qrListView.setFadingEdgeLength(0);
        qrListView.setCacheColorHint(0);



        ViewUtility.setListSeparatorColorAndWidth(qrListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());

        qrListView.setOnItemClickListener(item_detail_listener);

    }

    @Override
    protected void onResume() {

        super.onResume();


    }

    @Override
    protected void onStart() {

        super.onStart();

        // Fetching here rather than in onCreate repeats the request whenever the activity is
        // started again, such as on return from the reward screen; each successful reply builds a
        // fresh adapter.
        getQRList();

    }

    @Override
    public void onBackPressed() {

        // Finishing first and then overriding the transition makes the screen slide out to the
        // right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    private void getQRList(){

        String appId = Utility.getDeviceId(this);
        HashMap<String, String> list = ApiParameters.getQRListMap(this, appId);
        ApiClient.ModuleManagement.getQRListing(this, genericProgressDialog, list, this);

    }

    @Override
    public void onSuccess(Object responseObj) {

        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // A null reply or one of another model type goes straight to the error dialog.
        if(responseObj != null && responseObj instanceof QRListModel){

            try {

                final QRListModel qrListModel = (QRListModel) responseObj;

                if(qrListModel.getStatus().equals("1")) {

                    // Status "1" with an empty info list sets no adapter and does not show the
                    // empty text here.
                    if(qrListModel.getInfo().size() > 0){

                        qrListAdpater = new QRListAdpater(this, qrListModel.getInfo());
                        qrListView.setAdapter(qrListAdpater);
                    }

                }else{

                    emptyTextView.setVisibility(View.VISIBLE);
                    Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());

                }
            }catch (Exception e) {

                // Any exception while reading the model, such as a null status, ends in the
                // generic error dialog.
                ApiClient.showErrorDialog(this);
            }
        }else {
            //show error dialog here
            ApiClient.showErrorDialog(this);

        }
    }

    @Override
    public void onError(RestError er) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Opens the reward screen for the clicked QR item.
     */
    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // qrListAdpater is assigned only in onSuccess, and rows exist only once an adapter is
            // set, so it is non-null here.
            QRItemDetail qrItemDetail = (QRItemDetail) qrListAdpater.getItem(position);

            Intent qrListItem = new Intent(QRListActivity.this, QrLoyaltyRewardActivity.class);
            // The item goes through a static setter on the target class before the activity
            // starts, not as an intent extra.
            QrLoyaltyRewardActivity.setQrItemDetail(qrItemDetail);
            startActivity(qrListItem);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    };
}
