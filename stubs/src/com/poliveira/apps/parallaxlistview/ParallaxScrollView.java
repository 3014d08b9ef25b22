/*
 * Replaces com.poliveira.apps.parallaxlistview.ParallaxScrollView (poliveira's ParallaxListView library, not
 * served here): a ScrollView whose content scrolls normally, with a header view (setParallaxView) put above
 * the content that scrolls away at half the speed, clipped to its own place.
 */
package com.poliveira.apps.parallaxlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

    private static final float PARALLAX_FACTOR = 0.5f;

    private View parallaxView;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the view above the scrolled content, as its parallax header. */
    public void setParallaxView(View view) {
        FrameLayout header = new FrameLayout(getContext());
        header.addView(view);

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            removeView(content);
            column.addView(content);
        }
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parallaxView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallaxView != null) {
            parallaxView.setTranslationY(t * PARALLAX_FACTOR);
        }
    }
}
