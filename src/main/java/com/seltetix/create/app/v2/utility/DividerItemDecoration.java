package com.seltetix.create.app.v2.utility;

import android.content.Context;

/**
 * Divider between the rows of a RecyclerView (the list divider of the theme), for the given orientation
 * (LinearLayoutManager.HORIZONTAL = 0, LinearLayoutManager.VERTICAL = 1).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
