/*
 * Builds the player screen entirely in code, with no layout file. A vertical white layout stacks
 * the title, an optional description and a disclaimer string resource, then a VideoView that takes
 * the remaining height. Playback starts at once when a video URL extra is present. Text colours
 * come from Config resource ids, and black is used when an id is 0.
 */
package com.belravel.vrplayer;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.vrplayer.config.Config;

/**
 * Plays a VR video (extras "Cardboard Activity Extra Title/Description/Video URL/Is Live") with
 * the player's title and the VR disclaimer above it. The video is shown flat: the stereo VR
 * renderer is not part of this build.
 */
public class CardboardActivity extends Activity {

    public static final String EXTRA_TITLE = "Cardboard Activity Extra Title";
    public static final String EXTRA_DESCRIPTION = "Cardboard Activity Extra Description";
    public static final String EXTRA_VIDEO_URL = "Cardboard Activity Extra Video URL";
    public static final String EXTRA_IS_LIVE = "Cardboard Activity Extra Is Live";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The title extra wins and Config.activityTitle is the fallback. The first text row reads
        // getTitle() afterwards, so it shows whichever of the two was set.
        setTitle(title != null ? title : Config.activityTitle);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(text(getTitle().toString(), Config.primaryColor));
        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if (description != null) layout.addView(text(description, Config.secondaryColor));
        // Config.disclaimerString is a string resource id, resolved here for the current locale.
        layout.addView(text(getString(Config.disclaimerString), Config.secondaryColor));

        VideoView video = new VideoView(this);
        // A height of 0 with weight 1 gives the video all the vertical space left after the text
        // rows.
        layout.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        // Without a URL the VideoView stays empty and no error is shown.
        if (url != null) {
            video.setVideoURI(Uri.parse(url));
            video.start();
        }
    }

    private TextView text(String value, int colorRes) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // A colour id of 0 means no colour was configured, so black is used instead of a resource
        // lookup that would fail.
        view.setTextColor(colorRes != 0 ? getColor(colorRes) : Color.BLACK);
        return view;
    }
}
