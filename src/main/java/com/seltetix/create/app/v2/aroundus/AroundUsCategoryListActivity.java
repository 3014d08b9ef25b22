/*
 * Loads the around-us categories for the current app and relation, then picks a screen by how many
 * come back. Exactly one category triggers a second request for that category's outlets; zero or
 * several show the category list fragment, which is handed this activity. The outlet response then
 * shows a map for a single outlet or an outlet list otherwise. A non-success status on the
 * category call shows a message dialog whose button closes the activity, while network errors and
 * unexpected responses show the shared error dialog.
 */
package com.seltetix.create.app.v2.aroundus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsCategoryListFragment;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class AroundUsCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Starts as an empty list in onCreate and is replaced by the server's list on a status "1"
     * response, so reads before the response see the empty list.
     */
    ArrayList<AroundUsCategoryModel> _objAroundUsDetailsList;
    /**
     * Outlets of the single category; stays null until the outlet request succeeds with status
     * "1".
     */
    ArrayList<AroundUsOutletDetailModel> _objAroundUsOutletList;

    /**
     * Set only on the single-category path and read by getAroundUsOutletListing to build its
     * request and title.
     */
    private String categoryID;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty title here; the outlet step sets the title later through setScreenTitle.
        setActionBar(false, R.layout.activity_about_us_container_layout, "");

        _objAroundUsDetailsList = new ArrayList<AroundUsCategoryModel>();
        // Runs on every onCreate, including after the activity is recreated, since
        // savedInstanceState is not checked.
        getCategoryList();

    }

    /**
     * Returns the current list reference: the empty list from onCreate before the response, the
     * server's list after a successful one.
     */
    public ArrayList<AroundUsCategoryModel> getAroundUsDetailsList() {
        return _objAroundUsDetailsList;
    }

    @Override
    public void onBackPressed() {
        // finish() comes first so the slide-back animation applies to this activity's exit; the
        // base back handling is not called.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCategoryList() {
        // Passes this as the callback, so onSuccess and onError below receive the result; both of
        // them hide genericProgressDialog.
        ApiClient.ModuleManagement.getAroundUsCategories(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object response) {

        genericProgressDialog.setProgressVisibility(View.INVISIBLE);

        // The instanceof test also rejects null; any other response type falls to the error
        // dialog.
        if (response != null && response instanceof AroundUsCategoryListModel) {
            try {
                AroundUsCategoryListModel aroundUsCategoryListModelObj = (AroundUsCategoryListModel) response;

                // Only status "1" counts as success; a null status throws inside the try and ends
                // in the error dialog.
                if (aroundUsCategoryListModelObj.getStatus().equals("1")) {
                    _objAroundUsDetailsList = aroundUsCategoryListModelObj.getInfo();
                    // A single category skips the category list and goes straight to its outlets
                    if (_objAroundUsDetailsList.size() == 1) {
                        // The id goes through toString(), so categoryID holds the text form used
                        // as the request parameter.
                        categoryID = _objAroundUsDetailsList.get(0).getId().toString();
                        categoryName = _objAroundUsDetailsList.get(0).getName();
                        getAroundUsOutletListing();
                    }else {
                        // An empty category list also takes this branch and shows the list
                        // fragment.
                        addFragment(R.id.fragment_container, AroundUsCategoryListFragment.newInstance(this));
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", aroundUsCategoryListModelObj.getMessage());
                    // Non-cancelable so the dialog can only be left through its button, which
                    // closes the activity.
                    bundle.putBoolean("cancelable", false);

                    GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                    dialogFragment.show(getFragmentManager(), "");
                    dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                }

            } catch (Exception e) {
                // Any exception while reading the response, such as a null status or list, ends
                // here with the error dialog.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                e.printStackTrace();
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
    private void getAroundUsOutletListing() {
        // Request parameters are built from categoryID, so this must run after the single-category
        // branch has set it.
        HashMap<String, String> inputParams = ApiParameters.getAroundUsOutletMap(this,categoryID);

        ApiClient.ModuleManagement.getAroundUsOutletListing(this, genericProgressDialog, inputParams, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    try {
                        // Cast without an instanceof check; a different response type throws
                        // ClassCastException and reaches the catch below.
                        AroundUsOutletListModel aroundUsOutletListModelObj = (AroundUsOutletListModel) response;
                        if (aroundUsOutletListModelObj.getStatus().equals("1")) {
                            _objAroundUsOutletList = aroundUsOutletListModelObj.getInfo();
                            if(_objAroundUsOutletList.size() == 1){
                                setScreenTitle(_objAroundUsOutletList.get(0).getOutletName());
                                // One outlet skips the list and opens its map directly, titled
                                // with the outlet name.
                                addFragment(R.id.fragment_container, MapFragment.newInstance(AroundUsCategoryListActivity.this,_objAroundUsOutletList.get(0).getOutletName() ,_objAroundUsOutletList.get(0).getOutletAddress(), _objAroundUsOutletList.get(0).getLatitude(), _objAroundUsOutletList.get(0).getLongitude(), 2));
                            }else {
                                // A category id of "0" keeps the existing title; any other id
                                // shows the category name.
                                if (!categoryID.equalsIgnoreCase("0"))
                                    setScreenTitle(categoryName);
                                addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsCategoryListActivity.this, _objAroundUsOutletList));
                            }
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        } else {
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            // Unlike the success branch, this sets the category title whatever the
                            // id, then shows the outlet list fragment with whatever the outlet
                            // field currently holds.
                            setScreenTitle(categoryName);
                            addFragment(R.id.fragment_container, AroundUsOutletListFragment.newInstance(AroundUsCategoryListActivity.this, _objAroundUsOutletList));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
                    }

                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(AroundUsCategoryListActivity.this);
            }
        });

    }

}
