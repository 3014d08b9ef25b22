/*
 * Registers itself as a global layout listener on the root view when constructed, then on every
 * layout pass compares the root view's height with the visible window frame and flips one opened
 * flag. Listeners are told only when that flag changes, not on every pass. A listener added later
 * hears only about later changes.
 */
package com.seltetix.create.app.v2.utility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches the window of a view and tells its listeners when the soft keyboard opens or closes
 * (the visible part of the window shrinks by more than a quarter of the screen when it opens).
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activityRootView.getRootView().getHeight();
        // heightDiff is the part of the root height that the visible frame leaves out. For
        // example, a root of 2000 px with a frame from top 50 to bottom 1200 gives 2000 - 1150 =
        // 850, which is more than 2000 / 4 = 500, so the keyboard counts as opened with a height
        // of 850.
        final int heightDiff = screenHeight - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < screenHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
