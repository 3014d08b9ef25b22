/*
 * Replaces com.google.android.youtube.player.YouTubePlayer (the YouTube Android Player API, not served here):
 * a plain stand-in that lets the app's player screens run; no video is played or shown.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * The API also has DEFAULT and MINIMAL.
         */
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
