/*
 * The screen is a bare vertical LinearLayout with one text row per team. populate reads both
 * layout, made in populateViews, and data, made in loadWithNode, so it works only after both have
 * run.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nfl.chiefs.R;

import java.util.Collections;

/**
 * A game's box score (the "YinzMenuActivity id param" game), loaded from the box score feed:
 * each team with its score.
 */
public class BoxScoreActivity extends LoadingActivity {

    private BoxScoreData data;
    private LinearLayout layout;

    @Override
    protected void populateViews() {
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    protected String getLoadingUrl() {
        String id = getIntent().getStringExtra(EXTRA_ID);
        String url = super.getLoadingUrl();
        // Without an id extra, the base URL is used unchanged. With id "42", the URL gains the
        // query parameter id=42.
        return id == null ? url : ConnectionFactory.addQueryParameters(url, Collections.singletonMap("id", id));
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new BoxScoreData(node);
    }

    @Override
    protected void populate() {
        // Clearing first means a repeated populate replaces the two rows instead of adding two
        // more.
        layout.removeAllViews();
        // The away team is always the first row and the home team the second.
        layout.addView(row(data.awayTeam, data.awayScore));
        layout.addView(row(data.homeTeam, data.homeScore));
    }

    private TextView row(String team, String score) {
        TextView view = new TextView(this);
        // The text is the team, two spaces, then the score as given by the feed, e.g. "Lakers
        // 101".
        view.setText(team + "  " + score);
        view.setTextSize(20);
        return view;
    }
}
