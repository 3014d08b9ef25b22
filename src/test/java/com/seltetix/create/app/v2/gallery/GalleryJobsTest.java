/*
 * Walks the gallery from its category list to one image in the full-screen pager. It opens the
 * first of three categories, waits for the image grid to lay out three cells, and taps the middle
 * cell with real touch events instead of a click call. It then checks that the pager holds all
 * three images, opens on the tapped one and shows its caption.
 */
package com.seltetix.create.app.v2.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

/** The image gallery, from its line in the More list: a category's images, one of them opened in the image pager. */
@RunWith(stubserver.NewProcess.class)
public class GalleryJobsTest {

    @Test
    public void categoryToImagePager() throws Exception {
        Activity gallery = AppHost.openModule(AppHost.start(), "gallery");
        AppHost.waitFor(() -> gallery.findViewById(R.id.gallery_category_list) != null);
        ListView categories = gallery.findViewById(R.id.gallery_category_list);
        // The wait only needs the list to be filled; the exact count of three is asserted
        // afterwards.
        AppHost.waitFor(() -> categories.getAdapter().getCount() > 0);
        assertEquals(3, categories.getAdapter().getCount());
        categories.performItemClick(null, 0, 0);
        Activity images = AppHost.follow(gallery);
        assertEquals(GalleryImageListActivity.class, images.getClass());

        AppHost.waitFor(() -> images.findViewById(R.id.recycler_view) != null);
        RecyclerView grid = images.findViewById(R.id.recycler_view);
        // The child count is the number of laid-out cells, so the wait also ensures that the cell
        // tapped next has a position and a size.
        AppHost.waitFor(() -> grid.getChildCount() == 3);
        // The second cell is tapped, which is why the pager is expected to open at index 1.
        tap(grid, grid.getChildAt(1));
        Activity pager = AppHost.follow(images);
        assertEquals(ShowGalleryImageActivity.class, pager.getClass());
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
        // The pager opening on index 1 shows that the tapped position was passed on to it.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(AppHost.visibleTexts(pager).contains("Bergen armchair"));
    }

    /** A finger's tap on the view, inside the grid. */
    private static void tap(RecyclerView grid, View child) {
        // getLeft and getTop are relative to the grid, which is the coordinate space that
        // dispatchTouchEvent on the grid expects; a cell at left 200 and width 100 gives x 250.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share one down time, as a single gesture needs, and they carry no modifier
        // state.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms later at the same point, so the grid sees a tap rather than a
        // drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }
}
