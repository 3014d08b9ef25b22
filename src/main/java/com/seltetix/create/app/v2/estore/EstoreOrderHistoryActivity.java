/*
 * Hosts the order-history fragment in a single container under the e-store action bar, and slides
 * out when the user leaves.
 */
package com.seltetix.create.app.v2.estore;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.fragment.EstoreOrderHistoryFragment;

public class EstoreOrderHistoryActivity extends ModuleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout,"");
        addFragment(R.id.fragment_container, EstoreOrderHistoryFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // Pops fragments while more than one back-stack entry remains. At one entry or none, the
        // activity finishes and slides out to the right.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
