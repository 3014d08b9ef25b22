/*
 * Creates one child view for every adapter row and lays them out left to right. Scrolling moves
 * all the children by a single offset, clamped between 0 and the amount the content is wider than
 * the view. A data change only sets a flag and requests layout; the next onMeasure or onLayout
 * then rebuilds every child from the adapter. Every touch goes both to the children and to a
 * GestureDetector. The detector turns drags into offset changes, turns flings into a Scroller
 * animation driven by a self-reposting Runnable, and turns taps into performItemClick on the child
 * under the finger.
 */
package com.seltetix.create.app.v2.news;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that shows its adapter's rows side by side and scrolls sideways (sub-categories of the news and
 * e-store modules). A tap on a row calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the data observer and by setAdapter. The next measure or layout pass rebuilds all
     * children and clears it.
     */
    private boolean dataChanged;
    /**
     * Pixels scrolled from the left. scrollTo keeps it within 0 to maxScrollOffset, and onLayout
     * clamps it again.
     */
    private int scrollOffset;
    /**
     * Set in onLayout and never negative. It is 0 before the first layout, so every scroll is
     * clamped to 0 until then.
     */
    private int maxScrollOffset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Invalidation is handled exactly like a change: in both cases all children are rebuilt on the
     * next layout.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    /**
     * Each run moves the offset to the scroller's current position and posts itself again.
     * scrollTo requests a layout, so every step is drawn, and the loop stops once the fling is
     * finished.
     */
    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling as soon as a finger lands. Returning true makes
                // dispatchTouchEvent report the down as handled, so the rest of the gesture keeps
                // coming to this view.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left. Dragging 30 px to the left
                // raises the offset by 30, which shifts the content left.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because the content moves against the finger: a leftward
                // fling with velocityX −2000 runs the offset upward at 2000, bounded by 0 and
                // maxScrollOffset.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScrollOffset, 0, 0);
                post(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // The tap coordinates and the child hit rectangles are both in this view's
                // coordinates. Child index i equals the adapter position because populate adds
                // exactly one child per row, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer from the old adapter, so its later changes no longer trigger a
        // relayout here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter always starts at the left edge, and its children are built on the next
        // layout pass.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No row is ever marked as selected.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only positions that already have a child are accepted. A child's left edge already
        // includes −scrollOffset, so adding scrollOffset and removing the left padding gives its
        // content position. With padding 10, offset 50 and content x 300, getLeft is 260, and 260
        // + 50 − 10 = 300.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(getChildAt(position).getLeft() + scrollOffset - getPaddingLeft());
        }
    }

    private void scrollTo(int offset) {
        // Clamps before storing; with a maximum of 400, −20 becomes 0 and 500 becomes 400.
        scrollOffset = Math.max(0, Math.min(offset, maxScrollOffset));
        requestLayout();
    }

    /**
     * Makes one child view for every row of the adapter.
     */
    private void populate() {
        // Every child is thrown away and built fresh, with no view recycling. The InLayout variant
        // avoids requesting yet another layout.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView is passed, so the adapter inflates a new row each time.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows without their own layout parameters get their natural width and ask to
                    // fill the height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must exist before they can be measured, so any pending rebuild happens first.
        if (dataChanged) {
            populate();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int availableHeight = Math.max(0, heightSize - verticalPadding);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed pixel width is used exactly. Otherwise the child gets no width limit, since
            // rows can scroll past the edge.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            // Height rules, in order: a fixed child height is used exactly; if the parent sets no
            // limit, neither does the child; a match_parent child under an exact parent gets the
            // padded height exactly; any other case is capped at the padded height.
            if (params.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height;
        // An exact parent height wins. With AT_MOST, the tallest child plus padding is used,
        // capped at the limit. With no limit, the tallest child plus padding is used as it is.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxChildHeight + verticalPadding, heightSize);
        } else {
            height = maxChildHeight + verticalPadding;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Covers data that changed after the last measure: rebuilding without measuring would
        // leave the new children with zero measured sizes, so they are measured at the bounds just
        // given.
        if (dataChanged) {
            populate();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        // The total row width plus both horizontal paddings.
        int contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // For example, three rows of 200 px plus 20 px of padding make 620; in a view 500 px wide
        // the offset can reach 120.
        maxScrollOffset = Math.max(0, contentWidth - (right - left));
        // Clamped again because the content may have shrunk since the offset was set.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);
        int childLeft = getPaddingLeft() - scrollOffset;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is laid out, including rows outside the visible area, one directly after
            // another.
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, and the gesture detector always sees it as well. The event
        // counts as handled if either one handles it.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
