/*
 * Builds the home screen's shared chrome: status bar colour, a header with logo, a scrolling
 * promotion strip, a bottom tab bar with drawer overflow, and an auto-advancing image gallery.
 * Styling and content values come from the config, home and module models held by globalSingleton,
 * and ApiParameters.getLayoutId picks the variant of each piece. onCreate must run first, because
 * it sets the content view and the Glide request options the builders rely on. settingTopBar,
 * settingBottomBar and settingHomeImagesAnimations are protected and none is called from onCreate.
 * badgeCountReceiver rebuilds the bottom bar from scratch, and handler with runnable carries the
 * gallery's timed paging across callbacks.
 */
package com.seltetix.create.app.v2.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.animations.FixedSpeedScroller;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.home.adapter.HomeImagePagerAdapter;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Home screen base; its protected builders look up views by id in base_activity_layout, so they
 * only work after onCreate has set that content view.
 */
public class HomeBaseActivity extends BaseActivity {

    /**
     * Bottom tab container, filled by addViewsToBottom and emptied by badgeCountReceiver before
     * each rebuild.
     */
    protected LinearLayout menu_bottom_layout;
    public RelativeLayout baseLayout;
    protected ShimmerFrameLayout shimmerFrameLayout;
    protected FrameLayout topBarFrame;
    protected ImageView topBarImage, topBarSubFrame;
    public SavedPreferences sp;
    /**
     * Disk-cache-all options created in onCreate and shared by the Glide loads below, so it is
     * null until onCreate has run.
     */
    private RequestOptions requestOptions;
    /**
     * Modules that do not fit in the bottom bar under layouts 7 and 8; nothing here creates the
     * list, so it must be non-null before settingBottomBar runs with those layouts.
     */
    protected ArrayList<AppModuleModel> _drawerList;
    protected HomeEightAdapter drawerAdapter, drawerEightAdapter;
    /**
     * Gallery pager, assigned only when the gallery list is non-empty.
     */
    protected PagingControllerViewPager pager;
    /**
     * handler and runnable are shared between the page change listener and the auto-advance loop;
     * the listener cancels and reposts the same runnable instance.
     */
    protected Handler handler;
    protected Runnable runnable;
    protected ImageView appIcon;

    public TextView title;

