/*
 * Shows one about-us entry whose content arrives in the launching intent. The description, image
 * path and name are read from extras, the name becomes the action bar title, and an
 * AboutUsDetailFragment built from the description and image fills the container. Pressing back
 * closes the activity with a slide-out animation.
 */
package com.seltetix.create.app.v2.aboutus;

import android.content.Intent;
import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsDetailFragment;

public class AboutUsDetailActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String description = intent.getStringExtra("description");
        String imagePath = intent.getStringExtra("image");
        String merchantName = intent.getStringExtra("name");
        setActionBar(false, R.layout.activity_about_us_container_layout, merchantName);
        addFragment(R.id.fragment_container, AboutUsDetailFragment.newInstance(this, description, imagePath));
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is set straight after finish() because Android only applies
        // overridePendingTransition to the transition that was just started or finished.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
