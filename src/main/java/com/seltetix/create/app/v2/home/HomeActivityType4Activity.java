/*
 * Shows the home screen's image gallery from the shared singleton's gallery list, either as the
 * inherited fade-in animation or as a cover-flow carousel whose taps open the linked module
 * through moduleItemClick. For the "SLIDING" effect, a self-reposting runnable on handlerSliding
 * moves the carousel one item forward every 3.5 s. onResume starts whichever timer matches the
 * configured effect (fade-in uses the inherited handler and runnable at 7 s), and onPause removes
 * both. Sizes come from the inherited deviceWidth and deviceHeight.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.home.adapter.CoverFlowAdapter;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/**
 * Home screen shown when the selected home layout is 4.
 */
public class HomeActivityType4Activity extends HomeBaseActivity {

    /**
     * Assigned only when the gallery list is non-empty; the sliding runnable and the click
     * listener both read it.
     */
    private FeatureCoverFlow mCoverFlow;

    /**
     * Created in every onCreate, but runnableSliding is assigned only on the carousel path when
     * the effect is "SLIDING".
     */
    private Handler handlerSliding;
    private Runnable runnableSliding;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_4);

        // Exactly one banner path runs, chosen by the configured ad service code; any other code
        // shows neither banner.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView),
                    this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInHomeActivity(globalSingleton,
                    (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }

        Utility.showHideStartAdBannerForHomeActivity(globalSingleton,
                (Banner) findViewById(R.id.startAppBanner));

        showFullPageAd();

        // Installs a thread policy that permits every operation, so StrictMode reports nothing on
        // this thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        settingTopBar();

        // The no-argument Handler binds to the looper of the thread running onCreate, so posted
        // runnables run on the UI thread.
        handlerSliding = new Handler();

        // With an empty gallery there is neither a carousel nor a fade-in; mCoverFlow stays null
        // and only the bars are set up.
        if (globalSingleton.getGalleryList().size() > 0) {
            mCoverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);

            // A single image always takes the fade-in branch, even when the effect is "SLIDING",
            // so runnableSliding is not assigned then.
            if (globalSingleton.getAppHomeModel()
                    .getImageGalleryEffect()
                    .equalsIgnoreCase("fade in")
                    || globalSingleton.getGalleryList().size() == 1) {
                mCoverFlow.setVisibility(View.GONE);
                settingHomeImagesAnimations();
            } else {
                final CoverFlowAdapter adapter = new CoverFlowAdapter(this);
                adapter.setData(globalSingleton.getGalleryList());

                // Cover height is half the screen height, e.g. 1920 px gives 960 px.
                mCoverFlow.setReflectionHeight(1);
                mCoverFlow.setCoverHeight((int) (deviceHeight * 0.5));
                mCoverFlow.setAdapter(adapter);
                mCoverFlow.computeScroll();
                // The carousel starts on the first gallery item.
                mCoverFlow.scrollToPosition(0);

                // Builds an AppModuleModel from the gallery entry at the tapped position and
                // passes it to moduleItemClick as the tag of the tapped view.
                mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long l) {
                        AppModuleModel model = new AppModuleModel();
                        model.setIdentifier(
                                globalSingleton.getGalleryList()
                                        .get(position)
                                        .getImageLinkedModuleIdentifier()
                                        .trim());
                        model.setRelationId(globalSingleton.getGalleryList()
                                .get(position)
                                .getImageLinkedModuleRelationId());
                        model.setAppAccess(
                                globalSingleton.getGalleryList()
                                        .get(position)
                                        .getImageLinkedModuleIdentifierAppAccess()
                                        .trim());
                        // Child view id and e-store category and product ids are copied only when
                        // the child id is non-empty; otherwise those fields stay unset on the
                        // model.
                        if (!TextUtils.isEmpty(globalSingleton.getGalleryList()
                                .get(position)
                                .getImageLinkedModuleChildId())) {
                            model.setChildViewId(globalSingleton.getGalleryList()
                                    .get(position)
                                    .getImageLinkedModuleChildId()
                                    .trim());
                            model.setImageLinkedModuleEstoreCategoryId(
                                    globalSingleton.getGalleryList()
                                            .get(position)
                                            .getImageLinkedModuleEstoreCategoryId());
                            model.setImageLinkedModuleEstoreProductId(
                                    globalSingleton.getGalleryList()
                                            .get(position)
                                            .getImageLinkedModuleEstoreProductId());
                        }
                        view.setTag(model);
                        moduleItemClick(view);
                    }
                });

                mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                    @Override public void onScrolledToPosition(int position) {

                    }

                    @Override public void onScrolling() {

                    }
                });

                // With more than two images each cover is half the screen width (1080 px gives 540
                // px); with two it is 90 % (972 px).
                if (globalSingleton.getGalleryList().size() > 2) {
                    mCoverFlow.setCoverWidth((int) (deviceWidth * (0.5)));
                } else {
                    mCoverFlow.setCoverWidth((int) (deviceWidth * (0.9)));
                }

                if (globalSingleton.getAppHomeModel()
                        .getImageGalleryEffect()
                        .equalsIgnoreCase("SLIDING")) {
                    // Advances the cover flow to the next item (wrapping to the first) every 3.5 seconds
                    runnableSliding = new Runnable() {
                        @Override public void run() {
                            // Wraps around: with 4 items, position 3 goes back to 0 and any lower
                            // position moves up by one.
                            int pos = mCoverFlow.getSelectedItemPosition();
                            if (pos >= mCoverFlow.getAdapter().getCount() - 1) {
                                pos = 0;
                            } else {
                                pos++;
                            }
                            // Nudges the carousel before jumping to the next item; for a 1080 px
                            // width, (int)(1080*0.6)=648, then 648*-1*0.5 = -324, minus 10 gives
                            // -334.
                            mCoverFlow.scroll(
                                    (int) (((int) (deviceWidth * 0.6)) * -1 * 0.5f) - 10);
                            mCoverFlow.scrollToPosition(pos);
                            // Reposting itself keeps the loop running after onResume posts it
                            // once, until onPause removes it.
                            handlerSliding.postDelayed(runnableSliding, 3500);
                        }
                    };
                }
            }
        }

        // Runs on every path, including an empty gallery.
        settingBottomBar();
    }

    @Override public void onResume() {
        super.onResume();

        // Null checks on the home model and its effect keep a missing configuration from throwing;
        // only the timer for the matching effect is started.
        if (handler != null
                && globalSingleton.getAppHomeModel() != null
                && globalSingleton.getAppHomeModel().getImageGalleryEffect() != null
                && globalSingleton.getAppHomeModel()
                .getImageGalleryEffect()
                .equalsIgnoreCase("fade in")) {
            handler.postDelayed(runnable, 7000);
        } else if (handlerSliding != null
                && globalSingleton.getAppHomeModel() != null
                && globalSingleton.getAppHomeModel().getImageGalleryEffect() != null
                && globalSingleton.getAppHomeModel()
                .getImageGalleryEffect()
                .equalsIgnoreCase("SLIDING")) {
            // The first carousel step comes 3.5 s after resuming, with the same delay the runnable
            // uses for itself.
            handlerSliding.postDelayed(runnableSliding, 3500);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Together with onResume this stops the timers while the screen is paused and starts a new
        // chain on each resume.
        if (null != handler) handler.removeCallbacks(runnable);
        if (null != handlerSliding) handlerSliding.removeCallbacks(runnableSliding);
    }

    /**
     * Ends this activity directly without calling the superclass's back handling.
     */
    @Override public void onBackPressed() {
        finish();
    }
}
