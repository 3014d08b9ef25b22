/*
 * Fetches this device's check-in list from the API when created, then shows a fragment based on
 * the result. When exactly one item is in the adapter it shows the detail fragment directly.
 * Otherwise, including when the status is not "1", it shows the list fragment. Results come back
 * through the OnComplete callbacks, and each outcome hides the progress view, while failures show
 * an error dialog. Fragments get the filled adapter through getCheckInAdapter. The static
 * isSingleItemAvailable tells CheckInDetailActivity whether back should reopen this list.
 */
package com.seltetix.create.app.v2.checkin;

import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.fragment.CheckinDetailFragment;
import com.seltetix.create.app.v2.checkin.fragment.CheckinListFragment;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInListModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

public class CheckInListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    private CheckInAdapter checkInAdapter;
    private String deviceId;
    //Single Item Available
    public static boolean isSingleItemAvailable=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout,"");
        // The adapter is created before the request so it already exists when onSuccess appends to
        // it.
        checkInAdapter = new CheckInAdapter(this);
        getDeviceIdANdShowList();
    }

    private void getDeviceIdANdShowList() {
        deviceId = Utility.getDeviceId(this);
        getCheckInList();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public CheckInAdapter getCheckInAdapter(){
        return checkInAdapter;
    }

    private void getCheckInList(){
        HashMap<String,String> hashMap = ApiParameters.getCheckInListMap(this, deviceId);
        // The activity is passed both as the context and as the completion listener.
        ApiClient.ModuleManagement.getCheckInList(this, genericProgressDialog, hashMap, this);
    }

    @Override
    public void onSuccess(Object object) {
        // A null result or a result of any other type goes straight to the error dialog.
        if(object!=null && object instanceof CheckInListModel){
            try{
                CheckInListModel checkInListModel = ((CheckInListModel)object);
                // A null status throws here, and the catch below turns that into the error dialog.
                if(checkInListModel.getStatus().equalsIgnoreCase("1")){
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    checkInAdapter.addObjects(checkInListModel.getInfo());
                    // The count is taken after appending, so it covers everything the adapter
                    // holds. For example, a response with one item opens that item's detail
                    // fragment and sets the single-item flag.
                    if(checkInAdapter.getCount()==1){
                        //Single Check In Available
                        CheckInDetailModel obj = checkInListModel.getInfo().get(0);
                        isSingleItemAvailable = true;
                        addFragment(R.id.fragment_container,CheckinDetailFragment.newInstance(CheckInListActivity.this,obj));
                    }else {
                        addFragment(R.id.fragment_container,CheckinListFragment.newInstance(CheckInListActivity.this));
                    }
                }else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    addFragment(R.id.fragment_container,CheckinListFragment.newInstance(CheckInListActivity.this));
                }
            }catch(Exception e){
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        }else{
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(CheckInListActivity.this);
    }
}
