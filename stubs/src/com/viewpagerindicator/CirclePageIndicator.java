/*
 * Replaces com.viewpagerindicator.CirclePageIndicator (Jake Wharton's ViewPagerIndicator, not served here; the
 * app's copy had setUnselectedColor): one dot per page of an androidx ViewPager, in a row, centred. The dot
 * of the page on screen is filled with the fill colour and slides along while the pager scrolls; the other
 * dots are filled with the page (unselected) colour and outlined with the stroke colour.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per adapter page, centred horizontally, plus a filled circle at currentPage
 * plus pageOffset times three radii, updated from the pager's scroll callbacks. Unlike
 * ViewPagerIndicator, this stub reads no XML attributes and handles no touches, and its
 * orientation, centring and lack of snapping are fixed.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        paintPageFill.setStyle(Paint.Style.FILL);
        paintPageFill.setColor(0x00000000);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(0xFFDDDDDD);
        paintStroke.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    public void setPageColor(int pageColor) {
        paintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor) {
        setPageColor(unselectedColor);
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        paintStroke.setColor(strokeColor);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // With no adapter this indicator draws nothing, whereas the library's setViewPager throws
        // IllegalStateException.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        if (currentPage >= count) {
            currentPage = count - 1;
        }

        float threeRadius = radius * 3;
        float shortOffset = getPaddingTop() + radius;
        float longOffset = getPaddingLeft() + radius
                + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - (count * threeRadius) / 2.0f;

        float pageFillRadius = radius;
        if (paintStroke.getStrokeWidth() > 0) {
            pageFillRadius -= paintStroke.getStrokeWidth() / 2.0f;
        }

        for (int i = 0; i < count; i++) {
            float cx = longOffset + i * threeRadius;
            if (paintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, shortOffset, pageFillRadius, paintPageFill);
            }
            if (pageFillRadius != radius) {
                canvas.drawCircle(cx, shortOffset, radius, paintStroke);
            }
        }

        float selectedX = longOffset + (currentPage + pageOffset) * threeRadius;
        canvas.drawCircle(selectedX, shortOffset, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
