/*
 * Shows the videos of one category. The "categoryId" and "categoryName" extras are passed into a
 * YouTubeVideoListFragment hosted in the fragment container, and the name also becomes the action
 * bar title.
 */
package com.seltetix.create.app.v2.youtube;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.youtube.fragment.YouTubeVideoListFragment;

public class YouTubeVideoListActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String categoryId = getIntent().getStringExtra("categoryId");
        final String categoryName = getIntent().getStringExtra("categoryName");
        setActionBar(false, R.layout.activity_you_tube_sub_category, categoryName);
        addFragment(R.id.fragment_container, YouTubeVideoListFragment.newInstance(this,
                categoryId, categoryName));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applies the slide animations as the screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
