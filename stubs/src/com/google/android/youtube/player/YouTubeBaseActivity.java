/*
 * Replaces com.google.android.youtube.player.YouTubeBaseActivity (the YouTube Android Player API, not served
 * here): the Activity that hosts YouTubePlayerViews; a plain Activity in this stand-in.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
