package com.seltetix.create.app.v2.youtube;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screens: the screen hands itself to its player view as the initialization listener and,
 * when the player cannot start, tells the user why.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, String.valueOf(errorReason), Toast.LENGTH_LONG).show();
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
