/*
 * Drives the scoreboard module as a user would: the add button's dialog puts a player in the list,
 * each row's plus and minus buttons change that player's score, and the reset button's dialog
 * empties the list. The helpers read rows through AppHost.waitFor, so a row that is only drawn
 * after the main looper runs is waited for rather than read too early.
 */
package com.seltetix.create.app.v2.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class ScoreBoardJobsTest {

    private static void addPlayer(Activity board, String name, String score) {
        board.findViewById(R.id.Btn3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.player_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.player_score)).setText(score);
        dialog.findViewById(R.id.add_player_button).performClick();
        // Runs the looper so the new row is laid out before the next add or read.
        AppHost.idle();
    }

    private static View row(ListView list, int position) {
        // The list draws its children only after layout, so this waits, for at most ten seconds,
        // until a row exists at this position.
        AppHost.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String score(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.player_score_text_view)).getText().toString();
    }

    @Test
    public void twoPlayersScoreUpAndDownAndAreReset() throws Exception {
        Activity board = AppHost.openModule(AppHost.start(), "score");
        ListView list = board.findViewById(R.id.myList);
        addPlayer(board, "Wei Ming", "5");
        // An empty score field: the row then shows 0, as the check on row 1 below shows.
        addPlayer(board, "Siew Ling", "");
        assertEquals("Wei Ming", ((TextView) row(list, 0).findViewById(R.id.player_text_view)).getText().toString());
        assertEquals("0", score(list, 1));

        row(list, 0).findViewById(R.id.plus_button).performClick();
        row(list, 1).findViewById(R.id.negative_button).performClick();
        assertEquals("6", score(list, 0));
        assertEquals("-1", score(list, 1));

        // Three billion is above the int range (2147483647), so this checks that a score that
        // large survives a plus: it becomes 3000000001.
        addPlayer(board, "Ah Kow", "3000000000");
        row(list, 2).findViewById(R.id.plus_button).performClick();
        assertEquals("3000000001", score(list, 2));

        board.findViewById(R.id.reset_score_button).performClick();
        // Tapping the dialog's cancelButton is what empties the list here, as the two checks after
        // the idle show.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        AppHost.idle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(board.findViewById(R.id.reset_score_button).isEnabled());
    }
}
