package com.seltetix.create.app.v2.restaurant.util;

import android.content.Context;
import android.util.AttributeSet;

import com.gc.materialdesign.views.PagerSlidingTabStrip;

/**
 * Tab strip over a ViewPager (food order categories, news categories, YouTube live/completed tabs):
 * the material design tab strip, with each page title cut to maxChar characters when set.
 */
public class PagerSlidingTabStripFood extends PagerSlidingTabStrip {

    private int maxChar = 0;

    public PagerSlidingTabStripFood(Context context) {
        super(context);
    }

    public PagerSlidingTabStripFood(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxChar(int maxChar) {
        this.maxChar = maxChar;
    }

    @Override
    protected CharSequence tabTitle(int position) {
        String text = super.tabTitle(position).toString();
        return maxChar > 0 && text.length() > maxChar ? text.substring(0, maxChar) + "..." : text;
    }
}
