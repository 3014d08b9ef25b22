/*
 * Loads the images of one gallery category from the API and shows them either in a swipeable pager
 * or by handing them to a grid fragment, chosen by the layout id in the response. onCreateView
 * reads the category id from the arguments and starts the request, and the result arrives in
 * onSuccess or onError through the OnComplete callback. For pager layouts with more than one
 * image, applyAnimationOnPager may put a repeating Runnable on the shared Handler that moves to
 * the next page on a timer. onResume and onPause repost and cancel that same Runnable, so it runs
 * only while the fragment is resumed.
 */
package com.seltetix.create.app.v2.gallery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.animations.FixedSpeedScroller;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.gallery.adapter.CustomGalleryPagerAdapter;
import com.seltetix.create.app.v2.gallery.fragments.grid.GalleryImagesFragment;
import com.seltetix.create.app.v2.gallery.model.GalleryImageListModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryImagesListFragment extends BaseFragment implements ApiInterface.OnComplete {
    /**
     * this class display the paging view images of gallery.
     */
    private final Handler handler = new Handler();
    public PagingControllerViewPager pager;
    public CustomGalleryPagerAdapter galleryPagerAdapter;
    /**
     * Holds the layout id string from the response and is set only for the pager layouts;
     * applyAnimationOnPager compares it to decide whether to add the page change listener.
     */
    public String isSlideShow;
    private TextView emptyTextView;
    private String categoryId;
    /**
     * Starts empty, so the check for "4" in onResume is false before any response arrives.
     */
    private String galleryLayoutId = "";
    /**
     * Stays null until applyAnimationOnPager builds the auto-advance task for layout "1" or "4";
     * onResume tests for null before reposting it.
     */
    private Runnable runnable;

    /**
     * Image list from the last successful response; the page listener compares scroll positions
     * against its size.
     */
    private ArrayList<ZoomImageModel> imageUrls;

    /**
     * Stores the category id under "category_id", the same key onCreateView reads back.
     */
    public static Fragment newInstance(Context context, String categoryId) {

        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        return Fragment.instantiate(context, GalleryImagesListFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in is not used for the root's layout
        // parameters.
        View inflate = inflater.inflate(R.layout.fragment_gallery_images, null, false);


        // Without arguments categoryId stays null, and the request is still made with it.
        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
        }


        pager = (PagingControllerViewPager) inflate.findViewById(R.id.pager);
        emptyTextView = (TextView) inflate.findViewById(R.id.empty_text_view);
        // The request starts on every onCreateView, so recreating the view fetches the images
        // again.
        getGalleryImages();
        return inflate;
    }

    /**
     * For getting Gallery Images
     */
    private void getGalleryImages() {
        // Shows the progress indicator first; onSuccess and onError both hide progressBar1 again.
        setProgressDialog();
        HashMap<String, String> imageGalleryMap = ApiParameters.getImageGalleryMap(getActivity(), categoryId);
        // Passes this fragment as the callback, so the response arrives in onSuccess or onError.
        ApiClient.ModuleManagement.getImageGallery(getActivity(), progressBar1, imageGalleryMap, this);
    }

    @Override
    public void onSuccess(final Object response) {
        // Hidden before any checks, so the indicator goes away on every path, including the ones
        // that show the error dialog.
        progressBar1.setProgressVisibility(View.INVISIBLE);

        // Any response that is not a GalleryImageListModel is treated as a failure.
        if (response != null && response instanceof GalleryImageListModel) {
            try {
                GalleryImageListModel model = (GalleryImageListModel) response;
                galleryLayoutId = model.getInfo().getGalleryLayout();

                imageUrls = model.getInfo().getGallery();

                // map the layout id to a display type; unknown ids show nothing
                int layoutType = -1;
                // Switching on a null layout id throws a NullPointerException, which the catch
                // below turns into the error dialog. Example: id "4" gives type 1 (pager with the
                // fade transformer), and "2" gives type 3 (grid).
                switch (galleryLayoutId) {
                    case "0":
                        layoutType = 0;
                        break;
                    case "4":
                        layoutType = 1;
                        break;
                    case "1":
                        layoutType = 2;
                        break;
                    case "2":
                        layoutType = 3;
                        break;
                    case "3":
                        layoutType = 4;
                        break;
                    default:
                        break;
                }


                // Types 0 to 2 (ids "0", "4", "1") use the pager in this view. Types 3 and 4 (ids
                // "2", "3") add a grid fragment instead.
                switch (layoutType) {
                    case 0:
                    case 1:
                    case 2:
                        // Recorded before applyAnimationOnPager, which reads it.
                        isSlideShow = galleryLayoutId;
                        if (imageUrls != null && imageUrls.size() > 0) {
                            galleryPagerAdapter = new CustomGalleryPagerAdapter(getActivity(), imageUrls);
                            pager.setAdapter(galleryPagerAdapter);
                            pager.setCurrentItem(0);
                            // Keeps up to three pages on each side of the current one alive in the
                            // pager.
                            pager.setOffscreenPageLimit(3);
                            pager.setPageMargin(0);

                            // for handling Slide show effect
                            if (imageUrls.size() > 1) {
                                // A single image gets no listener, transformer or timer, so it
                                // stays still.
                                applyAnimationOnPager();
                            }


                        } else {
                            // The empty message is made visible only in the two empty-list
                            // branches; a non-empty list leaves it as the layout defines it.
                            emptyTextView.setVisibility(View.VISIBLE);
                            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                        }
                        break;
                    case 3:
                    case 4:
                        // The grid fragment is added to the host's fragment_container through a
                        // ModuleBaseActivity cast. A host of another type makes the cast throw,
                        // and the catch turns that into the error dialog.
                        if (imageUrls != null && imageUrls.size() > 0) {
                            ((ModuleBaseActivity) getActivity()).addFragment(R.id.fragment_container, GalleryImagesFragment.newInstance(getActivity(), imageUrls, galleryLayoutId));
                        } else {
                            emptyTextView.setVisibility(View.VISIBLE);
                            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception while building the views, including a null info object in the
                // model, ends in the same error dialog.
                ApiClient.showErrorDialog(getActivity());
            }
        } else {
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onError(final RestError error) {
        // Network or server failure: hide the indicator and show the shared error dialog, with no
        // retry from here.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    /**
     * for apply slide show effects on pager
     */
    private void applyAnimationOnPager() {

        // In practice only layout "1" reaches this listener. onSuccess calls this method only for
        // ids "0", "4" and "1", and isSlideShow equals the layout id.
        if (isSlideShow.equals("1") || isSlideShow.equals("true")) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                int pos = pager.getCurrentItem();

                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    // An index equal to the image count is one past the last page, so the pager
                    // jumps back to the first page without animation.
                    if (i == imageUrls.size()) {
                        pager.setCurrentItem(0, false);
                    } else {
                        // With the SLIDING effect each scroll callback cancels and reposts the
                        // auto-advance task, so it fires 3500 ms after the last scroll movement
                        // rather than on a fixed beat. A user swipe therefore delays the next
                        // automatic step.
                        if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {
                            pos = pos + 1;
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 3500);
                        }
                    }
                }

                @Override
                public void onPageSelected(int arg0) {

                    if (globalSingleton.getAppHomeModel().getImageGalleryEffect().equalsIgnoreCase("SLIDING")) {
                        // Cancels the pending advance when a page is selected; the scroll
                        // callbacks that follow post it again.
                        handler.removeCallbacks(runnable);

                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }
        // Layout "0" matches neither case, so its pager gets no timer or transformer.
        switch (galleryLayoutId) {
            case "1":
                // swap in a fixed speed scroller through reflection
                try {
                    // ViewPager keeps its scroller in a private field, and reflection replaces it
                    // so page changes use FixedSpeedScroller with a linear interpolator. If the
                    // field is missing, the default scroller stays and the timer below is still
                    // set up.
                    Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                    System.out.println("mScroller:" + mScroller);
                    mScroller.setAccessible(true);
                    FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext(), new LinearInterpolator());
                    // This check runs once, when the scroller is created, and sets whether the
                    // user can swipe; it is not re-evaluated later.
                    if (scroller.isFinished()) {
                        pager.setPagingEnabled(true);
                    } else {
                        pager.setPagingEnabled(false);
                    }
                    mScroller.set(pager, scroller);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    System.out.println("mScroller:exception");

                } catch (IllegalArgumentException | IllegalAccessException e) {

                }

                // Moves one page ahead with a smooth scroll every 3500 ms and wraps to the first
                // page after the last. Example with 5 images: items 0 to 3 go to the next item,
                // and item 4 (4 >= 5 - 1) goes back to 0. Each run reposts itself, so the loop
                // continues until removeCallbacks is called.
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        int currentItem = pager.getCurrentItem();
                        if (currentItem >= pager.getAdapter().getCount() - 1) {
                            System.out.println("in if");
                            pager.setCurrentItem(0, true);
                        } else {
                            System.out.println("in else");
                            pager.setCurrentItem(currentItem + 1, true);
                        }
                        handler.postDelayed(runnable, 3500);

                    }
                };
                // The first advance comes 3500 ms after setup, the same delay onResume uses for
                // this layout.
                handler.postDelayed(runnable, 3500);

                break;
            case "4":
                // User swiping is turned off, so this layout changes pages only through the timer
                // below.
                pager.setPagingEnabled(false);
                // The transformer shifts each page by three widths against its offset and starts a
                // 3500 ms alpha animation. When that animation ends, its listener gives the page a
                // 3500 ms fade from 1 to 0.
                pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    private static final float MIN_SCALE = 0.75f;

                    @Override
                    public void transformPage(final View page, float position) {
                        // Example: at position 0.5 on a page 400 px wide, translationX is 400 * 3
                        // * -0.5 = -600. Pages between -1 and 0 reset this to 0 below.
                        page.setTranslationX(page.getWidth() * 3 * -position);
                        Animation anim = null;
                        if (position < -1) {
                            // This page is way off-screen to the left.

                            anim = new AlphaAnimation(position, 1.0f);
                            anim.setDuration(3500);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    Animation anim1 = new AlphaAnimation(1.0f, 0.0f);
                                    anim1.setDuration(3500);
                                    page.setAnimation(anim1);
                                }
                            });
                            page.setAnimation(anim);
                        } else if (position <= 0) {
                            // This page is still sort of on-screen to the left.


                            page.setTranslationX(0);
                            page.setScaleX(1);
                            page.setScaleY(1);

                            anim = new AlphaAnimation(position, 1.0f);
                            anim.setDuration(3500);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    Animation anim1 = new AlphaAnimation(1.0f, 0.0f);
                                    anim1.setDuration(3500);
                                    page.setAnimation(anim1);
                                }
                            });
                            page.setAnimation(anim);
                        } else if (position <= 1) {

                            // This page is sort of on screen to the right.

                            anim = new AlphaAnimation(position, 1.0f - position);

                            // Example: position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875, so pages
                            // shrink linearly from full size at 0 to 0.75 at 1. The alpha
                            // animation in this branch starts and ends at 0.5.
                            float scaleFactor = MIN_SCALE
                                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);
                            anim.setDuration(3500);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    Animation anim1 = new AlphaAnimation(1.0f, 0.0f);
                                    anim1.setDuration(3500);
                                    page.setAnimation(anim1);
                                }
                            });
                            page.setAnimation(anim);
                        } else {
                            // This page is way off-screen to the right.

                            anim = new AlphaAnimation(position, 1.0f);
                            anim.setDuration(3500);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    Animation anim1 = new AlphaAnimation(1.0f, 0.0f);
                                    anim1.setDuration(3500);
                                    page.setAnimation(anim1);
                                }
                            });
                            page.setAnimation(anim);
                        }
                    }
                });

                // Moves one page ahead every 7000 ms without a scroll animation, and after the
                // last page it jumps back to 0 with the same check as the layout "1" task. The
                // pre-increment moves the pager to currentItem + 1.
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        int currentItem = pager.getCurrentItem();
                        System.out.println("Position in handler:" + currentItem);

                        if (currentItem >= pager.getAdapter().getCount() - 1) {
                            System.out.println("in if");
                            pager.setCurrentItem(0, false);
                        } else {
                            System.out.println("in else");
                            pager.setCurrentItem(++currentItem, false);
                        }
                        handler.postDelayed(runnable, 7000);

                    }
                };
                handler.postDelayed(runnable, 7000);
                break;
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // Reposts the task after a pause, removing any pending copy first so only one loop runs.
        // The delay matches the layout: 7000 ms for "4" and 3500 ms otherwise.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, "4".equals(galleryLayoutId) ? 7000 : 3500);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (handler != null) {
            // Stops the auto-advance loop while the fragment is not resumed.
            handler.removeCallbacks(runnable);
        }

    }
}