    /**
     * Rebuilds the bottom bar when the badge count changes.
     */
    public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first keeps the rebuild from appending a second row of tabs beside the old
            // ones; addViewsToBottom also clears _drawerList, so the overflow split is recomputed
            // as well.
            menu_bottom_layout.removeAllViews();
            addViewsToBottom();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Marks home as the current selection in shared state each time the activity becomes
        // visible, including on return from another screen.
        GlobalSingleton.currentlyClicked = "home";
        System.out.println("sethome" + GlobalSingleton.currentlyClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21; translucency is cleared and system bar drawing
        // enabled so setStatusBarColor takes effect. A null or malformed colour string throws from
        // parseColor, and the exception is ignored, leaving the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                window.setStatusBarColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
            } catch (Exception e) {
            }
        }
        setContentView(R.layout.base_activity_layout);

        baseLayout = findViewById(R.id.baselayout);
        sp = SavedPreferences.getInstance();
        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // With no singleton instance or no header colour the screen cannot be styled, so control
        // passes to HomeSelectorActivity with a slide transition and this activity finishes; the
        // || stops before reading the colour when the instance is null.
        if (GlobalSingleton.getInstance() == null || globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor() == null) {
            Intent intent = new Intent(HomeBaseActivity.this, HomeSelectorActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    /**
     * Uses the home-specific background and falls back to the global background when the home
     * value is null or empty, or when reading it throws. The image is loaded into a CustomTarget
     * rather than an ImageView because it becomes the layout's background drawable. onLoadCleared
     * does nothing, so a cleared request keeps the last background.
     */
    public void setHomeBackground(Context mContext, final RelativeLayout layout) {
       String imageUrl = "";
        try{
            imageUrl = globalSingleton.getAppHomeModel().getHomeBackgroundAndroidImage();
        }catch(Exception e){

        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
        }
        Glide.with(this).load(imageUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // runOnUiThread keeps the background change on the main thread, and it runs at
                // once when the callback already arrives there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layout.setBackground(resource);
                    }
                });
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Loads imageUrl into imageView at no more than 600 by 600 pixels and ties the shimmer to the
     * outcome. A null URL becomes an empty string, so Glide takes its failure path rather than
     * receiving null. Both listener methods return false, so Glide still applies its placeholder
     * or the loaded resource to the view afterwards.
     */
    public static void setImageUsingGlide(Context mContext, String imageUrl, final ShimmerFrameLayout shimmerFrameLayout, RequestOptions requestOptions, final ImageView imageView) {

        if (imageUrl == null) {
            imageUrl = "";
        }
        Glide.with(mContext)
                .load(imageUrl)
                .override(600, 600)
                .apply(requestOptions).dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the view is hidden at once, and the shimmer stops half a
                        // second later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shimmerFrameLayout.hideShimmer();
                            }
                        }, 500);
                        Log.i("LodFailed", "=" + "imageView" + imageView);
                        imageView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the shimmer stops and the image becomes visible in the same
                        // step, 300 ms after the resource is ready.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shimmerFrameLayout.hideShimmer();
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                        return false;
                    }
                })
                .placeholder(R.drawable.default_image)
                .into(imageView);
    }

    /**
     * Sizes the header, loads the header image, colour overlay and logo, then builds the promotion
     * strip. The header part runs only when the config model exists. The promotion part runs for
     * every layout but 11 and catches any exception, so a bad colour string there stops the strip
     * partway without touching the header.
     */
    protected void settingTopBar() {
        RelativeLayout home_screen_background = (RelativeLayout) findViewById(R.id.home_layout);
        setHomeBackground(getApplicationContext(), home_screen_background);
        if (globalSingleton.getAppConfigModel() != null) {

            //** Frame Height Settings **//
            int frameLayoutHeight = deviceHeight;
            if (ApiParameters.getLayoutId(this) == 11) {
                frameLayoutHeight = deviceHeight;
            }
            // The header takes 15% of the screen height, 288 px when deviceHeight is 1920; the
            // frame, image and overlay all get this same height.
            frameLayoutHeight = (int) (frameLayoutHeight * 0.15f);

            topBarFrame = findViewById(R.id.TopBarFrame);
            shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
            // The params are cast to RelativeLayout.LayoutParams, so the header frame must sit in
            // a RelativeLayout in the layout file.
            RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) topBarFrame.getLayoutParams();
            rlparams.height = frameLayoutHeight;
            topBarFrame.setLayoutParams(rlparams);

            //** Top Bar Settings **//
            topBarImage = (ImageView) findViewById(R.id.TopBarImage);
            FrameLayout.LayoutParams features_params5 = (FrameLayout.LayoutParams) topBarImage.getLayoutParams();
            features_params5.height = frameLayoutHeight;
            topBarImage.setLayoutParams(features_params5);

            // Colour layer laid over the top bar image
            topBarSubFrame = (ImageView) findViewById(R.id.TopBarSubFrame);
            // The overlay spans the full device width so the colour layer covers the header image
            // edge to edge.
            FrameLayout.LayoutParams features_params6 = (FrameLayout.LayoutParams) topBarSubFrame.getLayoutParams();
            features_params6.height = frameLayoutHeight;
            features_params6.width = deviceWidth;
            topBarSubFrame.setLayoutParams(features_params6);
            // Layout 8 keeps whatever header image and overlay the layout file provides; every
            // other layout stretches the configured image and tints it.
            if (ApiParameters.getLayoutId(this) != 8) {
                topBarImage.setScaleType(ImageView.ScaleType.FIT_XY);

                Glide.with(this).load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage()).apply(requestOptions).into(topBarImage);


                try {
                    // parseColor throws on a null or malformed string; the exception is printed
                    // and the overlay stays uncoloured.
                    topBarSubFrame.setBackgroundColor(Color.parseColor((globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opacity is a string such as "0.6" used as view alpha, where 0 is fully
                // transparent and 1 opaque; a non-numeric value is printed and ignored.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity())) {
                    try {
                        topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
            }
            appIcon = (ImageView) findViewById(R.id.App_Icon);

            // The logo carries a description of its linked module as its view tag: identifier,
            // relation id and access level always, child view id only when one is set.
            AppModuleModel model = new AppModuleModel();
            model.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
            model.setRelationId(globalSingleton.getAppHomeModel().getLogoLinkedModulerelationId());
            model.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
            if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId()))
                model.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());

            appIcon.setTag(model);


            // setImageUsingGlide is also what stops the header shimmer, so with no logo the
            // shimmer keeps running.
            if (globalSingleton.getAppHomeModel().getLogo() != null) {
                setImageUsingGlide(this, globalSingleton.getAppHomeModel().getLogo(), shimmerFrameLayout, requestOptions, appIcon);
                Log.i("getLogo", "=" + globalSingleton.getAppHomeModel().getLogo());
            }
        }
        //** Promotional Frame **//
        if (ApiParameters.getLayoutId(this) != 11) {
            try {
                FrameLayout promotion_frame = (FrameLayout) findViewById(R.id.promotion_frame);

                if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getPromotionText())) {
                    promotion_frame.setVisibility(View.VISIBLE);
                    // The strip is two stacked views in one frame, each 8% of screen height: a
                    // tinted background layer, then a text layer above it. The addView order
                    // matters, since the later child draws on top.
                    final TextView background_sub_layer = new TextView(getApplicationContext());
                    background_sub_layer.setHeight((int) (deviceHeight * 0.08f));

                    promotion_frame.addView(background_sub_layer);
                    background_sub_layer.setBackgroundColor(Color.parseColor((globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor())));
                    // -----**----- Setting Opacity of lower layer -----**----- //
                    if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity())) {
                        try {
                            // Only the background layer gets the promotion opacity, so the text
                            // layer stays fully opaque.
                            background_sub_layer.setAlpha(Float.parseFloat((globalSingleton.getAppConfigModel().getPromotionBackgroundOpacity())));
                        } catch (NumberFormatException ne) {
                            ne.printStackTrace();
                        }
                    }
                    final TextView promotion_sub_layer = new TextView(getApplicationContext());
                    promotion_sub_layer.setHeight((int) (deviceHeight * 0.08f));
                    // -----**----- Setting Input Text into promotion_layer -----**----- //
                    promotion_sub_layer.setText(globalSingleton.getAppHomeModel().getPromotionText());

                    // This colour is replaced by the setTextColor call further down, which uses
                    // the section bar text colour.
                    promotion_sub_layer.setTextColor(Color.parseColor((globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor())));

                    // When the font file is not downloaded yet, the typeface is applied 8 seconds
                    // later; the text size computed below uses whatever typeface the view has at
                    // this moment.
                    if (globalSingleton.isFileDownloaded) {
                        promotion_sub_layer.setTypeface(TypefaceUtil.getTypeFace());
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                promotion_sub_layer.setTypeface(TypefaceUtil.getTypeFace());
                            }
                        }, 8000);
                    }

                    // Picks a pixel size that fits the text into 4% of the screen height for the
                    // current typeface, a target of 76 px on a 1920 px screen.
                    promotion_sub_layer.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(promotion_sub_layer.getTypeface(), (int) (deviceHeight * 0.04f)));
                    promotion_sub_layer.setGravity(Gravity.CENTER);
                    promotion_frame.addView(promotion_sub_layer);
                    // Single line, selection and marquee ellipsizing together make the text scroll
                    // sideways when it is wider than the strip; setSelected starts the marquee
                    // without the view needing focus.
                    promotion_sub_layer.setSingleLine();
                    promotion_sub_layer.setMaxLines(1);
                    promotion_sub_layer.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor()));
                    promotion_sub_layer.setSelected(true);

                    promotion_sub_layer.setEnabled(true);
                    promotion_sub_layer.setFocusable(false);
                    promotion_sub_layer.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                    promotion_sub_layer.setPadding(5, 5, 5, 5);

                    final TranslateAnimation anim = new TranslateAnimation(0, promotion_sub_layer.length() * -8, 0, 0);
                    //TextSpeed
                    anim.setDuration(12000);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    // With no external link the frame only carries the linked module as its tag,
                    // like the logo. With a link, a click opens it in ContactWebsiteActivity,
                    // titled with the promotion text.
                    if (TextUtils.isEmpty(globalSingleton.getAppHomeModel().getExternalLink())) {
                        AppModuleModel model = new AppModuleModel();
                        model.setAppAccess(globalSingleton.getAppHomeModel().getPromotionLinkedModuleIdentifierAppAccess());
                        model.setIdentifier(globalSingleton.getAppHomeModel().getPromotionLinkedModuleIdentifier());
                        model.setRelationId(globalSingleton.getAppHomeModel().getPromotionLinkedModuleRelationId());
                        if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getPromotionLinkedModuleChildId()))
                            model.setChildViewId(globalSingleton.getAppHomeModel().getPromotionLinkedModuleChildId());

                        promotion_frame.setTag(model);
                    } else {

                        promotion_frame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = globalSingleton.getAppHomeModel().getExternalLink();

                                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    url = "http://" + url;
                                }

                                Intent intent = new Intent(HomeBaseActivity.this, ContactWebsiteActivity.class);
                                intent.putExtra(ContactWebsiteActivity.URL_KEY, url);
                                intent.putExtra(ContactWebsiteActivity.TITLE_KEY, globalSingleton.getAppHomeModel().getPromotionText());
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    }


                    promotion_frame.setPadding(0, 0, 0, 0);
                    // Layout 8 hides the strip after building it, so it is filled but never shown
                    // there.
                    if (ApiParameters.getLayoutId(this) == 8 || ApiParameters.getLayoutId(this) == 11) {

                        promotion_frame.setVisibility(View.GONE);
                    } else {

                        promotion_frame.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception r) {
                r.printStackTrace();
            }
        }
    }

    /**
     * Prepares the module list, then builds the bottom bar. An exception, such as a non-numeric
     * sort order, is printed; when it comes from sorting it stops before any tab is added.
     */
    protected void settingBottomBar() {
        menu_bottom_layout = (LinearLayout) findViewById(R.id.menu_bottom);

        // Layouts 7 and 8 start with an empty overflow list; a null _drawerList would throw here,
        // outside the try block.
        if (ApiParameters.getLayoutId(this) == 7 || ApiParameters.getLayoutId(this) == 8)
            _drawerList.clear();

        try {

            // Sorting is skipped once a setting module exists. Since the setting module is
            // appended after sorting, later calls keep it last instead of moving it by sort order.
            if (!hasSettingModule()) {
                globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));
            }
            // Private apps get a synthetic "setting" tab with public access; the hasSettingModule
            // check keeps repeated calls from adding it twice.
            if (GlobalSingleton.getInstance().isPrivate() && !hasSettingModule()) {
                AppModuleModel appModuleModel = new AppModuleModel();
                appModuleModel.setIdentifier("setting");
                appModuleModel.setAppAccess("Public");
                appModuleModel.setTitle(getString(R.string.settingsTitle));
                appModuleModel.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
                globalSingleton.getAppModuleList().add(appModuleModel);
            }

            addViewsToBottom();


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adds one tab per module according to the layout and collects overflow into _drawerList. With
     * six modules: layout 2 shows six tabs; layout 7 shows four tabs plus More and puts two
     * modules in the drawer list; layout 8 shows five tabs, puts one in the drawer list and adds
     * no More tab; any other layout shows four tabs plus More and leaves the other two out.
     */
    private void addViewsToBottom() {

        // Layout 2 shows every module in the bar; layouts 7 and 8 move the overflow into the drawer list

        ArrayList<AppModuleModel> arrayList = globalSingleton.getAppModuleList();

        int totalModules = arrayList.size();

        // An empty module list adds nothing and leaves _drawerList as it was.
        if (totalModules > 0) {


            // Clearing stops a rebuild from badgeCountReceiver from listing the overflow twice.
            if (_drawerList != null && _drawerList.size() > 0) {
                _drawerList.clear();
            }

            int layoutId = ApiParameters.getLayoutId(this);

            for (int i = 0; i < totalModules; i++) {


                AppModuleModel modelData = arrayList.get(i);


                switch (layoutId) {
                    case 2: {
                        addModuleView(modelData);
                        break;
                    }
                    case 7: {

                        if (i < 4)
                            addModuleView(modelData);
                        else
                            _drawerList.add(arrayList.get(i));

                        break;
                    }
                    case 8: {
                        if (i < 5)
                            addModuleView(modelData);
                        else
                            _drawerList.add(arrayList.get(i));


                        break;
                    }
                    // Other layouts cap the bar at four tabs; modules past the fourth go to
                    // neither the bar nor the drawer list here.
                    default: {
                        if (i < 4)
                            addModuleView(modelData);
                        break;
                    }
                }
            }

            // More is added for layouts other than 2 and 8 when there are over four modules; it is
            // appended after the loop, so it is the last tab.
            if (ApiParameters.getLayoutId(this) != 2) {
                if (ApiParameters.getLayoutId(this) != 8) {
                    if (totalModules > 4) {
                        addMoreModule();
                    }
                }
            }
        }
    }

    /**
     * Builds the More tab and takes its icon from the setting icon's folder: everything up to and
     * including the last slash is kept and list-icon.png appended, so ".../icons/setting.png"
     * becomes ".../icons/list-icon.png". With no slash, lastIndexOf gives -1, the prefix is empty
     * and the file name alone is used.
     */
    private void addMoreModule() {
        String moreMenuImage = globalSingleton.getAppConfigModel().getSettingIcon();
        moreMenuImage = moreMenuImage.substring(0, globalSingleton.getAppConfigModel().getSettingIcon().lastIndexOf("/") + 1);
        moreMenuImage = moreMenuImage + "list-icon.png";

        AppModuleModel modelData = new AppModuleModel();
        modelData.setIdentifier("more");
        modelData.setAppAccess("Public");
        modelData.setModuleImage(moreMenuImage);
        modelData.setTitle(getString(R.string.more));

        addModuleView(modelData);

    }

    /**
     * Inflates one tab, sizes its layers from the screen and the module count, loads the
     * background and icon images, and appends it to the bar with the module as its tag.
     */
    private void addModuleView(AppModuleModel modelData) {
        // Zero width with weight 1 makes every tab take an equal share of the bar's width,
        // whatever its content.
        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        //** ADD BASE LAYOUT **//
        View v = getLayoutInflater().inflate(R.layout.menu_item_xml, null);
        v.setLayoutParams(mparams);

        TextView test = (TextView) v.findViewById(R.id.badge_icon_text);
        ImageView subTabBg1 = (ImageView) v.findViewById(R.id.tab_bg);
        RelativeLayout.LayoutParams tabLayouParame1 = (RelativeLayout.LayoutParams) subTabBg1.getLayoutParams();
        tabLayouParame1.height = (int) (deviceHeight * 0.1f);


        // The width divides by the size of the whole module list, not the number of visible tabs;
        // three modules on a 1080 px screen give 360 px. From five modules on, this layer keeps
        // the width from the layout file.
        if (globalSingleton.getAppModuleList().size() < 5) {
            tabLayouParame1.width = (deviceWidth / globalSingleton.getAppModuleList().size());
        }

        tabLayouParame1.addRule(RelativeLayout.CENTER_IN_PARENT);
        subTabBg1.setLayoutParams(tabLayouParame1);
        subTabBg1.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(this).load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(subTabBg1);

        ImageView subTabBg = (ImageView) v.findViewById(R.id.tab_bg_color);
        RelativeLayout.LayoutParams tabLayouParame = (RelativeLayout.LayoutParams) subTabBg.getLayoutParams();
        tabLayouParame.height = (int) (deviceHeight * 0.1f);

        // From five modules on, the colour layer uses 20% of the screen width, 216 px on a 1080 px
        // screen.
        if (globalSingleton.getAppModuleList().size() < 5) {
            tabLayouParame.width = (deviceWidth / globalSingleton.getAppModuleList().size());
        } else {
            tabLayouParame.width = (int) (deviceWidth * 0.20f);
        }

        subTabBg1.setLayoutParams(tabLayouParame);

        subTabBg.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // setBackgroundColor just above supplies the background drawable, so its alpha can be set
        // directly; opacity "0.5" gives 0.5 × 255 = 127.5, truncated to 127.
        subTabBg.getBackground().setAlpha((int) (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255));

        ImageView four_menu_image = (ImageView) v.findViewById(R.id.four_menu_image);
        RelativeLayout.LayoutParams four_menu_imagep = (RelativeLayout.LayoutParams) four_menu_image.getLayoutParams();
        // The icon is a square 5% of the screen height with a 1% top margin: 96 px with a 19 px
        // margin on a 1920 px screen.
        four_menu_imagep.height = (int) (deviceHeight * 0.05f);
        four_menu_imagep.topMargin = (int) (deviceHeight * 0.01f);
        four_menu_imagep.width = (int) (deviceHeight * 0.05f);
        four_menu_image.setLayoutParams(four_menu_imagep);

        Glide.with(this).load(modelData.getModuleImage()).apply(requestOptions).placeholder(R.drawable.default_image).into(four_menu_image);



        // The badge starts hidden on every tab; only the "messages" tab passes its badge view and
        // badgeCountReceiver to Utility.manageBadgeCount. A null identifier would throw here.
        test.setVisibility(View.GONE);
        if (modelData.getIdentifier().equals("messages")) {
            Utility.manageBadgeCount(this, badgeCountReceiver, test);
        }

        TextView four_menu_text = (TextView) v.findViewById(R.id.four_menu_text);

        // Tab titles show only when the config flag is "1"; otherwise the text view is removed
        // from layout with GONE.
        if (globalSingleton.getAppConfigModel().getShowTabText().equalsIgnoreCase("1")) {

            four_menu_text.setVisibility(View.VISIBLE);
            if (globalSingleton.getAppModuleList().size() < 5) {
                four_menu_text.getLayoutParams().width = (deviceWidth / globalSingleton.getAppModuleList().size());
            } else {
                four_menu_text.getLayoutParams().width = (int) (deviceWidth * 0.2f);
            }

            four_menu_text.setGravity(Gravity.CENTER_HORIZONTAL);
            four_menu_text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // The marquee scrolls only while the text view is selected, and a repeat limit of -1
            // keeps it scrolling without end.
            four_menu_text.setFocusable(true);
            four_menu_text.setSelected(true);
            four_menu_text.setFocusableInTouchMode(true);
            four_menu_text.setSingleLine(true);
            four_menu_text.setMarqueeRepeatLimit(-1);

            four_menu_text.setText(modelData.getTitle());
            four_menu_text.setTypeface(TypefaceUtil.getTypeFace());
            four_menu_text.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
            // Text is sized to fit 2.5% of the screen height, 48 px on a 1920 px screen, and the
            // typeface is set first so the fit uses it.
            four_menu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(four_menu_text.getTypeface(), (int) (deviceHeight * 0.025f)));
        } else {
            four_menu_text.setVisibility(View.GONE);
        }

        v.setTag(modelData);
        menu_bottom_layout.addView(v);

        // Only the More tab of layout 7 gets a click handler here, toggling the left drawer; if
        // the layout has no drawer_layout, the exception is printed and the click does nothing.
        if (ApiParameters.getLayoutId(this) == 7 && modelData.getIdentifier().equalsIgnoreCase("more")) {

            //** DRAWER HANDLING **//
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            });
        }
    }

    /**
     * Linear scan for a module whose identifier is exactly "setting"; the constant sits on the
     * left, so null identifiers are skipped rather than throwing.
     */
    protected boolean hasSettingModule() {
        for (AppModuleModel m : globalSingleton.getAppModuleList()) {
            if ("setting".equals(m.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    protected ArrayList<AppModuleModel> sortAppModuleList(ArrayList<AppModuleModel> modulesList) {
        Collections.sort(modulesList, new AppModuleComparator());
        return modulesList;
    }

    private class AppModuleComparator implements Comparator<AppModuleModel> {

        @Override
        public int compare(AppModuleModel appModuleModel, AppModuleModel t1) {
            // Orders by numeric sort order, ascending, so "2" comes before "10" because the
            // strings are parsed; a non-numeric value throws NumberFormatException out of the
            // sort.
            return Integer.parseInt(appModuleModel.getSortOrder()) - Integer.parseInt(t1.getSortOrder());
        }
    }

    /**
     * Sets up the gallery pager and, for the two supported effects, a paging loop in runnable. For
     * an empty gallery only the handler is created. This method assigns runnable but does not post
     * it; in SLIDING mode the page listener posts it, and each run reposts itself.
     */
    protected void settingHomeImagesAnimations() {
        handler = new Handler();
        if (globalSingleton.getGalleryList().size() > 0) {
            pager = (PagingControllerViewPager) findViewById(R.id.pager);
            HomeImagePagerAdapter homeImagePagerAdapter = new HomeImagePagerAdapter(HomeBaseActivity.this);
            pager.setAdapter(homeImagePagerAdapter);
            pager.setCurrentItem(0);
            // Keeps up to three pages on each side of the current one alive, so nearby gallery
            // pages are not rebuilt while the pager cycles.
            pager.setOffscreenPageLimit(3);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                int pos = pager.getCurrentItem();

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // A scroll that reaches the index equal to the gallery size jumps back to the
                    // first page without animation. In SLIDING mode every other scroll callback
                    // cancels and reposts runnable, so automatic paging resumes 3.5 seconds after
                    // scrolling stops.
                    if (position == globalSingleton.getGalleryList().size()) {
                        pager.setCurrentItem(0, false);
                    } else {
                        if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {
                            pos++;
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 3500);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting a page in SLIDING mode cancels the pending advance; the next
                    // scroll callback schedules it again.
                    if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {
                        handler.removeCallbacks(runnable);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });


            // Fade in mode turns off swiping, so pages change only through runnable, and the
            // transformer swaps sliding for alpha animations.
            if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("fade in")) {
                pager.setPagingEnabled(false);
                pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    private static final float MIN_SCALE = 0.75f;

                    @Override
                    public void transformPage(final View page, float position) {
                        int pageWidth = page.getWidth();
                        // Moving pages three widths per unit of position pushes neighbours far
                        // off-screen, so the change shows as a fade rather than a slide.
                        page.setTranslationX(pageWidth * -position * 3);

                        // Each branch chains a 3.5 second fade starting from the position value to
                        // a 3.5 second fade-out, set once the first animation ends.
                        if (position < -1) { // [-Infinity,-1)


                            final Animation animation1 = new AlphaAnimation(position, 1.0f);
                            animation1.setDuration(3500);
                            animation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                                    animation2.setDuration(3500);
                                    page.setAnimation(animation2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });


                            page.setAnimation(animation1);
                            // This page is way off-screen to the left.
                        } else if (position <= 0) { // [-1,0]

                            // The current and outgoing pages are pinned in place at full size,
                            // undoing the translation set above.
                            page.setTranslationX(0f);
                            page.setScaleX(1f);
                            page.setScaleY(1f);


                            final Animation animation1 = new AlphaAnimation(position, 1.0f);
                            animation1.setDuration(3500);
                            animation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                                    animation2.setDuration(3500);
                                    page.setAnimation(animation2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });


                            page.setAnimation(animation1);

                        } else if (position <= 1) {


                            // The incoming page's alpha runs from position to 1 - position, e.g.
                            // from 0.3 to 0.7.
                            final Animation newAnimation = new AlphaAnimation(position, 1 - position);

                            // Modify the default slide transition to shrink the page as well
                            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                            // Incoming pages shrink toward MIN_SCALE: position 0.5 gives 0.75 +
                            // 0.25 × 0.5 = 0.875, and position 1 gives 0.75.
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);

                            newAnimation.setDuration(3500);
                            newAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation newAnimation2 = new AlphaAnimation(1.0f, 0.0f);
                                    newAnimation2.setDuration(3500);
                                    page.setAnimation(newAnimation2);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });


                            page.setAnimation(newAnimation);

                        } else { // (1,+Infinity]
                            final Animation animation1 = new AlphaAnimation(position, 1.0f);
                            animation1.setDuration(3500);

                            animation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                                    animation2.setDuration(3500);
                                    page.setAnimation(animation2);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });


                            page.setAnimation(animation1);


                            // This page is way off-screen to the right.
                        }
                    }
                });


                // Advances the pager every 7 seconds, wrapping back to the first page
                runnable = new Runnable() {

                    public void run() {

                        int position = pager.getCurrentItem();
                        System.out.println("Position in handler:" + position);
                        // At or past the last page the loop jumps straight to page 0; otherwise it
                        // advances one page without scroll animation, then schedules itself 7
                        // seconds later. With four pages the order is 0, 1, 2, 3, 0.
                        if (position >= (pager.getAdapter().getCount() - 1)) {
                            System.out.println("in if");
                            pager.setCurrentItem(0, false);
                        } else {
                            System.out.println("in else");
                            pager.setCurrentItem(position += 1, false);
                        }

                        handler.postDelayed(runnable, 7000);
                    }
                };

            }
            // SLIDING mode uses reflection to replace ViewPager's private mScroller with a
            // FixedSpeedScroller using a linear interpolator, then builds a 3.5 second
            // smooth-scroll loop. If the field cannot be found or set, the default scroller stays
            // and the loop still runs.
            if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {

                try {

                    Field mScroller;

                    mScroller = ViewPager.class.getDeclaredField("mScroller");

                    System.out.println("mScroller:" + mScroller);

                    mScroller.setAccessible(true);

                    FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext(), new LinearInterpolator());

                    // Swiping is enabled only when the new scroller reports itself finished.
                    if (scroller.isFinished()) {
                        pager.setPagingEnabled(true);
                    } else {
                        pager.setPagingEnabled(false);
                    }

                    mScroller.set(pager, scroller);

                } catch (NoSuchFieldException e) {

                    e.printStackTrace();
                    System.out.println("mScroller:exception");

                } catch (IllegalArgumentException e) {


                } catch (IllegalAccessException e) {

                }

                // Advances the pager every 3.5 seconds with a smooth scroll
                runnable = new Runnable() {

                    public void run() {

                        int position = pager.getCurrentItem();
                        // Same wrap rule as the fade loop, but with smooth scrolling and a 3.5
                        // second period.
                        if (position >= (pager.getAdapter().getCount() - 1)) {
                            System.out.println("in if");
                            pager.setCurrentItem(0, true);
                        } else {
                            System.out.println("in else");
                            pager.setCurrentItem(position + 1, true);
                        }

                        handler.postDelayed(runnable, 3500);
                    }
                };


            }


        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly, with a slide opposite to the forward transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes badgeCountReceiver from LocalBroadcastManager, so a later badge broadcast cannot
        // rebuild the bar of a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeCountReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added gives the activity an empty options menu.
        return true;
    }
}
