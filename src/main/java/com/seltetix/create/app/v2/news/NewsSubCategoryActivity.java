/*
 * Shows one news category from GlobalSingleton, chosen by the "group_position" extra. When the
 * category has children, each child becomes a tab page, and the page given by "child_position" is
 * selected first. When it has no children, a single untabbed page is built from the category
 * itself, and when there are no categories at all the tab strip is hidden and no adapter is set.
 * The search action in the action bar opens SearchActivity scoped to the current category id.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.news.adapter.NewsSubCategoryAdapter;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class NewsSubCategoryActivity extends ModuleBaseActivity {
	protected GlobalSingleton globalSingleton;
	private ViewPager subCategoryViewPager;
	private NewsSubCategoryAdapter subCategoryPagerAdapter;
	private PagerSlidingTabStripFood subCategoryTabStrip;
	private int mPosition;
	private int mChildPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globalSingleton = GlobalSingleton.getInstance();
		Intent intent = getIntent();
		// Both extras default to 0. mPosition indexes the server category list directly, and the
		// caller has already removed its own "Latest" tab offset.
		mPosition = intent.getIntExtra("group_position", 0);
		mChildPosition = intent.getIntExtra("child_position", 0);
		if(globalSingleton.getNewsModel().getNewsCategory()!=null && globalSingleton.getNewsModel().getNewsCategory().size()>0) {
			// Uses the category name as the title when categories exist and the generic news
			// string otherwise; newsCallback handles the bar's actions.
			setActionBarNewsMenu(true,R.layout.news_subcategory, globalSingleton.getNewsModel()
					.getNewsCategory().get(mPosition).getName(),newsCallback);
		}else
		{
			setActionBarNewsMenu(true,R.layout.news_subcategory,getString(R.string.news),newsCallback);
		}
		subCategoryViewPager = (ViewPager) findViewById(R.id.subCategoryViewPager);
		subCategoryTabStrip = (PagerSlidingTabStripFood) findViewById(R.id.subCategoryTabStrip);
		subCategoryViewPager = (ViewPager) findViewById(R.id.subCategoryViewPager);
		// A null or empty category list is checked before any get(mPosition), so the later
		// branches only read an existing list.
		if (globalSingleton.getNewsModel().getNewsCategory() == null || globalSingleton.getNewsModel().getNewsCategory().isEmpty()) {
			subCategoryTabStrip.setVisibility(View.GONE);
		} else if (globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getChildren().size() > 0) {
			setUpTabs();
		} else {
			subCategoryTabStrip.setVisibility(View.GONE);
			List<NewsCategory> mList = new ArrayList<>();
			// With no children, the category itself is wrapped in a one-element list so the same
			// adapter type can show it as a single page.
			mList.add(globalSingleton.getNewsModel().getNewsCategory().get(mPosition));
			subCategoryPagerAdapter = new NewsSubCategoryAdapter(getSupportFragmentManager(), mList);
			subCategoryViewPager.removeAllViewsInLayout();
			subCategoryViewPager.setAdapter(subCategoryPagerAdapter);
		}
	}

	/**
	 * This method is used to represent data in tabs.
	 */
	public void setUpTabs() {
		subCategoryTabStrip.setVisibility(View.VISIBLE);
		subCategoryViewPager.setOffscreenPageLimit(3);
		subCategoryViewPager.removeAllViews();
		// The children of the selected category become the pages. setCurrentItem is called only
		// after the adapter is attached, because the pager has no pages to select before that.
		subCategoryPagerAdapter = new NewsSubCategoryAdapter(
				getSupportFragmentManager(), globalSingleton.getNewsModel()
						.getNewsCategory().get(mPosition).getChildren());
		subCategoryViewPager.setAdapter(subCategoryPagerAdapter);
		String tabTextColor = GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode();
		int tabTextColorCode = Color.parseColor(tabTextColor);
		// The local variable is reused: first it holds the tab text color and then the tab
		// background color.
		tabTextColor = globalSingleton.getAppConfigModel().getTabColorCode();
		int color = Color.parseColor(tabTextColor);
		subCategoryViewPager.setCurrentItem(mChildPosition);
		subCategoryTabStrip.setTypeface(TypefaceUtil.getTypeFace(), 0);
		subCategoryTabStrip.setUnderlineColor(getResources().getColor(
				R.color.transparent));
		subCategoryTabStrip.setDividerColor(getResources().getColor(
				R.color.transparent));
		subCategoryTabStrip.setIndicatorColor(tabTextColorCode);
		subCategoryTabStrip.setTabTextColor(tabTextColorCode);
		subCategoryTabStrip.setSelectedTabTextColor(tabTextColorCode);
		// Tab titles are limited to 20 characters, and the text size is chosen by ViewUtility to
		// fit 3.5% of the device height for the strip's typeface.
		subCategoryTabStrip.setMaxChar(20);
		subCategoryTabStrip.setBackgroundColor(color);
		subCategoryTabStrip.setTextSize(ViewUtility.determineTextSize(
				subCategoryTabStrip.getTypeface(), (int) (deviceHeight * .035f)));
		subCategoryTabStrip.setViewPager(subCategoryViewPager);
	}
	
	private NewsCallback newsCallback = new NewsCallback() {

		@Override
		public void navigationCallback() {

		}

		@Override
		public void searchCallback() {
			if (globalSingleton.getNewsModel().getNewsCategory() != null && globalSingleton.getNewsModel().getNewsCategory().size() > 0) {
				// Search is scoped to the id of the category at mPosition. With no categories
				// available, only a "no data" toast is shown.
				String mCategoryID = globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getId();
				Intent intent = new Intent(NewsSubCategoryActivity.this, SearchActivity.class);
				intent.putExtra("category_id", mCategoryID);
				startActivity(intent);
			} else {
				Toast.makeText(NewsSubCategoryActivity.this,getString(R.string.noDataAvailable),Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
