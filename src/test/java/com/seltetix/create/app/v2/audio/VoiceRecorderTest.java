/*
 * Walks the voice recorder through permission, a recording of three seconds of main-looper time
 * and its playback, checking after each step which of the record, stop and play buttons are
 * enabled. Time passes only through wait, which advances the main looper's clock, so the timing
 * checks do not depend on real time.
 */
package com.seltetix.create.app.v2.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class VoiceRecorderTest {

    /**
     * Advances the main looper's clock by millis and runs every task due by then.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void voiceRecorder() throws Exception {
        Activity recorder = AppHost.openModule(AppHost.start(), "voiceRecord");
        View record = recorder.findViewById(R.id.record_button);
        View stop = recorder.findViewById(R.id.stop_button);
        View play = recorder.findViewById(R.id.play_button);
        // Nothing has been recorded yet, so play starts disabled.
        assertFalse(play.isEnabled());

        record.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(recorder).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(recorder.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Replays the grant to the activity as the system would after the dialog.
        recorder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Record is disabled while recording runs.
        assertFalse(record.isEnabled());
        wait(3000);
        stop.performClick();
        assertTrue(play.isEnabled() && record.isEnabled());

        // the 3 s recording plays for 3 s
        play.performClick();
        assertTrue(stop.isEnabled() && !play.isEnabled());
        // At 2900 ms the 3000 ms recording is still playing.
        wait(2900);
        assertFalse(play.isEnabled());
        // 200 ms more makes 3100 ms, past the end, so playback has finished and the buttons return
        // to their idle state.
        wait(200);
        assertTrue(play.isEnabled() && !stop.isEnabled());
    }
}
