/*
 * Builds a home screen whose modules are listed in a left navigation drawer. After placing the
 * banner and full-page ads, it sizes the drawer and its backdrop to 70% of the screen width, tints
 * and fills the backdrop from the app configuration, and wires a header icon that toggles the
 * drawer. When the shared module list is non-empty, it may sort the list, appends a settings entry
 * for private apps, copies the list into _drawerList, and shows it through HomeEightAdapter below
 * an inflated header; an empty list locks the drawer closed. addHeaderToList fills that header
 * with a sized background and a logo whose width follows the image's aspect ratio. onResume and
 * onPause post and cancel a delayed runnable, and pressing Back clears Glide's disk cache off the
 * main thread.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class HomeActivityType7Activity extends HomeBaseActivity {

    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    protected ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Used by the Glide loads in addHeaderToList. DiskCacheStrategy.ALL keeps both the original
     * data and the decoded result on disk.
     */
    private RequestOptions requestOptions;

    private ImageView moreLayout, moreColorIV;

    AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 is the list header
            if (position != 0) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.LEFT);

                // Because of the header, list position p maps to _drawerList index p - 1, so
                // tapping position 1 opens the first module. The drawer closes before myListener
                // acts on the module, with false as the second argument.
                AppModuleModel model = _drawerList.get(position - 1);

                myListener(model, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_7);

        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);

        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        showFullPageAd();

        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);

        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ViewGroup.LayoutParams layoutParams = mDrawerList.getLayoutParams();
        // The drawer list takes 70% of deviceWidth; with a 1080 px width that is (int) 756.0 = 756
        // px. The two backdrop views below use the same fraction so they line up behind it.
        layoutParams.width = (int) (deviceWidth * 0.70);
        mDrawerList.setLayoutParams(layoutParams);
        mDrawerList.requestLayout();

        // It starts empty and is filled only when the module list is non-empty, after the optional
        // sort and settings entry.
        _drawerList = new ArrayList<>();

        moreLayout = findViewById(R.id.moreBgLayout);
        moreColorIV = findViewById(R.id.tab_bg_color);

        RelativeLayout.LayoutParams layoutParams1 =
                (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();

        layoutParams1.width = (int) (deviceWidth * 0.7f);
        moreLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams colorLayoutParams = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();

        colorLayoutParams.width = (int) (deviceWidth * 0.7f);
        moreColorIV.setLayoutParams(colorLayoutParams);
        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // Opacity is a fraction scaled to the 0-255 alpha range; "0.5" gives (int) 127.5 = 127.
        moreColorIV.getBackground().setAlpha((int) (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255));

        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);

        // FIT_XY stretches the tab background image to the 70%-wide backdrop without keeping its
        // proportions. The placeholder shows until the image arrives.
        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(HomeActivityType7Activity.this)
                .load(globalSingleton.getAppConfigModel().getTabBackgroundImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(moreLayout);

        final TextView navigationIcon = findViewById(R.id.navigationIcon);
        navigationIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        // Checking the drawer's current state lets a single icon both open and close it from the
        // start edge.
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        // An unparseable header icon colour is only logged, so the icon keeps the text colour it
        // already has.
        try {
            navigationIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        settingTopBar();

        settingHomeImagesAnimations();

        // Sorting happens only while hasSettingModule reports no settings entry. That means it
        // runs before the entry below is appended, so the entry lands after the sorted modules.
        if (globalSingleton.getAppModuleList().size() > 0) {
            if (!hasSettingModule()) {
                globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));
            }

            // The entry goes into the shared global list, not just the drawer copy, so it is still
            // there when this screen is rebuilt.
            if (GlobalSingleton.getInstance().isPrivate() && !hasSettingModule()) {
                AppModuleModel model = new AppModuleModel();
                model.setIdentifier("setting");
                model.setAppAccess("Public");
                model.setTitle(getString(R.string.settingsTitle));
                model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
                globalSingleton.getAppModuleList().add(model);
            }

            // Both the adapter and drawer_item_listener index into this copy, taken after the
            // settings entry is added.
            _drawerList.addAll(globalSingleton.getAppModuleList());

            drawerAdapter = new HomeEightAdapter(this, _drawerList, deviceHeight);
            mDrawerList.setAdapter(drawerAdapter);

            View headerView = getLayoutInflater().inflate(R.layout.home_seven_list_header_layout, null);
            // Adding the header shifts every item position by one, which drawer_item_listener
            // undoes with position - 1.
            mDrawerList.addHeaderView(headerView);

            addHeaderToList(headerView);

            mDrawerList.setOnItemClickListener(drawer_item_listener);

        } else {
            // With no modules the drawer cannot be swiped open; the navigation icon's openDrawer
            // call is not blocked by this lock mode.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable is posted two seconds after each resume and removed in onPause, so a
        // pending post is cancelled while the screen is paused. Both steps are skipped when no
        // handler exists.
        if (handler != null) {
            handler.postDelayed(runnable, 2000);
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
        // Glide requires clearDiskCache to run off the main thread, so it runs on a plain
        // background thread while the activity finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(HomeActivityType7Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }

    /**
     * Lays out and fills the drawer header views, and does nothing at all when the app
     * configuration is missing.
     */
    private void addHeaderToList(View headerView) {
        if (globalSingleton.getAppConfigModel() != null) {
            topBarFrame = headerView.findViewById(R.id.topBarFrame);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) topBarFrame.getLayoutParams();
            // The frame, the background image, and the colour overlay each get 15% of
            // deviceHeight, so they stack as one band; with a 2000 px height that is 300 px.
            layoutParams.height = (int) (deviceHeight * 0.15f);
            topBarFrame.setLayoutParams(layoutParams);

            topBarImage = headerView.findViewById(R.id.topBarImage);
            FrameLayout.LayoutParams imageViewParams =
                    (FrameLayout.LayoutParams) topBarImage.getLayoutParams();
            imageViewParams.height = (int) (deviceHeight * 0.15f);
            topBarImage.setLayoutParams(imageViewParams);
            topBarSubFrame = headerView.findViewById(R.id.topBarSubFrame);
            FrameLayout.LayoutParams subFrameLayoutParams =
                    (FrameLayout.LayoutParams) topBarSubFrame.getLayoutParams();

            subFrameLayoutParams.height = (int) (deviceHeight * 0.15f);
            subFrameLayoutParams.width = deviceWidth;
            topBarSubFrame.setLayoutParams(subFrameLayoutParams);

            // Layout 8 skips the configured header background image, colour, and opacity; every
            // other layout applies them.
            if (ApiParameters.getLayoutId(this) != 8) {
                topBarImage.setScaleType(ImageView.ScaleType.FIT_XY);

                Glide.with(HomeActivityType7Activity.this)
                        .load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage())
                        .apply(requestOptions)
                        .into(topBarImage);

                // An unparseable header colour falls back to white.
                try {
                    topBarSubFrame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    topBarSubFrame.setBackgroundColor(getResources().getColor(R.color.white));
                }


                // The opacity applies to the whole overlay view. An empty value keeps the current
                // alpha, and a non-numeric one is only logged.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity())) {
                    try {
                        topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }


            appIcon = headerView.findViewById(R.id.appIcon);

            // The icon's tag carries the module the logo links to. The child view id is copied
            // only when non-empty, so an empty id leaves the model's default in place.
            AppModuleModel identifierModel = new AppModuleModel();
            identifierModel.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
            identifierModel.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
            if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId())) {
                identifierModel.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());
            }
            appIcon.setTag(identifierModel);


            // A null logo is replaced by an empty string, so Glide is still given a model to load.
            String logoUrl = "";
            if (globalSingleton.getAppHomeModel().getLogo() != null) {
                logoUrl = globalSingleton.getAppHomeModel().getLogo();
            }

            // submit() loads the bitmap without a view target, so the icon changes only through
            // the listener below. On failure the listener returns false and the icon keeps its
            // current image.
            Glide.with(HomeActivityType7Activity.this)
                    .asBitmap()
                    .load(logoUrl)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            // Glide does not promise to call this listener on the main thread, so
                            // resizing and setting the image are moved there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        int height = bitmap.getHeight();
                                        int width = bitmap.getWidth();
                                        FrameLayout.LayoutParams layoutParams;

                                        // Both branches set the height to 10% of deviceHeight and
                                        // scale the width by width / height, which keeps the
                                        // logo's aspect ratio. With deviceHeight 2000, a 400×200
                                        // logo becomes 200 high and 400 wide, and a 100×200 logo
                                        // becomes 200 high and 100 wide.
                                        if (width > height) {
                                            layoutParams = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            layoutParams.height = (int) (deviceHeight * 0.1f);
                                            layoutParams.width = (int) (deviceHeight * 0.1f * ((float) width / height));

                                            appIcon.setLayoutParams(layoutParams);
                                            appIcon.setImageBitmap(bitmap);
                                        } else {
                                            layoutParams = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            layoutParams.height = (int) (deviceHeight * 0.1f);
                                            layoutParams.width = (int) (deviceHeight * 0.1f * ((float) width / height));

                                            appIcon.setLayoutParams(layoutParams);
                                            appIcon.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            });
                            // Returning false lets Glide finish the request normally once the icon
                            // has been set.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .submit();

        }

    }


}
