/*
 * Shows one contact's detail fragment using a model held in a static field. Callers must set that
 * field with setContactDetailModel before starting the activity. With no model set, the activity
 * finishes at once without showing content. The static field keeps its value after the activity
 * closes, until it is replaced.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;

public class ContactDetailActivity extends ModuleBaseActivity {

    private static ContactDetailModel contactDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contactDetail != null) {
            setActionBar(false, R.layout.contactus_sub_category, contactDetail.getOutletName());
        }

        if (contactDetail != null) {
            addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactDetail));
        } else {
            finish();
        }
    }

    public static void setContactDetailModel(ContactDetailModel contactDetail) {
        ContactDetailActivity.contactDetail = contactDetail;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
