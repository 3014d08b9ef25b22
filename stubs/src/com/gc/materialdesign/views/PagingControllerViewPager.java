/*
 * Replaces com.gc.materialdesign.views.PagingControllerViewPager, from the vendor copy of the material design
 * library the app was built with (not served here): a ViewPager whose paging by swipe can be turned off;
 * setCurrentItem still changes the page.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PagingControllerViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public PagingControllerViewPager(Context context) {
        super(context);
    }

    public PagingControllerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
