/*
 * Entry point of the about-us module, which picks between a single detail screen and a list. When
 * the inherited moduleViewId holds a real id, a detail fragment is added, and that fragment loads
 * its own data. Otherwise the listing is requested for the saved app id and the current relation
 * id, and onSuccess chooses the screen. A one-entry response is shown directly as a detail, with
 * that entry's title. Any other count is wrapped in an adapter that AboutUsListingFragment reads
 * back through getAboutUsListAdapter. Failures show the shared error dialog.
 */
package com.seltetix.create.app.v2.aboutus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsDetailFragment;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsListingFragment;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.aboutus.model.AboutUsListModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class AboutUsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Assigned only in onSuccess, just before AboutUsListingFragment is added. That fragment
     * fetches it through the getter, so it is still null until a response with a count other than
     * one arrives.
     */
    private AboutUsListAdapter aboutUsListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        // An id of "0" is treated the same as an empty id, meaning no specific entry was
        // requested.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")){
            addFragment(R.id.fragment_container, AboutUsDetailFragment.newInstance(this, moduleViewId));
        }else{
            getAboutUsListing();
        }
    }

    public AboutUsListAdapter getAboutUsListAdapter() {
        return aboutUsListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getAboutUsListing(){
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        // The app id is stored as an int and turned into a string by appending "". This activity
        // receives the callback through ApiInterface.OnComplete.
        ApiClient.ModuleManagement.getAboutUsListing(this, genericProgressDialog,  savedPreferences.getIntValue("app_id")+""
                , GlobalSingleton.currentlyRelationId,  this);
    }

    @Override
    public void onSuccess(Object response) {
        // The progress indicator is hidden before any branching, so it clears even when the
        // response has an unexpected type.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response!=null && response instanceof AboutUsListModel){
            AboutUsListModel aboutUsListModel = (AboutUsListModel)response;
            // Example: a response with exactly one entry skips the list and opens its detail. Zero
            // or two or more entries fall to the list branch, where an empty list shows the
            // fragment's empty text.
            if (aboutUsListModel.getInfo().size()==1){
                AboutUsDetailModel aboutUsDetailModel = aboutUsListModel.getInfo().get(0);
                setScreenTitle(aboutUsDetailModel.getTitle());
                addFragment(R.id.fragment_container, AboutUsDetailFragment.newInstance(this, aboutUsDetailModel.getDescription(), aboutUsDetailModel.getImages()));
            }else{
                aboutUsListAdapter = new AboutUsListAdapter(this, aboutUsListModel.getInfo());
                addFragment(R.id.fragment_container, AboutUsListingFragment.newInstance(this));
            }
        }else{
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);

    }
}
