package com.seltetix.create.app.v2.yt_live_streaming.activity;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeTabsFragment;

/**
 * Screen of the YouTube live module: hosts the live / completed tabs of the channel.
 */
public class YouTubeTabsActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        addFragment(R.id.fragment_container, new YouTubeTabsFragment());
    }
}
