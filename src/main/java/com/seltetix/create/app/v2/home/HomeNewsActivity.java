/*
 * Builds a news home screen that stacks a featured-news pager, a breaking-news ticker, a row of
 * category tabs and a latest-news list. onCreate finds the views, prepends a local "Latest" tab to
 * the categories held by globalSingleton, and sets up the more-module icon, feature pager and
 * tabs. onStart fills the ticker. onResume re-requests the latest list, and setData rebuilds the
 * list each time a response arrives. The tab list mModel is shared between the pager adapter and
 * the page-change listener, so tab positions are offset by one from the global category list.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.createappv2.ubk_furniture.R;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.CustomNewsViewPager;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.SearchActivity;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.adapter.NewsCategoryAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeNewsActivity extends HomeBaseActivity {
	private ListView mRelatedNewsList;
	private FeatureNewsAdapter featureNewsAdapter;
	private NewsCategoryAdapter mPagerAdapter;

	private FrameLayout featureNewsImage;
	private ViewPager featureNewsPager;
	private CirclePageIndicator indicator;
	private TextView searchBar;
	private ParallaxScrollView parallaxScrollView;
	/**
	 * Tab data for the category pager. Index 0 is always the synthetic "Latest" tab, and every
	 * later index i holds global category i-1.
	 */
	private ArrayList<NewsCategory> mModel;
	private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
	/**
	 * Last successful response from getNewsList, kept after setData has shown it.
	 */
	private NewsCategoryList model;
	/**
	 * Page number sent with each list request. Nothing shown here changes it, so every request
	 * asks for page 1.
	 */
	private int pages = 1;
	private TextView mBreakingNewsTextView, mBreakingNewsIcon,emptyTextView, moduleIcon;
	private RelativeLayout mBreakingNewsLayout, action_bar_page_slider;
	private int mTabTextColor;
	private String tabTextColor;

	private CustomNewsViewPager newsViewPager;
	private PagerSlidingTabStripFood mPagerSlidingtabStrips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_news);
		// Ad service "1" places a banner in adMobView and "3" in containerForAdView. Any other
		// value places neither, while the StartApp banner call below runs in every case.
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
					findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton,
					(RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton,(Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();
		// Must run before the setup calls below, because they use the view fields that init
		// assigns.
		init();

		// The "Latest" tab is added first so that it sits at pager position 0, and the server
		// categories follow it. The tab has an empty children list, so selecting it collapses the
		// sub-tab pager and opens no sub-category screen.
		mModel = new ArrayList<NewsCategory>();
		final NewsCategory newsCategory = new NewsCategory();
		newsCategory.setName(getString(R.string.latest_tab_heading));
		newsCategory.setId("1");
		newsCategory.setCategoryImage("1");
		newsCategory.setChildren(new ArrayList<>());
		mModel.add(newsCategory);
		mModel.addAll(globalSingleton.getNewsModel().getNewsCategory());

		setMoreModule();
		settingTopBar();
		setFeatureNews();
		// Runs after mModel is filled, because the tab adapter and page listener both read that
		// list.
		setUpTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate and each return from a
		// detail or search screen, so the list is reloaded each time.
		getNewsList("Latest");
	}

	public void init() {
		mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
		featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
		featureNewsPager=(ViewPager)findViewById(R.id.pager);
		mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);
		mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
		mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		emptyTextView=(TextView)findViewById(R.id.empty_text_view);
		mPagerSlidingtabStrips = (PagerSlidingTabStripFood) findViewById(R.id.tabStripTwo);
		newsViewPager = (CustomNewsViewPager) findViewById(R.id.view_pager_news_home);
		searchBar=(TextView)findViewById(R.id.searchBar);
		searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		action_bar_page_slider = (RelativeLayout) findViewById(R.id.actionBar1);
		parallaxScrollView = (ParallaxScrollView) findViewById(R.id.parallex_scroll);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setMoreModule(){
		moduleIcon = (TextView)findViewById(R.id.moduleIcon);
		moduleIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		try{
			// A bad or missing colour string is ignored here, and the icon keeps its layout
			// colour.
			moduleIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
		}catch(Exception e){}

		if (!hasSettingModule()) {
			globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));
		}
		// Private apps with no settings entry get a public "setting" module appended. The list was
		// already sorted just above, so the appended module stays at the end.
		if (GlobalSingleton.getInstance().isPrivate() && !hasSettingModule()) {
			final AppModuleModel model = new AppModuleModel();

			model.setIdentifier("setting");
			model.setAppAccess("Public");
			model.setTitle(getString(R.string.settingsTitle));
			model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
			globalSingleton.getAppModuleList().add(model);
		}
		moduleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon opens the "more" screen by sending a synthetic public "more" module
				// through the same myListener path that real modules use.
				AppModuleModel model = new AppModuleModel();
				model.setIdentifier("more");
				model.setAppAccess("Public");
				myListener(model, false);
			}
		});
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Glide only allows its disk cache to be cleared off the main thread, so this runs on a
		// new thread while the activity finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(HomeNewsActivity.this).clearDiskCache();
			}
		}).start();
		globalSingleton.getGalleryList().clear();
		finish();
	}

	public void getNewsList(String newsType) {
		// Returns the feature pager to its first page before each reload.
		featureNewsPager.setCurrentItem(0);
		sp =SavedPreferences.getInstance();
		int appId =sp.getIntValue("app_id");
		ApiClient.NewsLayout.getNewsList(this, null , pages ,newsType ,appId, new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object s) {
				// A null result or a result of another type is dropped, and the screen keeps
				// whatever it last showed.
				if (s != null) {
					if (s instanceof NewsCategoryList) {

						model = (NewsCategoryList) s;
						setData(model);
					}
				}
			}
			@Override
			public void onError(RestError restError) {
				// Shows an error dialog but leaves the activity open, so the rest of the screen
				// stays usable.
				ApiClient.showErrorDialogWithoutFinish(HomeNewsActivity.this);
			}
		});
	}

	private void setData(final NewsCategoryList model) {
		// A new adapter is built on every response, so the list shows only the latest result. An
		// empty result hides nothing that was already there and only reveals the empty-state text.
		if (model.getInfo().size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this,model.getInfo());
			ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
			mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
			// Called after setAdapter, because it measures the rows the new adapter supplies.
			Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
			mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					LatestNews news = (LatestNews) latestTrendingNewsListAdapter.getItem(position);
					Intent intent = new Intent(HomeNewsActivity.this,
							NewsDetailActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("category_id", news.getCategoryId());
					intent.putExtra("news_id", news.getId());
					// The relation id is handed over through a static field on GlobalSingleton
					// rather than the intent, so it must be set before startActivity.
					GlobalSingleton.currentlyRelationId = news.getRelationId();
					startActivity(intent);
				}
			});
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
		}

	}

	private void setFeatureNews() {
		featureNewsPager.setOffscreenPageLimit(3);
		featureNewsPager.removeAllViews();

		ArrayList<LatestNews> newsFeatureList = new ArrayList<LatestNews>();
		int latestNewsSize = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();
		// Takes at most the first five latest items whose isFeatured flag is "1", in list order.
		// For example, if items 0, 2, 3, 6, 7 and 9 are flagged, the pager shows 0, 2, 3, 6 and 7.
		// With no latest items at all, only the pager view is hidden here.
		if(latestNewsSize > 0){
			for (int i = 0; i < latestNewsSize; i++) {
				if (GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i).getIsFeatured()
						.equalsIgnoreCase("1")) {
					newsFeatureList.add(GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i));
					if (newsFeatureList.size() == 5) {
						break;
					}
				}
			}
		} else{
			featureNewsPager.setVisibility(View.GONE);
		}

		featureNewsAdapter = new FeatureNewsAdapter(getSupportFragmentManager(), newsFeatureList,featureNewsImage);
		featureNewsPager.setAdapter(featureNewsAdapter);
		indicator.setViewPager(featureNewsPager);
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(Color.WHITE);
		indicator.notifyDataSetChanged();
		// One page needs no dots, so the indicator is hidden. With zero featured pages the whole
		// feature frame is hidden, which also covers the case where latest items exist but none is
		// flagged.
		if(featureNewsAdapter.getCount() ==1){
			indicator.setVisibility(View.GONE);
		}
		if(featureNewsAdapter.getCount() == 0){
			featureNewsImage.setVisibility(View.GONE);
		}
	}

	private void setBreakingNews() {
		if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 0) {
			mBreakingNewsLayout.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
			// Opacity is stored as a fraction and scaled to 0–255. For example, "0.5" gives 127.5,
			// which the cast truncates to 127.
			mBreakingNewsLayout.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));
			// The ticker is 10% of the device height, so a 2000 px screen gives a 200 px ticker.
			mBreakingNewsTextView.setHeight((int) (deviceHeight*0.1f));
			mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
			mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
			mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
			mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
			// A marquee TextView only scrolls while it is selected, so setSelected(true) is what
			// starts the ticker moving.
			mBreakingNewsTextView.setSelected(true);
			mBreakingNewsTextView.setEnabled(true);
			mBreakingNewsTextView.setFocusable(false);
			mBreakingNewsTextView.setGravity(Gravity.CENTER);
			mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			StringBuffer text = new StringBuffer("");
			// Several headlines are joined with " | ", and the last one ends with a space. For
			// example, A, B and C give "A | B | C ". A single headline is used as it is.
			if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size()>1) {
				int len=GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size();
				for(int i=0; i<len;i++) {
					mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
					if(i==len-1) {
						text.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle()+" ");
					}else {
						text.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle()+" | ");
					}
				}
			}else {
				text.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(0).getBreakingNewsTitle());
			}
			mBreakingNewsTextView.setText(text.toString());
		} else {
			mBreakingNewsLayout.setVisibility(View.GONE);
		}
	}

	private void setUpTabs() {
		tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
		mTabTextColor = Color.parseColor(tabTextColor);
		// Swiping is turned off, so pages change only through the tab strip and its listener.
		newsViewPager.setPagingEnabled(false);
		newsViewPager.setOffscreenPageLimit(5);
		newsViewPager.removeAllViews();
		mPagerAdapter = new NewsCategoryAdapter(getSupportFragmentManager(), getApplicationContext(), mModel);
		newsViewPager.setAdapter(mPagerAdapter);

		String tabLayoutBackGroundColor = globalSingleton.getAppConfigModel().getTabColorCode();
		int backgroundColor = Color.parseColor(tabLayoutBackGroundColor);

		searchBar.setTextColor(mTabTextColor);
		searchBar.setTextSize(18);

		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeNewsActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		searchBar.setBackgroundColor(backgroundColor);

		mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
		mPagerSlidingtabStrips.setUnderlineColor(getResources().getColor(R.color.transparent));
		mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
		mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setBackgroundColor(backgroundColor);

		action_bar_page_slider.setBackgroundColor(backgroundColor);

		newsViewPager.setBackgroundColor(backgroundColor);
		// Uses the same 0–255 opacity scaling as the breaking-news bar.
		newsViewPager.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));

		mPagerSlidingtabStrips.setTextSize(30);
		mPagerSlidingtabStrips.setViewPager(newsViewPager);
		mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				// A category with children shows the sub-tab pager at 6.5% of the device height,
				// for example 130 px on a 2000 px screen. A category without children collapses
				// the pager to height 0.
				if (mModel.get(position).getChildren() != null
						&& mModel.get(position).getChildren().size() > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					params.height =(int)(deviceHeight * 0.065f);
					newsViewPager.setLayoutParams(params);
				} else {
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					params.height = 0;
					newsViewPager.setLayoutParams(params);
					// Position 0 is the local "Latest" tab, so it opens nothing. For any other
					// childless tab, position-1 maps back to the index in the global category
					// list, because mModel has one extra entry at the front.
					if(position!=0){
						Intent intent = new Intent(HomeNewsActivity.this,NewsSubCategoryActivity.class);
						intent.putExtra("group_position", position-1);
						intent.putExtra("child_position", 0);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}

		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the ticker is rebuilt from the current global breaking-news list
		// each time the screen becomes visible again.
		setBreakingNews();
	}
}
