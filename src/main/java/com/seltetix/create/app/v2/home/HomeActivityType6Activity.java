/*
 * Builds a paged home screen. First it places the banner ads and a full-page ad. It then takes the
 * shared module list from the global singleton, adds a settings entry for private apps, and cuts
 * the list into pages of at most nine modules, which a ViewPager shows through
 * HomeLayoutPagerAdapter. Before the pages are built, the adapter's static CONTENT array is
 * refilled with the module titles in list order. A circle indicator follows the pager and appears
 * only when there is more than one page.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.home.adapter.HomeLayoutPagerAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.ButtonWrapper;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class HomeActivityType6Activity extends HomeBaseActivity {

    public HomeLayoutPagerAdapter mAdapter;
    public ViewPager mPager;
    public PageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_6);

        // The ad service code picks which banner helper runs, and any value other than "1" or "3"
        // shows neither of these banners. The StartApp banner helper below is called in every
        // case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);

        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }

        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();

        // The settings entry goes into the shared global list itself, so it outlives this screen.
        // The hasSettingModule check keeps a second entry from being added when the screen is
        // created again.
        if (GlobalSingleton.getInstance().isPrivate() && !hasSettingModule()) {
            AppModuleModel model = new AppModuleModel();
            model.setIdentifier("setting");
            model.setAppAccess("Public");
            model.setTitle(getString(R.string.settingsTitle));
            model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
            globalSingleton.getAppModuleList().add(model);
        }

        // CONTENT is static, so it is rebuilt here with one title per module. The empty-string
        // concatenation turns a null title into the text "null" instead of storing null.
        HomeLayoutPagerAdapter.CONTENT = new String[globalSingleton.getAppModuleList().size()];
        for (int i = 0; i < globalSingleton.getAppModuleList().size(); i++) {
            HomeLayoutPagerAdapter.CONTENT[i] = "" + globalSingleton.getAppModuleList().get(i).getTitle();
        }

        int pageNumber;
        // This rounds the page count up. With 20 modules, 20 / 9 = 2 with remainder 2, giving 3
        // pages; 18 modules give exactly 2 pages; an empty list gives 0 pages and an empty
        // adapter.
        pageNumber = HomeLayoutPagerAdapter.CONTENT.length / 9;
        if (HomeLayoutPagerAdapter.CONTENT.length % 9 != 0)
            pageNumber++;

        // Split the modules into pages of nine
        int k = 0;
        ArrayList<ButtonWrapper> modulePages = new ArrayList<ButtonWrapper>();
        for (int i = 0; i < pageNumber; i++) {
            ButtonWrapper wrapper = new ButtonWrapper();
            ArrayList<AppModuleModel> module1 = new ArrayList<AppModuleModel>();
            // k is not reset for each page, so every page continues where the last one stopped.
            // With 20 modules, page 0 takes indices 0-8, page 1 takes 9-17, and page 2 takes
            // 18-19, where the size check ends it early.
            for (; k < 9 * (i + 1) && k < globalSingleton.getAppModuleList().size(); k++)
                module1.add(globalSingleton.getAppModuleList().get(k));
            wrapper.setModuleList(module1);
            modulePages.add(wrapper);
        }

        mAdapter = new HomeLayoutPagerAdapter(getSupportFragmentManager(), modulePages);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        this.mIndicator = mIndicator;
        mIndicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;
        mIndicator.setBackgroundColor(0);
        mIndicator.setPageColor(0xFFCCCCCC);
        mIndicator.setFillColor(0x880000FF);
        mIndicator.setStrokeColor(0xFFCCCCCC);

        // With zero or one page there is nothing to swipe between, so the indicator is removed
        // from the layout.
        if (modulePages.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        settingTopBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
