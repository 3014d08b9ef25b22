/*
 * Builds a full-screen black ViewPager in code, fills it through a pager adapter over a static
 * image list, and jumps to the page named by the position extra. Because the list is static,
 * setImageList has to run before the activity starts, and the list stays until it is replaced.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.gallery.adapter.CustomGalleryPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows images full screen, one per page (with their captions), starting at the image of extra "position".
 * The images are handed over with {@link #setImageList(ArrayList)} before the activity is started.
 */
public class ShowGalleryImageActivity extends BaseActivity {

    private static ArrayList<ZoomImageModel> imageList = new ArrayList<ZoomImageModel>();

    public static void setImageList(ArrayList<ZoomImageModel> images) {
        imageList = images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ViewPager viewPager = new ViewPager(this);
        // Giving the code-built pager an id lets the framework save and restore its state, which
        // it skips for views that have no id.
        viewPager.setId(R.id.pager);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(viewPager);
        viewPager.setAdapter(new CustomGalleryPagerAdapter(this, imageList));

        int position = 0;
        // Position defaults to 0 and is used only when the extra is an Integer; a missing extra,
        // or one of another type, leaves the first page showing. For example, an extra of 3 opens
        // the fourth image.
        if (getIntent().getExtras() != null) {
            Serializable extra = getIntent().getExtras().getSerializable("position");
            if (extra instanceof Integer) {
                position = (Integer) extra;
            }
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // finish() runs first, and overridePendingTransition then replaces the default exit
        // animation with the two slide animations.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
