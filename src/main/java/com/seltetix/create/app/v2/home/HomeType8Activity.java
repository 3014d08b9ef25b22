/*
 * Shows a home screen whose modules can also be reached from a navigation drawer that opens from
 * the end edge. The drawer list, its background image and its tinted overlay are all sized to 70%
 * of the device width. The drawer, with its adapter, click handler and toggle icon, is enabled
 * only when there are more than five app modules, and otherwise it stays locked closed. A runnable
 * from the base class on the inherited handler is posted two seconds after each resume and removed
 * on pause.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class HomeType8Activity extends HomeBaseActivity {

	private ListView mDrawerList;
	private TextView navigationIcon;
	private ImageView moreLayout,moreColorIV;
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_8);
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
					findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton,
					(RelativeLayout) findViewById(R.id.containerForAdView), this);
		}

		Utility.showHideStartAdBannerForHomeActivity(globalSingleton,(Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();

		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		final ViewGroup.LayoutParams params = mDrawerList.getLayoutParams();
		// Sets the drawer width to 70% of the screen, so a 1080 px wide device gets a 756 px
		// drawer. The background image and colour overlay below use the same width so that they
		// line up behind it.
		params.width = (int) ((deviceWidth) * 0.7);
		mDrawerList.setLayoutParams(params);
		mDrawerList.requestLayout();
		// The adapter and the click listener both use this same list instance, so a clicked
		// position indexes directly into it.
		_drawerList = new ArrayList<AppModuleModel>();
		navigationIcon = (TextView) findViewById(R.id.navigationIcon);
		navigationIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		moreLayout = (ImageView) findViewById(R.id.moreBgLayout);
		moreColorIV = (ImageView) findViewById(R.id.tab_bg_color);
		RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
		moreLayoutParams.width =(int)(deviceWidth*0.7f);
		moreLayout.setLayoutParams(moreLayoutParams);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();
		layoutParams.width = (int)(deviceWidth*0.7f);
		moreColorIV.setLayoutParams(layoutParams);
		moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		// Tab opacity is a fraction scaled to 0–255. For example, "0.8" gives 204.
		moreColorIV.getBackground().setAlpha((int) (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255));
		RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
		moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
		// The default image is shown until the tab background loads, and the DiskCacheStrategy.ALL
		// option lets Glide keep the image in its disk cache.
		Glide.with(this).load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).apply(options).
				placeholder(R.drawable.default_image).into(moreLayout);

		navigationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.END)) {
					drawerLayout.closeDrawer(Gravity.END);
				} else {
					drawerLayout.openDrawer(Gravity.END);
				}
			}
		});
		try{
			navigationIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
		}catch(Exception e){}
		settingTopBar();
		settingHomeImagesAnimations();
		settingBottomBar();
		// With five or fewer modules, the drawer is locked closed and its icon is hidden, so the
		// drawer cannot be opened by tapping or swiping.
		if (globalSingleton.getAppModuleList().size() > 5) {
			drawerEightAdapter = new HomeEightAdapter(this, _drawerList,deviceHeight);	
			mDrawerList.setAdapter(drawerEightAdapter);
			mDrawerList.setOnItemClickListener(drawer_item_listener);
			navigationIcon.setVisibility(View.VISIBLE);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			navigationIcon.setVisibility(View.GONE);
		}
	}

	AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// open the module for the selected drawer item
			AppModuleModel app = _drawerList.get(position);
			myListener(app, false);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		if (handler != null) {
			// Each resume posts one delayed run, and onPause removes any run still pending. As a
			// result, repeated resume/pause cycles never pile up runs, and nothing fires while the
			// screen is paused.
			handler.postDelayed(runnable, 2000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Glide only allows its disk cache to be cleared off the main thread, so the clear runs on
		// a separate thread while the activity finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(HomeType8Activity.this).clearDiskCache();
			}
		}).start();
		finish();
	}
}
