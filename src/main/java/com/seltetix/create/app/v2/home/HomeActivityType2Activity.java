/*
 * Home screen variant with one fixed layout. It adds the same ad banners as the other home types,
 * then sets up the image animations before the top and bottom bars. A base-class runnable is
 * posted two seconds after each resume and removed on pause, and back clears Glide's disk cache
 * off the main thread.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.startapp.android.publish.ads.banner.Banner;

public class HomeActivityType2Activity extends HomeBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_2);
		// Only ad service "1" or "3" adds a banner here; the StartApp banner helper is called
		// regardless of the value.
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
					findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton,
					(RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton,
				(Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();
		settingHomeImagesAnimations();
		settingTopBar();
		settingBottomBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (handler != null) {
			// Paired with removeCallbacks in onPause, so the delayed run is dropped whenever the
			// screen leaves the foreground.
			handler.postDelayed(runnable, 2 * 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Glide's disk cache clear is a blocking call that must run off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(HomeActivityType2Activity.this).clearDiskCache();
			}
		}).start();
		finish();
	}
}
