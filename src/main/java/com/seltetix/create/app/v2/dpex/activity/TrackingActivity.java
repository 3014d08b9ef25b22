/*
 * Shows one of two fragments in a single container, chosen by a boolean extra: the tracking screen
 * when the extra under trackingScreenKey is true, otherwise the volumetric calculator. A result
 * for request code 100 with RESULT_OK closes the activity, and the back key pops fragments before
 * it finishes.
 */
package com.seltetix.create.app.v2.dpex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;
import com.seltetix.create.app.v2.dpex.fragment.VolumetricCalculator;

/**
 * Tracking page
 */
public class TrackingActivity extends ModuleBaseActivity {

  public final static String trackingScreenKey = "tracking";
  public final static String volumetricConvertorKey = "volumetric";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActionBar(false, R.layout.activity_about_us_container_layout, "");
    // The launching intent must carry extras; an absent key reads as false and shows the
    // calculator.
    if (getIntent().getExtras().getBoolean(trackingScreenKey)) {
      addFragment(R.id.fragment_container, TrackingFragment.newInstance(this));
    } else {
      addFragment(R.id.fragment_container, VolumetricCalculator.newInstance(this));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 100 is the request code TrackingListAdapter uses when it opens the payment web page.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      finish();
    }
  }

  @Override public void onBackPressed() {
    // With more than one back-stack entry only the top fragment is removed; otherwise the activity
    // closes with a slide animation.
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      getSupportFragmentManager().popBackStack();
    } else {
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
  }
}
