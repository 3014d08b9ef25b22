/*
 * Opens the messages inbox from home, checks that it holds four messages, then taps messages by
 * the module they link to. tap scans the adapter's MessageDetailModel items and clicks the first
 * one whose module matches. After news is opened and closed, the home message must lead back to
 * the very home activity the test started with, and the inbox must be finishing.
 */
package com.seltetix.create.app.v2.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.home.HomeActivityType1Activity;
import com.seltetix.create.app.v2.news.NewsModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The messages inbox: its list, and each message opening the module it links to. */
@RunWith(NewProcess.class)
public class MessagesJobTest {

    /** Taps the message that links to the module. */
    private static void tap(ListView list, String module) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching uses the model's module name, not the row's position, so the test does not
            // depend on the order of the list.
            if (((MessageDetailModel) list.getAdapter().getItem(i)).getModule().equals(module)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails loudly when no message links to the module, rather than letting the test carry on
        // without a tap.
        throw new IllegalArgumentException("No message for " + module);
    }

    @Test
    public void readTheMessagesAndOpenTheirModules() throws Exception {
        Activity home = AppHost.start();
        Activity messages = AppHost.openModule(home, "messages");
        ListView list = messages.findViewById(R.id.contact_sub_category_list);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(messages).contains("Our showroom is closed on 25 December. Merry Christmas from the UBK Furniture team!"));

        tap(list, "news");
        Activity news = AppHost.follow(messages);
        assertEquals(NewsModuleActivity.class, news.getClass());
        // Going back and idling puts the inbox on top again before the next tap.
        news.findViewById(R.id.back_button).performClick();
        AppHost.idle();

        // the home message returns to the home screen the app opened on
        tap(list, "home");
        // assertSame demands the same instance, so a freshly created home screen would fail here.
        assertSame(home, AppHost.follow(messages));
        assertEquals(HomeActivityType1Activity.class, AppHost.top().getClass());
        assertTrue(messages.isFinishing());
    }
}
