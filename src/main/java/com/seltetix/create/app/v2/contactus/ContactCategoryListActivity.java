/*
 * Shows a contact us screen that first fetches contact categories and then, when exactly one
 * category comes back, fetches that category's contacts. An anonymous callback handles the
 * category request. The contact request passes the activity itself, so the activity's onSuccess
 * and onError serve only the contact listing. Depending on the counts returned, the screen ends
 * with a category list fragment, a contact list fragment fed through the shared adapter, or a
 * detail fragment for a single contact. Fragments receive the activity, whose public getters
 * expose the category list and the contact adapter.
 */
package com.seltetix.create.app.v2.contactus;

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
import com.seltetix.create.app.v2.contactus.fragment.ContactCategoryListFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Replaced with an empty list before the category request and with the server's list on
     * success, so it is empty rather than null once loading starts.
     */
    private ArrayList<ContactCategoryModel> categoryList;
    private ArrayList<ContactDetailModel> contactList;
    private ContactListAdapter contactListAdapter;
    /**
     * These are set only when the server returns exactly one category. The contact request and the
     * title choice both depend on them.
     */
    private String categoryId;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty and is set later from the chosen category or from the single
        // contact's outlet name.
        setActionBar(true, R.layout.contactus_sub_category, "");
        getContactUsCategoryListing();

    }


    public ContactListAdapter getContactListAdapter() {
        return contactListAdapter;
    }
    public ArrayList<ContactCategoryModel> getCategoryList() {
        return categoryList;
    }


    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling super.onBackPressed, then plays the reverse slide
        // animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getContactUsCategoryListing() {

        categoryList = new ArrayList<>();

        HashMap<String, String> getSubCategoryMap = ApiParameters.getContactCategoryMap(this);

        ApiClient.ModuleManagement.getContactUsCategoryListing(this, genericProgressDialog, getSubCategoryMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                // The progress indicator is hidden before the response is checked, so it goes away
                // on every outcome.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof ContactCategoryListModel) {
                    try {
                        ContactCategoryListModel getCategoryListModel = (ContactCategoryListModel) object;

                        // Any exception in this block, such as a null status or info list, lands
                        // in the catch and shows the error dialog.
                        if (getCategoryListModel.getStatus().equalsIgnoreCase(KeyConstants.STATUS_SUCCESS)) {

                            categoryList = getCategoryListModel.getInfo();
                            // A single category skips the category list and loads its contacts directly
                            if (categoryList.size() == 1) {
                                // For example, a list of one category sets the id and name from
                                // index 0 and goes straight to the contact request. Zero
                                // categories, or two or more, show the category list fragment
                                // instead.
                                categoryId = categoryList.get(0).getCategoryId();
                                categoryName = categoryList.get(0).getCategoryName();
                                getContactUsListing();
                            } else {
                                addFragment(R.id.fragment_container, ContactCategoryListFragment.newInstance(ContactCategoryListActivity.this));
                            }
                        } else {
                            // A non-success status still shows the category list fragment, with
                            // categoryList left as the empty list made before the request.
                            addFragment(R.id.fragment_container, ContactCategoryListFragment.newInstance(ContactCategoryListActivity.this));
                        }

                    } catch (Exception e) {
                        ApiClient.showErrorDialog(ContactCategoryListActivity.this);
                    }

                } else {
                    ApiClient.showErrorDialog(ContactCategoryListActivity.this);
                }
            }


            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(ContactCategoryListActivity.this);
            }
        });
    }

    private void getContactUsListing() {
        // A fresh empty list and adapter are built before the request, so the adapter exists
        // before any fragment asks for it.
        contactList = new ArrayList<>();
        contactListAdapter = new ContactListAdapter(this, contactList);
        HashMap<String, String> getContactUsMap = ApiParameters.getContactUsMap(this, "all", "" + categoryId);

        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog, getContactUsMap, this);
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object != null && object instanceof ContactListModel) {
            try {
                ContactListModel getContactListModel = (ContactListModel) object;
                if (getContactListModel.getStatus().equalsIgnoreCase(KeyConstants.STATUS_SUCCESS)) {
                    contactList = getContactListModel.getInfo();
                // One contact opens its detail fragment, titled with its outlet name. Zero or
                // several contacts fall through to the list fragment.
                if(contactList.size() ==1){
                    setScreenTitle(contactList.get(0).getOutletName());
                    addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactList.get(0)));
                    }else {

                    // A category id equal to "0" keeps the current title; any other id shows the
                    // category name.
                    if (!categoryId.equalsIgnoreCase(KeyConstants.DEFAULT_KEY)) {
                        setScreenTitle(categoryName);
                    }

                    // The adapter was built over the earlier empty list, so the server's contacts
                    // reach it only through addObjects.
                    contactListAdapter.addObjects(contactList);
                    addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                }
                } else {
                    // On a non-success status the list fragment is shown with the adapter still
                    // empty.
                    addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                }

            } catch (Exception e) {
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
