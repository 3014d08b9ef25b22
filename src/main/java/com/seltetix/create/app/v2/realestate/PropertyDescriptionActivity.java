/*
 * Shows one property's description, taking the property id and name from the launching intent
 * under PROPERTY_ID and PROPERTY_NAME. The name becomes the action bar title and the id is given
 * to a PropertyDescriptionFragment added to the container.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;

public class PropertyDescriptionActivity extends ModuleBaseActivity {

    public static final String PROPERTY_ID = "propertyId";
    public static final String PROPERTY_NAME = "propertyName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent; the value is passed on unchecked.
        String propertyId = getIntent().getStringExtra(PROPERTY_ID);
        setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(PROPERTY_NAME));

        addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(this, propertyId));
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
