/*
 * HomeRow items are adapted to two row kinds: type 1 for scores games and 0 for headers, with only
 * game rows enabled. getView reuses the convert view of the same type and fills in the text, the
 * status and two logos. A cached logo is shown at once. Otherwise the logo view is hidden and a
 * fetch starts with the game as its token, so the listener given to setCacheListener can find the
 * row to refresh. That fetch uses handler and listener as they are at the time, null if
 * setCacheListener has not yet run.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;

/**
 * Rows of a list of {@link HomeRow}s: a game of the scores (away team on the left, home team on
 * the right, their logos loaded through the cache listener with the game as token), or a header.
 */
public class HomeListAdapter extends ArrayListAdapter<HomeRow> {

    private ImageCache.ImageCacheListener cacheListener;
    private Handler handler;

    public HomeListAdapter(Context context, ArrayList<HomeRow> rows) {
        super(context, rows);
    }

    /** Logos that are not cached yet are reported to the listener through the handler. */
    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        this.cacheListener = listener;
        this.handler = handler;
    }

    @Override
    public int getViewTypeCount() {
        // This count must match the distinct values getItemViewType returns (0 and 1). It lets the
        // list recycle header views only into headers and game rows only into game rows.
        return 2;
    }

    @Override
    public int getItemViewType(HomeRow item) {
        return item.type == HomeRow.Type.SCORES_GAME ? 1 : 0;
    }

    @Override
    public boolean isEnabled(HomeRow item) {
        // Header rows are not enabled, so they take no clicks and show no selection.
        return item.type == HomeRow.Type.SCORES_GAME;
    }

    @Override
    protected View getView(View v, HomeRow item, int position) {
        if (item.type != HomeRow.Type.SCORES_GAME) {
            if (v == null) v = inflate.inflate(R.layout.home_row_header, null);
            format.formatTextView(v, R.id.home_row_header_text, item.header);
            return v;
        }
        ScoresGame g = item.scoresGame;
        if (v == null) v = inflate.inflate(R.layout.scores_game_row, null);
        // The row is tagged with its game id, so a recycled row can be matched to the game it now
        // shows.
        v.setTag(g.game_id);
        format.formatTextView(v, R.id.scores_game_away, g.getAwayTeamName() + "  " + g.getAwayScore());
        // The home line is prefixed with "@", e.g. "@ Lakers  101", while the away line has no
        // prefix.
        format.formatTextView(v, R.id.scores_game_home, "@ " + g.getHomeTeamName() + "  " + g.getHomeScore());
        String status;
        // Final takes precedence, then a game in progress, then a scheduled game. For example, a
        // final game shows the scores_final text, " · ", then the date; a live game shows its
        // period and clock.
        if (g.isGameFinal()) {
            status = context.getString(R.string.scores_final) + " · " + g.getGameDate();
        } else if (g.isCurrentGame()) {
            status = g.period + " " + g.clock;
        } else {
            status = g.getGameDate() + " " + g.getGameTime();
        }
        // The venue is appended to every kind of status after " · ".
        format.formatTextView(v, R.id.scores_game_status, status + " · " + g.getVenue());
        showLogo(v, R.id.schedule_item_logo_left, LogoFactory.logoUrl(g.getAwayTricode(), LogoFactory.BackgroundType.LIGHT), g);
        showLogo(v, R.id.schedule_item_logo_right, LogoFactory.logoUrl(g.getHomeTricode(), LogoFactory.BackgroundType.LIGHT), g);
        return v;
    }

    private void showLogo(View row, int id, String url, ScoresGame token) {
        Bitmap cached = ImageCache.cachedImageForUrl(url);
        if (cached != null) {
            format.formatImageView(row, id, cached);
            format.setViewVisibility(row, id, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the row does not shift when
            // the image arrives.
            format.setViewVisibility(row, id, View.INVISIBLE);
            // A missing image is requested on each bind; the game token identifies which row the
            // result belongs to.
            ImageCache.retreiveImage(handler, url, cacheListener, token);
        }
    }
}
