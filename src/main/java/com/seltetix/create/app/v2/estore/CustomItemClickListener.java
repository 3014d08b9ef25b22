/*
 * Callback that reports the clicked view and its position in the list.
 */
package com.seltetix.create.app.v2.estore;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
