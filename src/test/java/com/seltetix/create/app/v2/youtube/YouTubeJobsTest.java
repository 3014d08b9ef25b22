/*
 * Walks the YouTube module from its category list to a category's video list and then to the
 * player. Each step taps a list item and follows the screen it starts; the video list is checked
 * for its count and the tapped video's title, and the player for the id of that video.
 */
package com.seltetix.create.app.v2.youtube;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.youtube.model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

/** The YouTube module, from its line in the More list: a category's videos, one of them opened in the player. */
@RunWith(stubserver.NewProcess.class)
public class YouTubeJobsTest {

    @Test
    public void videoOpensThePlayerWithItsId() throws Exception {
        Activity youtube = AppHost.openModule(AppHost.start(), "youtube");
        // The list view itself is waited for, not only its adapter, before it is looked up.
        AppHost.waitFor(() -> youtube.findViewById(R.id.youTubeListView) != null);
        ListView categories = youtube.findViewById(R.id.youTubeListView);
        AppHost.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // Opens the first category, which starts the video list screen.
        categories.performItemClick(null, 0, 0);
        Activity videos = AppHost.follow(youtube);
        assertEquals(YouTubeVideoListActivity.class, videos.getClass());
        ListView list = videos.findViewById(R.id.youTubeSubCategoryListView);
        AppHost.waitFor(() -> list.getAdapter().getCount() > 0);
        // The category holds two videos in the server data; the second is the showroom tour tapped
        // below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Inside our Ubi Road showroom", ((VideoModel) list.getAdapter().getItem(1)).getTitle());

        list.performItemClick(null, 1, 1);
        Activity player = AppHost.follow(videos);
        assertEquals(PlayerViewDemoActivity.class, player.getClass());
        // The player keeps the tapped video's id in its video_id field.
        assertEquals("ubkShowroom1", ((PlayerViewDemoActivity) player).video_id);
    }
}
