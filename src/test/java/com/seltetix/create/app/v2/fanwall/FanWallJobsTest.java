/*
 * Checks the fan wall's post form: an empty post is refused with a field error and nothing is
 * stored, and a filled post is stored on the server with the signed-in account's name and picture
 * link. It then opens the wall and expects the new post first. The server's fanwall_posts array is
 * read once and counted before and after, so the test counts on the server appending to that same
 * array.
 */
package com.seltetix.create.app.v2.fanwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;
import stubserver.FacebookSignIn;

/** The fan wall, from its line in the More list: a post, signed in with Facebook (the stand-in), then the wall. */
@RunWith(stubserver.NewProcess.class)
public class FanWallJobsTest {

    @Test
    public void postIsRecordedAndListedAndOnceEmpty() throws Exception {
        Activity fanWall = AppHost.openModule(AppHost.start(), "fanwall");
        // The module's line leads straight to the post screen, with no list before it.
        assertEquals(FanWallActivity.class, fanWall.getClass());
        JsonArray posts = AppHost.server().data().getAsJsonArray("fanwall_posts");
        int before = posts.size();
        EditText post = fanWall.findViewById(R.id.post);
        // The first tap leaves the field empty on purpose.
        fanWall.findViewById(R.id.postbutton).performClick();
        AppHost.idle();
        // String.valueOf makes a missing error read as "null", so the assertion fails cleanly.
        assertEquals("Please write a comment", String.valueOf(post.getError()));
        assertEquals(before, posts.size());

        String message = "The Kyoto dining set fits our kitchen perfectly. Thank you UBK!";
        post.setText(message);
        fanWall.findViewById(R.id.postbutton).performClick();
        // The published dialog is awaited before the array is read, because the post is sent in
        // the background.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your post has been published.", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // The last entry is read before the size check, which then shows it is the new one.
        JsonObject recorded = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals(before + 1, posts.size());
        assertEquals(message, recorded.get("message").getAsString());
        assertEquals(FacebookSignIn.ACCOUNT_NAME, recorded.get("name").getAsString());
        // The picture link is built from the sign-in helper's account id in a fixed pattern, so
        // any change to the account id changes the expected link.
        assertEquals("http://graph.facebook.com/" + FacebookSignIn.ACCOUNT_ID + "/picture?type=large", recorded.get("image_link").getAsString());

        // The wall is opened only after the post is stored, so the list loaded there must already
        // include it.
        fanWall.findViewById(R.id.see_comments_button).performClick();
        Activity wall = AppHost.follow(fanWall);
        ListView list = wall.findViewById(R.id.listView1);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Position zero has to be the new post, so the wall is expected to list the newest post
        // first.
        CommentDetailModel first = (CommentDetailModel) list.getAdapter().getItem(0);
        assertEquals(message, first.getMessage());
        assertEquals(FacebookSignIn.ACCOUNT_NAME, first.getName());
    }
}
