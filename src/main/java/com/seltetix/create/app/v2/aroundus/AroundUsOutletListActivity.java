/*
 * Fetches the outlets of the category named in the "category_id" and "category_name" intent
 * extras. It opens the map directly when exactly one outlet comes back and shows the outlet list
 * fragment otherwise, including after a non-success status. Null or unexpected responses and
 * network errors hide the progress dialog and show the shared error dialog.
 */
package com.seltetix.create.app.v2.aroundus;

import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.google_map.MapFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AroundUsOutletListActivity extends ModuleBaseActivity {

    /**
     * Starts empty in onCreate and is replaced only on a status "1" response, so a non-success
     * status passes this empty list to the fragment.
     */
    ArrayList<AroundUsOutletDetailModel> _objAroundUsOutletList;
    private String categoryID, categoryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null for a missing extra, and that null goes on into the title
        // and the request parameters.
        categoryID = getIntent().getStringExtra("category_id");
        categoryName = getIntent().getStringExtra("category_name");

       setActionBar(false, R.layout.activity_about_us_container_layout, categoryName);

        _objAroundUsOutletList = new ArrayList<AroundUsOutletDetailModel>();
        getAroundUsOutletListing();
    }

    private void getAroundUsOutletListing() {

        HashMap<String, String> inputParams = ApiParameters.getAroundUsOutletMap(this,categoryID);

        ApiClient.ModuleManagement.getAroundUsOutletListing(this, genericProgressDialog, inputParams, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    try {
                        // Cast without an instanceof check; a different response type throws and
                        // ends in the error dialog via the catch.
                        AroundUsOutletListModel aroundUsOutletListModelObj = (AroundUsOutletListModel) response;
                        if (aroundUsOutletListModelObj.getStatus().equals("1")) {
                            _objAroundUsOutletList = aroundUsOutletListModelObj.getInfo();
                            // Exactly one outlet opens its map titled with the outlet name; zero
                            // or several show the list, so an empty result gives an empty list
                            // fragment.
                            if(_objAroundUsOutletList.size() == 1){
                                setScreenTitle(_objAroundUsOutletList.get(0).getOutletName());
                                addFragment(R.id.fragment_container, MapFragment.newInstance(AroundUsOutletListActivity.this,_objAroundUsOutletList.get(0).getOutletName() , _objAroundUsOutletList.get(0).getOutletAddress(), _objAroundUsOutletList.get(0).getLatitude(), _objAroundUsOutletList.get(0).getLongitude(), 2));
                            }else
                            addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsOutletListActivity.this,_objAroundUsOutletList));
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        } else {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            // Status is not "1" here, so the list was not replaced and the
                            // fragment gets the empty list from onCreate.
                            addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsOutletListActivity.this,_objAroundUsOutletList));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(AroundUsOutletListActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // The base back handling runs after finish() and the slide animation have already been
        // set.
        super.onBackPressed();
    }
}
