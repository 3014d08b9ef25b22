/*
 * Two-step contact picker built from one activity class. Started without a category id, it
 * requests the contact categories; a single category is opened at once in the same screen, while
 * several are listed and a tap starts a new instance carrying that category id. With a category id
 * it requests the contacts, and a tap either opens ContactMapPathActivity with the contact's place
 * or places a call, depending on the value extra. Both requests report to onSuccess, which tells
 * the answers apart by their class.
 */
package com.seltetix.create.app.v2.contactus;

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
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.contactus.adapter.ContactCategoryAdapter;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * The "direction" and "call us" buttons of the third home layout: lists the contact categories (skipped when
 * there is one) and then the contacts of a category; a tap on a contact shows its place on the map ("direction")
 * or calls it ("callus").
 */
public class Home3CallUsActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Extra keys shared by the starting screen and by the child instance this class starts for a
     * category.
     */
    private static final String TITLE_KEY = "title";
    private static final String VALUE_KEY = "value";
    private static final String CATEGORY_ID_KEY = "categoryId";
    /**
     * Only a value equal to this shows the map; any other value, null included, calls the contact.
     */
    private static final String DIRECTION = "direction";

    private String title;
    private String value;
    private ListView contactListView;
    private TextView emptyTextView;
    private ContactCategoryAdapter contactCategoryAdapter;
    private ContactListAdapter contactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        value = intent.getStringExtra(VALUE_KEY);
        setActionBar(false, R.layout.activity_contact_us, title);

        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        contactListView = (ListView) findViewById(R.id.contactlist);
        // Color.parseColor throws IllegalArgumentException on a malformed colour string; trim
        // removes surrounding spaces first.
        contactListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(contactListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());

        String categoryId = intent.getStringExtra(CATEGORY_ID_KEY);
        // No category id means this is the first step, so the categories are requested first.
        if (categoryId == null) {
            getContactUsCategoryListing();
        } else {
            getContactUsListing(categoryId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this step only, with a reverse slide; an earlier category step stays beneath
        // it.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getContactUsCategoryListing() {
        // Passing this as the callback routes the answer to onSuccess or onError.
        ApiClient.ModuleManagement.getContactUsCategoryListing(this, genericProgressDialog,
                ApiParameters.getContactCategoryMap(this), this);
    }

    private void getContactUsListing(String categoryId) {
        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog,
                ApiParameters.getContactUsMap(this, "all", categoryId), this);
    }

    @Override
    public void onSuccess(Object object) {
        // The progress is hidden before any branch, so it goes away even when parsing then fails.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        try {
            if (object instanceof ContactCategoryListModel) {
                ContactCategoryListModel categoryListModel = (ContactCategoryListModel) object;
                // The status match ignores case, and an empty info list counts like a failure and
                // shows the empty message.
                if (categoryListModel.getStatus().equalsIgnoreCase(KeyConstants.STATUS_SUCCESS)
                        && categoryListModel.getInfo().size() > 0) {
                    ArrayList<ContactCategoryModel> categoryList = categoryListModel.getInfo();
                    // With exactly one category no category screen appears: its contacts are
                    // requested here, and the next onSuccess receives a ContactListModel under the
                    // same title.
                    if (categoryList.size() == 1) {
                        getContactUsListing(categoryList.get(0).getCategoryId());
                    } else {
                        showCategories(categoryList);
                    }
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } else if (object instanceof ContactListModel) {
                ContactListModel contactListModel = (ContactListModel) object;
                if (contactListModel.getStatus().equalsIgnoreCase(KeyConstants.STATUS_SUCCESS)
                        && contactListModel.getInfo().size() > 0) {
                    showContacts(contactListModel.getInfo());
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other answer type is shown as an error.
                ApiClient.showErrorDialog(this);
            }
        } catch (Exception e) {
            // A null status, for example, throws in equalsIgnoreCase and lands here, ending in the
            // error dialog.
            e.printStackTrace();
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        // On a failed request the progress is hidden and the shared error dialog is shown; the
        // list keeps its earlier state.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void showCategories(ArrayList<ContactCategoryModel> categoryList) {
        emptyTextView.setVisibility(View.GONE);
        // The adapter is kept in a field so the click listener reads the tapped category back by
        // position.
        contactCategoryAdapter = new ContactCategoryAdapter(this, categoryList);
        contactListView.setAdapter(contactCategoryAdapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactCategoryModel categoryModel = (ContactCategoryModel) contactCategoryAdapter.getItem(position);
                Intent intent = new Intent(Home3CallUsActivity.this, Home3CallUsActivity.class);
                // A category whose id equals DEFAULT_KEY is titled with the others string; any
                // other uses its own name.
                intent.putExtra(TITLE_KEY, categoryModel.getCategoryId().equals(KeyConstants.DEFAULT_KEY)
                        ? getString(R.string.others) : categoryModel.getCategoryName());
                // value is passed on unchanged so the child instance keeps the same map-or-call
                // choice.
                intent.putExtra(VALUE_KEY, value);
                // Setting the category id makes the new instance skip the category request in
                // onCreate.
                intent.putExtra(CATEGORY_ID_KEY, categoryModel.getCategoryId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void showContacts(ArrayList<ContactDetailModel> contactList) {
        emptyTextView.setVisibility(View.GONE);
        // Same field use as for the categories: the listener reads the tapped contact from this
        // adapter.
        contactListAdapter = new ContactListAdapter(this, contactList);
        contactListView.setAdapter(contactListAdapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactDetailModel contactDetail = (ContactDetailModel) contactListAdapter.getItem(position);
                // Calling equals on the constant means a null value throws nothing and goes to the
                // call branch.
                if (DIRECTION.equals(value)) {
                    Intent intent = new Intent(Home3CallUsActivity.this, ContactMapPathActivity.class);
                    intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, contactDetail.getLatitude());
                    intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, contactDetail.getLongitude());
                    intent.putExtra(ContactMapPathActivity.TITLE_KEY, contactDetail.getOutletName());
                    // The map screen reads coordinates, title and address under its own public
                    // keys.
                    intent.putExtra(ContactMapPathActivity.ADDRESS_KEY, contactDetail.getAddress());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // The whole contact model is handed to Utility.call.
                    Utility.call(Home3CallUsActivity.this, contactDetail);
                }
            }
        });
    }
}
