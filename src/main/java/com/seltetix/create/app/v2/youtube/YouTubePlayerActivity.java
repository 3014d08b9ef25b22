/*
 * Hands a YouTube link off to an outside viewer. onCreate goes fullscreen, takes the video id from
 * the "video_link" extra and starts an ACTION_VIEW intent for the standard watch address built
 * from that id.
 */
package com.seltetix.create.app.v2.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.utility.SavedPreferences;

@SuppressWarnings("ALL")
public class YouTubePlayerActivity extends FragmentActivity {

    VideoView myVideoView;
    SavedPreferences sp;

    String video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_player);

        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myVideoView = (VideoView) findViewById(R.id.videoView);
        sp = SavedPreferences.getInstance();
        final String link = getIntent().getStringExtra("video_link");
        final Uri uri = Uri.parse(link);
        // The "v" query parameter is used when present; otherwise the last path segment is taken,
        // as with short links. getQueryParameter needs a hierarchical Uri, hence the first check.
        if (uri.isHierarchical() && uri.getQueryParameter("v") != null) {
            video_id = uri.getQueryParameter("v");
        } else {
            video_id = uri.getLastPathSegment();
        }
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + video_id));
        startActivity(browserIntent);
    }
}
