package com.seltetix.create.app.v2.contactus;

import android.content.Intent;
import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.google_map.MapFragment;

/**
 * Shows a place (a contact's outlet, a property) on the map, with the user's location when it is allowed,
 * so the way there can be seen.
 */
public class ContactMapPathActivity extends ModuleBaseActivity {

    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String TITLE_KEY = "title";
    public static final String ADDRESS_KEY = "address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE_KEY);
        setActionBar(false, R.layout.contactus_sub_category, title);
        addFragment(R.id.fragment_container, MapFragment.newInstance(this, title, intent.getStringExtra(ADDRESS_KEY),
                intent.getStringExtra(LATITUDE_KEY), intent.getStringExtra(LONGITUDE_KEY), MapFragment.TYPE_SCREEN));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
