/*
 * Replaces com.google.android.youtube.player.YouTubeInitializationResult (the YouTube Android Player API, not
 * served here): why a player could not start. The stand-in player always starts, so it names no reason.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
