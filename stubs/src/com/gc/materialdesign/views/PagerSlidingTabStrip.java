/*
 * Replaces com.gc.materialdesign.views.PagerSlidingTabStrip, from the vendor copy of the material design
 * library the app was built with (not served here; it follows astuetz's PagerSlidingTabStrip): one tab per
 * page title of a ViewPager's adapter; a tap on a tab shows its page, and an indicator line under the tabs
 * follows the pager. The selected tab has its own text and background colours (updateTabStyles).
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Builds one TextView tab per page title of the ViewPager's adapter, and a tap on a tab shows that
 * page. The inner PageListener, once added to the pager, records position and offset so that
 * onDraw slides the indicator and updateTabStyles recolours the selected tab. It then passes each
 * event on to the listener given to setOnPageChangeListener. Setters store a value and then
 * restyle or redraw.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;
    private int tabBgColor = Color.TRANSPARENT;
    private int selectedTabBgColor = Color.TRANSPARENT;

    private boolean shouldExpand = false;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerPadding;
    private int tabPadding;
    private float tabTextSize;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Unlike astuetz's PagerSlidingTabStrip, which reads its colours and sizes from XML
     * attributes, this stub passes attrs only to HorizontalScrollView, so every style comes from
     * the defaults set here or from the setters.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Builds one tab per page title of the pager's adapter. */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager without an adapter gives no tabs here, whereas astuetz's setViewPager throws
        // IllegalStateException.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles(currentPosition);
    }

    /** The text of the tab of a page: its title. */
    protected CharSequence tabTitle(int position) {
        CharSequence title = pager.getAdapter().getPageTitle(position);
        return title == null ? "" : title;
    }

    /** Styles every tab, the one at selectedPosition with the selected colours. */
    public void updateTabStyles(int selectedPosition) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setBackgroundColor(selected ? selectedTabBgColor : tabBgColor);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            // This stub centres the tab in the strip: for example, a 100px tab in a 400px strip
            // scrolls to the tab's left edge minus 150. Astuetz's version subtracts a fixed 52dp
            // scroll offset instead.
            newScrollX -= getWidth() / 2 - tabsContainer.getChildAt(position).getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // indicator line under the current tab, sliding towards the next one while the pager scrolls
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // underline across the whole strip
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // dividers between the tabs
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles(position);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles(currentPosition);
    }

    public void setTabTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles(currentPosition);
    }

    public void setSelectedTabTextColor(int textColor) {
        this.selectedTabTextColor = textColor;
        updateTabStyles(currentPosition);
    }

    public void setTabBgColor(int color) {
        this.tabBgColor = color;
        updateTabStyles(currentPosition);
    }

    public void setSelectedTabBgColor(int color) {
        this.selectedTabBgColor = color;
        updateTabStyles(currentPosition);
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles(currentPosition);
    }

    public Typeface getTypeface() {
        return tabTypeface;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles(currentPosition);
    }
}
