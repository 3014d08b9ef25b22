/*
 * Plays one YouTube video with the YouTube Android Player API, configured through string intent
 * extras in which "1" turns a feature on. onCreate reads the extras into fields and shows the
 * title bar only when it is enabled and a title exists. It then starts player initialization with
 * the developer key. The fields carry the settings to onInitializationSuccess, which loads or cues
 * the video and applies the control flag.
 */
package com.seltetix.create.app.v2.yt_live_streaming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    private String developerKey;
    private String videoTitle;
    private String videoId;
    private String videoTitleBar;
    private String videoControl;
    private String autoPlayVideo;
    private String autoPlayMuted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_view);
        YouTubePlayerView youTubePlayerView =
                (YouTubePlayerView) findViewById(R.id.youtubeView);
        TextView mVideoTitleTv =
                (TextView) findViewById(R.id.tv_video_title);

        if (getIntent() != null) {
            developerKey = getIntent().getStringExtra("developer_key");
            videoTitle = getIntent().getStringExtra("video_title");
            videoId = getIntent().getStringExtra("video_id");
            videoTitleBar =
                    getIntent().getStringExtra("video_title_bar");
            videoControl = getIntent().getStringExtra("video_control");
            autoPlayVideo = getIntent().getStringExtra("autoplay");
            autoPlayMuted = getIntent().getStringExtra("autoplay_muted");
        }

        // Both conditions are needed: with video_title_bar "1" but an empty title, the TextView is
        // set to GONE.
        if (videoTitleBar.equals("1")
                && !TextUtils.isEmpty(videoTitle)) {
            mVideoTitleTv.setVisibility(View.VISIBLE);
            mVideoTitleTv.setText(videoTitle);
        } else {
            mVideoTitleTv.setVisibility(View.GONE);
        }
        // Initialization is asynchronous; the result arrives through this activity's
        // OnInitializedListener methods.
        youTubePlayerView.initialize(developerKey, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // With autoplay "1", loadVideo starts playback even when the player was restored.
        // Otherwise cueVideo only prepares the video, and only on a fresh initialization, so a
        // restored player keeps its current state.
        if (autoPlayVideo.equals("1")) {
            player.loadVideo(videoId);
        } else {
            if (!wasRestored) {
                player.cueVideo(videoId);
            }
        }
        // With video_control "1", the player goes fullscreen in CHROMELESS style, which has no
        // on-screen controls.
        if (videoControl.equals("1")) {
            player.setFullscreen(true);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {

    }

}
