/*
 * Adds an even gap of mSpace pixels around grid items. Every item gets the gap on its left, right
 * and bottom, and only adapter position 0 also gets it on top, so stacked items share a single
 * gap. The no-argument constructor leaves mSpace at 0, which adds no gap.
 */
package com.seltetix.create.app.v2.gallery.fragments.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpacesItemDecoration(int space) {
        this.mSpace = space;


    }

    public SpacesItemDecoration() {
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;

        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
