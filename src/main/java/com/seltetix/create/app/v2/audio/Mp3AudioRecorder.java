/*
 * Records microphone audio into one fixed file in the app's private files directory and plays it
 * back, with a single chronometer timing whichever of the two is running. The record button checks
 * RECORD_AUDIO and either starts recording or asks for the permission, and
 * onRequestPermissionsResult starts recording once it is granted. startRecording and startPlaying
 * both end in startTimer, and stopRecording and stopPlaying both end in stopTimer, which switch
 * the three buttons so that only stop is enabled while something runs. onStop ends any recording
 * or playback when the screen is left.
 */
package com.seltetix.create.app.v2.audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.io.File;
import java.io.IOException;

/**
 * Voice recorder (module "voiceRecord"): records from the microphone into a file of the app (AAC), stops,
 * and plays the last recording back. A new recording replaces the previous one.
 */
public class Mp3AudioRecorder extends ModuleBaseActivity {

    /**
     * Request code that ties the answer in onRequestPermissionsResult to the record button's own
     * request.
     */
    private static final int RECORD_AUDIO_PERMISSION_REQUEST = 104;

    private File recordFile;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private Chronometer timer;
    private Button recordButton, stopButton, playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_audio_recorder, "");
        // Fixed name, so every new recording writes over the previous one.
        recordFile = new File(getFilesDir(), "voice_record.m4a");
        timer = (Chronometer) findViewById(R.id.record_timer);
        recordButton = (Button) findViewById(R.id.record_button);
        stopButton = (Button) findViewById(R.id.stop_button);
        playButton = (Button) findViewById(R.id.play_button);
        timer.setTypeface(TypefaceUtil.getTypeFace());
        for (Button button : new Button[]{recordButton, stopButton, playButton}) {
            setButtonColor(button);
        }
        // Play is enabled at start only when a recording from an earlier visit is still on disk.
        playButton.setEnabled(recordFile.exists());

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(Mp3AudioRecorder.this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    ActivityCompat.requestPermissions(Mp3AudioRecorder.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION_REQUEST);
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop serves both modes; each stop method does nothing when its object is null,
                // so calling both stops only whichever is running.
                stopRecording();
                stopPlaying();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlaying();
            }
        });
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MPEG-4 container with AAC audio, matching the .m4a file name.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // After a failed prepare the recorder is released and cleared, so stopRecording later
            // finds nothing running; the timer and buttons are left unchanged.
            recorder.release();
            recorder = null;
            Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        startTimer();
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // No audio data was captured; the output file is not usable.
                recordFile.delete();
            }
            // Release runs even after a failed stop, so the recorder is always freed and cleared.
            recorder.release();
            recorder = null;
            stopTimer();
        }
    }

    private void startPlaying() {
        player = new MediaPlayer();
        try {
            player.setDataSource(recordFile.getAbsolutePath());
            player.prepare();
        } catch (IOException e) {
            player.release();
            player = null;
            Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        // At the end of the file the player is released and the buttons reset, just as if stop had
        // been pressed.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlaying();
            }
        });
        player.start();
        startTimer();
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
            stopTimer();
        }
    }

    private void startTimer() {
        // Resetting the base makes the chronometer count from zero for each recording or playback.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        recordButton.setEnabled(false);
        playButton.setEnabled(false);
        stopButton.setEnabled(true);
    }

    private void stopTimer() {
        timer.stop();
        recordButton.setEnabled(true);
        // Play comes back only if the file exists, so after a stop that deleted an empty recording
        // it stays disabled.
        playButton.setEnabled(recordFile.exists());
        stopButton.setEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted answer to this screen's own request starts recording; a denial leaves the
        // screen as it was.
        if (requestCode == RECORD_AUDIO_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ending recording here also finishes the file, and releasing the player stops playback
        // once the screen is no longer visible.
        stopRecording();
        stopPlaying();
    }
}
