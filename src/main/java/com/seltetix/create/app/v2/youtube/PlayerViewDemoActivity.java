/*
 * Plays one video inside the app's embedded YouTube player. onCreate reads the "video_link" extra,
 * pulls the video id out of it and then asks the server for the developer key. The player view is
 * initialized only when that key arrives, and the library then calls onInitializationSuccess,
 * which cues the stored video_id. The id must therefore be parsed before getDeveloperKey runs,
 * because the callback reads it.
 */
package com.seltetix.create.app.v2.youtube;

import android.os.Bundle;
import android.view.Window;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeDeveloperKey;

@SuppressWarnings("ALL")
public class PlayerViewDemoActivity extends YouTubeFailureRecoveryActivity {
    /**
     * Id parsed from the link in onCreate and read later by onInitializationSuccess.
     */
    String video_id;
    protected GenericProgressDialog progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playerview_demo);
        progressBar = new GenericProgressDialog(PlayerViewDemoActivity.this);
        final String link = getIntent().getStringExtra("video_link");
        // extract the video id from a watch link or a short link
        if (link.contains("v=")) {
            // Watch-style link: the id runs from just after "v=" to the next "&", or to the end of
            // the string, so "watch?v=abc&t=5" gives "abc".
            int start = link.indexOf("v=") + 2;
            int end = link.indexOf("&", start);
            video_id = end >= 0 ? link.substring(start, end) : link.substring(start);
        } else {
            // Short link: the id is the last path segment with any query cut off, so "/abc?si=x"
            // gives "abc".
            video_id = link.substring(link.lastIndexOf("/") + 1);
            if (video_id.contains("?")) {
                video_id = video_id.substring(0, video_id.indexOf("?"));
            }
        }
        YouTubePlayerView youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youtube_view.setMinimumHeight(200);
        youtube_view.setMinimumWidth(200);
        getDeveloperKey(youtube_view);
    }

    private void getDeveloperKey(final YouTubePlayerView youTubeView) {
        ApiClient.getDeveloperKey(PlayerViewDemoActivity.this, progressBar, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    YouTubeDeveloperKey youTubeDeveloperKey = (YouTubeDeveloperKey) object;
                    // The player needs the key to initialize, so it is set up only here, after the
                    // request returns a non-null result.
                    youTubeView.initialize(youTubeDeveloperKey.getDeveloperkey(), PlayerViewDemoActivity.this);
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(PlayerViewDemoActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its previous state, so the video is cued only on a fresh start.
        // Cueing loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(video_id);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
