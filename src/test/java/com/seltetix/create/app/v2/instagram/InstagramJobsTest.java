/*
 * Opens the Instagram module and checks that its grid lists exactly three media items, whose image
 * URLs must come in the server's order, and that the empty-list text is hidden.
 */
package com.seltetix.create.app.v2.instagram;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppHost;

/**
 * The single test needs no setup beyond starting the app and opening the module.
 */
@RunWith(stubserver.NewProcess.class)
public class InstagramJobsTest {

    @Test
    public void theInstagramGridShowsTheAccountsMedia() throws Exception {
        Activity instagram = AppHost.openModule(AppHost.start(), "instagram");
        GridView grid = instagram.findViewById(R.id.instagram_grid);
        // The wait is on exactly three items, since the grid fills after the activity opens.
        AppHost.waitFor(() -> grid.getAdapter().getCount() == 3);

        List<String> images = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            images.add(((ZoomImageModel) grid.getAdapter().getItem(i)).getImage());
        }
        // List equality checks the order too, so the grid must keep the server's order.
        assertEquals(List.of("https://www.ubkfurniture.com.sg/images/instagram/teak-dining-320.jpg",
                "https://www.ubkfurniture.com.sg/images/instagram/linen-sofa-320.jpg",
                "https://www.ubkfurniture.com.sg/images/instagram/year-end-sale-320.jpg"), images);
        // The empty-state text is gone once the grid has items.
        assertEquals(View.GONE, instagram.findViewById(R.id.empty_text_view).getVisibility());
    }
}
