/*
 * Lists the contacts of one category whose id and name arrive as intent extras. onCreate builds an
 * empty list and adapter before sending the request. The activity serves as its own callback, so
 * onSuccess decides between a detail fragment for a single contact and a list fragment fed through
 * the adapter.
 */
package com.seltetix.create.app.v2.contactus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Callers must use these constants as extra keys. The name key is the mixed-case
     * "categoryNAme", and extra keys are case-sensitive, so any other spelling yields null.
     */
    public static final String CONTACT_CATEGORY_NAME = "categoryNAme";
    public static final String CONTACT_CATEGORY_ID = "categoryId";

    private ArrayList<ContactDetailModel> contactList;
    private String contactCategoryId;
    private String contactCategoryName;
    private ContactListAdapter contactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras give null here. A null name becomes the title passed to setActionBar, and
        // a null id goes into the request map.
        contactCategoryId = intent.getStringExtra(CONTACT_CATEGORY_ID);
        contactCategoryName = intent.getStringExtra(CONTACT_CATEGORY_NAME);
        setActionBar(true, R.layout.contactus_sub_category, contactCategoryName);
        // The adapter is created here rather than in the callback, so getContactListAdapter
        // returns it to fragments from the start.
        contactList = new ArrayList<>();
        contactListAdapter = new ContactListAdapter(this, contactList);
        getContactUsListing();
    }

    public ContactListAdapter getContactListAdapter() {
        return contactListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getContactUsListing() {
        HashMap<String, String> getContactUsMap = ApiParameters.getContactUsMap(this, "all", contactCategoryId);
        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog, getContactUsMap, this);
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof ContactListModel) {
            try {
                ContactListModel getContactListModel = (ContactListModel) object;
                if (getContactListModel.getStatus().equalsIgnoreCase(KeyConstants.STATUS_SUCCESS)) {
                    // For example, one contact in info sets its outlet name as the title and shows
                    // its detail. An empty list, or three contacts, go to addObjects and the list
                    // fragment.
                    contactList = getContactListModel.getInfo();
                    if(contactList.size() ==1){
                        setScreenTitle(contactList.get(0).getOutletName());
                        addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactList.get(0)));
                    }else {
                        contactListAdapter.addObjects(contactList);
                        addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                    }
                } else {
                    // A non-success status shows the list fragment with the adapter still empty.
                    addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                }

            } catch (Exception e) {
                // Any failure while reading the model, such as a null status, is printed and then
                // reported with the error dialog.
                e.printStackTrace();
                ApiClient.showErrorDialog(this);
            }

        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
