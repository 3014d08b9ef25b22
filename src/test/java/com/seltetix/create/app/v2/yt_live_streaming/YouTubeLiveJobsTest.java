/*
 * Opens the youtube_live module from a freshly started host and checks the tab screen's live and
 * completed lists by reading the titles of their adapter items. The first test switches to the
 * Completed tab, clicks its second entry and checks that the player opens with that video's id and
 * title. The second test recreates the screen and checks that the live list is filled again.
 */
package com.seltetix.create.app.v2.yt_live_streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubePlayerActivity;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubeTabsActivity;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.AppHost;

/** The YouTube live module, from its line in the More list: the channel's live and completed videos, one played. */
@RunWith(stubserver.NewProcess.class)
public class YouTubeLiveJobsTest {

    @Test
    public void tabsListTheChannelsVideosAndOneOpensThePlayer() throws Exception {
        Activity live = AppHost.openModule(AppHost.start(), "youtube_live");
        assertEquals(YouTubeTabsActivity.class, live.getClass());
        // The lists are not ready as soon as the module opens, so the test waits for this view
        // before reading either list.
        AppHost.waitFor(() -> live.findViewById(R.id.list_completed) != null);
        assertEquals(List.of("Live now: year-end warehouse sale walkthrough"), titles(live.findViewById(R.id.list_live)));

        // Idling after the click lets the tab switch settle before the completed list is read.
        AppHost.textView(live.getWindow().getDecorView(), "Completed").performClick();
        AppHost.idle();
        ListView completed = live.findViewById(R.id.list_completed);
        assertEquals(List.of("Tampines showroom opening day", "Choosing a sofa for a small living room", "Inside our oak workshop"),
                titles(completed));
        // Position 1 is the second title, "Choosing a sofa for a small living room", so the player
        // should get "ubkSofaTalk".
        completed.performItemClick(null, 1, 1);
        Activity player = AppHost.follow(live);
        assertEquals(YouTubePlayerActivity.class, player.getClass());
        assertEquals("ubkSofaTalk", player.getIntent().getStringExtra("video_id"));
        assertTrue(AppHost.visibleTexts(player).contains("Choosing a sofa for a small living room"));
    }

    @Test
    public void theLiveVideosAreListedAgainWhenRecreated() throws Exception {
        Activity live = AppHost.openModule(AppHost.start(), "youtube_live");
        AppHost.waitFor(() -> live.findViewById(R.id.list_completed) != null);
        live.recreate();
        AppHost.idle();
        // Recreation replaces the activity, so the old reference is dropped and the new top
        // activity is read.
        Activity recreated = AppHost.top();
        AppHost.waitFor(() -> recreated.findViewById(R.id.list_live) != null);
        assertEquals(List.of("Live now: year-end warehouse sale walkthrough"), titles(recreated.findViewById(R.id.list_live)));
    }

    /**
     * Keeps adapter order and casts each item to SeparateDataModel; an item of any other type
     * makes the cast throw.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((SeparateDataModel) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

}
