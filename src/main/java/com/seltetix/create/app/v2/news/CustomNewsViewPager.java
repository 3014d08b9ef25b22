package com.seltetix.create.app.v2.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the news category tabs whose swiping can be turned off; pages then change only through the tab strip.
 */
public class CustomNewsViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomNewsViewPager(Context context) {
        super(context);
    }

    public CustomNewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
