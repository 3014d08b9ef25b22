/*
 * Replaces com.google.android.youtube.player.YouTubePlayerView (the YouTube Android Player API, not served
 * here): a plain stand-in that lets the app's player screens run. It shows nothing; initialize() hands the
 * listener, on the main thread, a player whose calls do nothing.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new SilentPlayer(), false);
            }
        });
    }

    private static final class SilentPlayer implements YouTubePlayer {

        @Override
        public void loadVideo(String videoId) {
        }

        @Override
        public void cueVideo(String videoId) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
