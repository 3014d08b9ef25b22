/*
 * Runs a single check-in call as soon as it opens, for the offer handed over beforehand through
 * the static setCheckInDetailModel, and closes at once if none was set. On an answer of the
 * expected type it shows a message for the codes 201 and 203 or stores any other counter in the
 * offer, then returns through onBackPressed, which passes the same offer to CheckInDetailActivity.
 * A failed call or an answer of another type shows an error dialog and leaves this screen open.
 */
package com.seltetix.create.app.v2.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * Checks the user in at the venue of a check-in offer (POST /checkInUser without resetting the counter) and
 * goes back to the offer, which then shows the new count. The answer's check_in_counter is the new count,
 * or 201 (no more check-ins allowed) / 203 (not allowed now).
 */
public class CheckInLocationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Static, so it outlives the activity and has to be set before each start; onBackPressed hands
     * the same object on.
     */
    private static CheckInDetailModel checkInObject;

    public static void setCheckInDetailModel(CheckInDetailModel obj) {
        checkInObject = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        if (checkInObject == null) {
            finish();
            return;
        }
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        HashMap<String, String> checkInMap = ApiParameters.getCheckInMap(this, checkInObject.getId(),
                Utility.getDeviceId(this), "0");
        // This activity is its own callback; the progress indicator stays visible until onSuccess
        // or onError hides it.
        ApiClient.ModuleManagement.checkInUser(this, genericProgressDialog, checkInMap, this);
    }

    @Override
    public void onSuccess(Object responseObject) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (responseObject instanceof CheckInUserListModel) {
            String checkInCounter = ((CheckInUserListModel) responseObject).getInfo().getCheckInCounter();
            // The codes are compared as strings before any parse, so 201 and 203 are never stored
            // as counts.
            if (checkInCounter.equals("201")) {
                Toast.makeText(this, getString(R.string.no_more_checkin_allow), Toast.LENGTH_LONG).show();
            } else if (checkInCounter.equals("203")) {
                Toast.makeText(this, getString(R.string.not_allow_now), Toast.LENGTH_LONG).show();
            } else {
                // The count is written into the shared offer object, which is the one the offer
                // screen receives on the way back.
                checkInObject.setCounter(Integer.parseInt(checkInCounter));
            }
            // Every answer of the expected type, 201 and 203 included, ends by going back to the
            // offer.
            onBackPressed();
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Back to the offer (its screen was closed when this one opened).
     */
    @Override
    public void onBackPressed() {
        CheckInDetailActivity.setCheckInDetailModel(checkInObject);
        // A fresh offer screen is started rather than returning to an existing one, then this
        // screen finishes.
        startActivity(new Intent(this, CheckInDetailActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
