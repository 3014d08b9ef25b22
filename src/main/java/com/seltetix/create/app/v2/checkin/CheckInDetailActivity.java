/*
 * Hosts a single check-in detail fragment. When moduleViewId is set and not "0", the detail is
 * chosen by that id. Otherwise it uses the model passed beforehand through setCheckInDetailModel,
 * and the activity finishes at once if there is none. On back, the static model is cleared, and
 * the list screen is reopened unless CheckInListActivity's single-item flag is set.
 */
package com.seltetix.create.app.v2.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.checkin.fragment.CheckinDetailFragment;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;

public class CheckInDetailActivity extends ModuleBaseActivity {
    private static CheckInDetailModel checkInObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout,"");
        // Marking the single-item flag here means back will not reopen the list screen for a
        // detail opened by id.
        if(!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            CheckInListActivity.isSingleItemAvailable = true;
            addFragment(R.id.fragment_container,CheckinDetailFragment.newInstance(CheckInDetailActivity.this,moduleViewId));
        }else{
            if(checkInObject!=null)
                addFragment(R.id.fragment_container,CheckinDetailFragment.newInstance(CheckInDetailActivity.this,checkInObject));
            else
                finish();
        }
    }

    /**
     * This must be called before the activity starts, since onCreate only reads the static field.
     */
    public static void setCheckInDetailModel(CheckInDetailModel obj){
        checkInObject = obj;
    }

    @Override
    public void onBackPressed() {
        if(!CheckInListActivity.isSingleItemAvailable){
            Intent intent = new Intent(getApplicationContext(), CheckInListActivity.class);
            startActivity(intent);
        }
        // The static model is cleared so a later launch cannot show a stale check-in.
        checkInObject = null;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
