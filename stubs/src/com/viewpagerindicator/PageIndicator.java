/*
 * Replaces com.viewpagerindicator.PageIndicator (Jake Wharton's ViewPagerIndicator, not served here):
 * a view that shows which page of a ViewPager is on screen and follows the pager's page changes.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the library's interface, this one has no setCurrentItem.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Follows this pager from now on. */
    void setViewPager(ViewPager view);

    /** Re-reads the number of pages from the pager's adapter. */
    void notifyDataSetChanged();
}
