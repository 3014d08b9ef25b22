/*
 * Builds the news home screen from data already held in GlobalSingleton: a pager of up to five
 * featured stories, a scrolling breaking-news bar, category tabs, and a list of latest stories
 * fetched from the server. onCreate prepends a local "Latest" category to the server categories in
 * mModel, looks up the views in init, and then fills the feature pager, the breaking-news bar and
 * the tabs in that order. Each onResume calls getNewsList, whose success callback hands the parsed
 * NewsCategoryList to setData to fill the list. Selecting a tab either resizes the category pager
 * or opens NewsSubCategoryActivity with an index that matches the server category list.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.adapter.NewsCategoryAdapter;
import com.seltetix.create.app.v2.news.model.BreakingNews;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * This activity is used for News Module and used to show Feature News /
 * Breaking News
 */
public class NewsModuleActivity extends ModuleBaseActivity {
	private ViewPager featureNewsPager;
	private CirclePageIndicator indicator;
	private TextView emptyTextView;
	private TextView mBreakingNewsTextView;
	private TextView mBreakingNewsIcon;
	private RelativeLayout mBreakingNewsLayout;
	private ListView mRelatedNewsList;
	/**
	 * Last NewsCategoryList returned by getNewsList; each successful response replaces it.
	 */
	private NewsCategoryList model;
	private FrameLayout featureNewsImage;
	private FeatureNewsAdapter featureNewsAdapter;
	private SavedPreferences sp;
	/**
	 * Page number sent with every news request; nothing shown here changes it, so it stays 1.
	 */
	private int page = 1;
	private TextView searchBar;
	private CustomNewsViewPager newsViewPager;
	private PagerSlidingTabStripFood mPagerSlidingtabStrips;
	private NewsCategoryAdapter mPagerAdapter;
	private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
	private String tabTextColor;
	private int mTabTextColor;
	private RelativeLayout action_bar_page_slider;
	/**
	 * Tab categories: index 0 is the local "Latest" entry and index i (i >= 1) is server category
	 * i - 1, which is the offset onPageSelected relies on.
	 */
	private ArrayList<NewsCategory> mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setActionBarNewsMenu(false, R.layout.activity_news_module,
				getString(R.string.news), null);
		// Ad service code "1" leads to the AdMob banner call and "3" to the InMobi banner call;
		// any other value shows neither, while the StartApp banner call below runs for every code.
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInActivity(globalSingleton,
					findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInActivity(globalSingleton,
					(RelativeLayout) findViewById(R.id.containerForAdView),
					this);
		}
		Utility.showHideStartAdBannerInActivity(globalSingleton,(Banner) findViewById(R.id.startAppBanner));
		mModel = new ArrayList<>();
		// The synthetic "Latest" tab has an empty, non-null children list, so onPageSelected takes
		// its no-children branch without a null check failing.
		NewsCategory mCategory = new NewsCategory();
		mCategory.setName(getString(R.string.latest_tab_heading));
		mCategory.setId("1");
		mCategory.setCategoryImage("1");
		ArrayList<NewsCategory> mList = new ArrayList<>();
		mCategory.setChildren(mList);
		mModel.add(mCategory);
		// mModel has to be complete before setUpTabs, because the tab adapter and the page
		// listener both read it.
		mModel.addAll(globalSingleton.getNewsModel().getNewsCategory());
		init();
		setFeatureNews();
		setBreakingNews();
		setUpTabs();
	}

	/**
	 * init method is used for referring all the view objects which are used in
	 * this activity
	 */
	public void init() {
		mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
		featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
		// The feature area is sized to the full device width and one third of the height, for
		// example 1080 x 640 on a 1080 x 1920 screen.
		RelativeLayout.LayoutParams cellLayout = new RelativeLayout.LayoutParams(
				deviceWidth, (deviceHeight / 3));
		featureNewsImage.setLayoutParams(cellLayout);
		featureNewsPager = (ViewPager) findViewById(R.id.pager);
		mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);
		mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
		mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		mPagerSlidingtabStrips = (PagerSlidingTabStripFood) findViewById(R.id.tabStrip);
		newsViewPager = (CustomNewsViewPager) findViewById(R.id.view_pager_news);
		searchBar = (TextView) findViewById(R.id.searchBar);
		searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		action_bar_page_slider = (RelativeLayout) findViewById(R.id.actionBar1);
		mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
		// Color.parseColor throws IllegalArgumentException if the configured color string cannot
		// be parsed, and the same applies to every color read from the app config in this class.
		mBreakingNewsTextView.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalTextColor()));
		ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList,
				globalSingleton.getAppConfigModel().getLineColor(),
				globalSingleton.getAppConfigModel().getLineThickness());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * this method is used to Get News List.
	 * 
	 * @param mCategoryID
	 */
	public void getNewsList(String mCategoryID) {
		// Returns the feature pager to its first page before each reload; onResume calls this with
		// "Latest" each time the screen comes back.
		featureNewsPager.setCurrentItem(0);
		setProgressDialog(true);
		sp = SavedPreferences.getInstance();
		// The stored "app_id" integer is sent along with the page and category to identify the app
		// to the server.
		int id = sp.getIntValue("app_id");
		ApiClient.NewsLayout.getNewsList(this, genericProgressDialog, page,
				mCategoryID, id, new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object jsonObj) {
						// The progress view is hidden before the result is checked, so a null or
						// unexpected response leaves the list as it was without a spinner.
						genericProgressDialog.setProgressVisibility(View.GONE);
						if (jsonObj != null) {
							if (jsonObj instanceof NewsCategoryList) {
								model = (NewsCategoryList) jsonObj;
								setData(model);
							}
						}
					}

					@Override
					public void onError(RestError restError) {
						// On failure only an error dialog is shown; the activity stays open and
						// the list keeps its earlier contents.
						ApiClient.showErrorDialogWithoutFinish(NewsModuleActivity.this);
					}
				});

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * This method is used to set data in List
	 * 
	 * @param model
	 */
	private void setData(final NewsCategoryList model) {
		// An empty info list shows the empty-state text instead, and the adapter and click
		// listener from an earlier load stay attached.
		if (model.getInfo().size() > 0) {
			emptyTextView.setVisibility(View.GONE);
			latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, model.getInfo());
			mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
			// After the adapter is set, the list's height is recalculated from its children so
			// that every row is measured.
			Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);
			mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row position, the story's category id and the story id are passed to
					// NewsDetailActivity.
					LatestNews item = (LatestNews) latestTrendingNewsListAdapter
							.getItem(position);
					Intent intent = new Intent(NewsModuleActivity.this,
							NewsDetailActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("category_id", item.getCategoryId());
					intent.putExtra("news_id", item.getId());
					startActivity(intent);
				}
			});
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
			emptyTextView.setTextColor(Color.parseColor(globalSingleton
					.getAppConfigModel().getGlobalTextColor()));
		}
	}

	/**
	 * This method is used to set Feature News data and show in pager
	 */
	private void setFeatureNews() {
		// Starts from an empty list and copies at most five stories whose isFeatured flag equals
		// "1" ignoring case, keeping the order of the latest-news list.
		featureNewsPager.setOffscreenPageLimit(3);
		featureNewsPager.removeAllViews();
		ArrayList<LatestNews> model = new ArrayList<LatestNews>();
		int size = GlobalSingleton.getInstance().getNewsModel().getLatestNews()
				.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {

				if (GlobalSingleton.getInstance().getNewsModel()
						.getLatestNews().get(i).getIsFeatured()
						.equalsIgnoreCase("1")) {
					model.add(GlobalSingleton.getInstance().getNewsModel()
							.getLatestNews().get(i));
				} else {
					continue;
				}
				// show at most five featured items
				if (model.size() == 5) {
					break;
				}
			}
		} else {
			// Only an empty latest-news list hides the pager here; a non-empty list with no
			// featured stories leaves it visible and relies on the count check at the end to hide
			// featureNewsImage.
			featureNewsPager.setVisibility(View.GONE);
		}
		featureNewsAdapter = new FeatureNewsAdapter(getSupportFragmentManager(),
				model, featureNewsImage);
		featureNewsPager.setAdapter(featureNewsAdapter);
		indicator.setViewPager(featureNewsPager);
		// Fixed ARGB colors for the page dots; notifyDataSetChanged redraws the indicator after it
		// is bound to the new adapter.
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(0xFFFFFFFF);
		indicator.notifyDataSetChanged();
		// One page needs no dots, so the indicator is hidden, and zero pages hide the whole
		// feature frame.
		if (featureNewsAdapter.getCount() == 1)
			indicator.setVisibility(View.GONE);
		if (featureNewsAdapter.getCount() == 0)
			featureNewsImage.setVisibility(View.GONE);
	}

	/**
	 * This method is used to set Breaking News data and show in layout
	 */
	private void setBreakingNews() {
		if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews()
				.size() > 0) {
			mBreakingNewsLayout
					.setBackgroundColor(Color.parseColor(GlobalSingleton
							.getInstance().getAppConfigModel()
							.getGlobalSectionBarBackgroundColor()));
			// The opacity string is parsed as a fraction and scaled to an alpha value, for example
			// "0.5" gives (int) 127.5 = 127. A value that is not a number throws
			// NumberFormatException.
			mBreakingNewsLayout.getBackground().setAlpha(
					(int) (255 * Float.parseFloat(GlobalSingleton.getInstance()
							.getAppConfigModel().getPromotionBackgroundOpacity())));
			mBreakingNewsTextView.setHeight((int) (0.10f * deviceHeight));
			mBreakingNewsIcon.setTypeface(TypefaceUtil
					.getFontAwesomeTypeFace());
			mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton
					.getInstance().getAppConfigModel()
					.getGlobalSectionBarTextColor()));
			// Selected state together with MARQUEE ellipsizing makes the single line scroll while
			// the view stays unfocusable.
			mBreakingNewsTextView.setSelected(true);
			mBreakingNewsTextView.setEnabled(true);
			mBreakingNewsTextView.setFocusable(false);
			mBreakingNewsTextView.setGravity(Gravity.CENTER);
			mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// The leading spaces pad the start of the marquee text. With titles A, B and C the
			// text becomes the padding followed by "A | B | C ", and a single title is appended on
			// its own with no separator.
			StringBuffer buffer = new StringBuffer("                       ");
			if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews()
					.size() > 1) {
				for (int i = 0, size = GlobalSingleton.getInstance()
						.getNewsModel().getBreakingNews().size(); i < size; i++) {
					mBreakingNewsTextView.setTypeface(TypefaceUtil
							.getFontAwesomeTypeFace());
					if (i == (size - 1)) {
						buffer.append(GlobalSingleton.getInstance()
								.getNewsModel().getBreakingNews().get(i)
								.getBreakingNewsTitle()
								+ " ");
					} else {
						buffer.append(GlobalSingleton.getInstance()
								.getNewsModel().getBreakingNews().get(i)
								.getBreakingNewsTitle()
								+ " | ");
					}
				}
			} else {
				buffer.append(GlobalSingleton.getInstance().getNewsModel()
						.getBreakingNews().get(0).getBreakingNewsTitle());
			}
			mBreakingNewsTextView.setText(buffer.toString());
		} else {
			mBreakingNewsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so the list is
		// reloaded each time the screen returns.
		getNewsList("Latest");
	}

	/**
	 * This method is used to represent data in tabs
	 */
	private void setUpTabs() {
		// The tab text color is used for the indicator and for both normal and selected tab text,
		// and the tab color code supplies the backgrounds of the search bar, strip, action bar and
		// pager.
		tabTextColor = globalSingleton.getAppConfigModel()
				.getTabTextColorCode();
		mTabTextColor = Color.parseColor(tabTextColor);
		newsViewPager.setPagingEnabled(false);
		newsViewPager.setOffscreenPageLimit(3);
		newsViewPager.removeAllViews();
		mPagerAdapter = new NewsCategoryAdapter(getSupportFragmentManager(),
				getApplicationContext(), mModel);
		newsViewPager.setAdapter(mPagerAdapter);
		String transparencyTextColor = globalSingleton.getAppConfigModel().getTabColorCode();
		int mTabBackgroundColor = Color.parseColor(transparencyTextColor);
		searchBar.setTextColor(mTabTextColor);
		searchBar.setTextSize(18);
		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i= new Intent(NewsModuleActivity.this, SearchActivity.class);
				startActivity(i);
			}
		});
		searchBar.setBackgroundColor(mTabBackgroundColor);
		mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), 0);
		mPagerSlidingtabStrips.setUnderlineColor(getResources().getColor(
				R.color.transparent));
		mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
		mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
		mPagerSlidingtabStrips.setBackgroundColor(mTabBackgroundColor);
		action_bar_page_slider.setBackgroundColor(mTabBackgroundColor);
		newsViewPager.setBackgroundColor(mTabBackgroundColor);
		// Uses the same opacity scaling as the breaking-news bar, applied to the category pager's
		// background.
		newsViewPager.getBackground()
         .setAlpha((int) (255 * Float
              .parseFloat(GlobalSingleton.getInstance().getAppConfigModel()
                   .getPromotionBackgroundOpacity())));
		mPagerSlidingtabStrips.setTextSize(30);
		mPagerSlidingtabStrips.setViewPager(newsViewPager);
		mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// A tab that has children shows the category pager at 6.5% of the device height,
				// for example 124 px on a 1920 px screen. Otherwise the pager collapses to height
				// 0.
				if (mModel.get(position).getChildren() != null && mModel.get(position).getChildren().size()>0) {
					params.height = (int) (deviceHeight * .065f);
					newsViewPager.setLayoutParams(params);
				} else {
					params.height = 0;
					newsViewPager.setLayoutParams(params);
					// the first tab is the local "Latest" entry, so shift back by one
					if (position != 0) {
						Intent intent = new Intent(NewsModuleActivity.this, NewsSubCategoryActivity.class);
						intent.putExtra("group_position", position-1);
						intent.putExtra("child_position", 0);
						startActivity(intent);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}	
}
