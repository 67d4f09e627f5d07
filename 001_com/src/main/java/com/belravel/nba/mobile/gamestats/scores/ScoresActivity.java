/*
 * Shows a list of game scores grouped by day, built from a loaded XML node. loadWithNode wraps the
 * node in ScoresData, then populate flattens it into HomeRow items (one header row per day,
 * followed by one row per game) and hands them to the adapter. The adapter reports finished logo
 * downloads back to onImageRetreived, which finds the visible row by game id and fills its left or
 * right logo slot. Tapping a game row opens a stats screen chosen by app configuration.
 */
package com.belravel.nba.mobile.gamestats.scores;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.HomeListAdapter;
import com.belravel.nba.mobile.home.HomeRow;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;

public class ScoresActivity extends ListLoadingActivity<HomeRow> implements ImageCache.ImageCacheListener
{
	private ScoresData data;
	private ArrayList<HomeRow> scoresRows;

	@Override
	protected void loadWithNode(Node node)
	{
		// populate iterates this object, so it must be set before populate runs.
		data = new ScoresData(node);
	}

	@Override
	protected void populate()
	{
		// The list is rebuilt on each call, so a repeated load replaces the rows rather than
		// appending. For example, two days with three and two games give 2 + 5 = 7 rows.
		scoresRows = new ArrayList<>();
		for (ScoresDay d : data)
		{
			scoresRows.add(new HomeRow(d.name));
			for (ScoresGame g : d)
			{
				scoresRows.add(new HomeRow(g));
			}
		}

		listAdapter.setItems(scoresRows);
		list.invalidateViews();
	}

	@Override
	protected void populateTitlebar()
	{
		if (TextUtils.isEmpty(mTitle)) mTitle = getResources().getString(R.string.scores_activity);
		super.populateTitlebar();
	}

	@Override
	public void onImageRetreived(String url, Bitmap bmp, Object token)
	{
		if (token instanceof ScoresGame)
		{
			ScoresGame g = (ScoresGame) token;

			// Rows are found by a tag equal to the game id. A row not currently attached to the
			// list yields null, and the bitmap is then not shown.
			View itemView = list.findViewWithTag(g.game_id);
			if (itemView != null && bmp != null)
			{
				int whichLogo = R.id.schedule_item_logo_left;
				// Only the away team's light-background logo goes to the left slot; any other URL
				// goes to the right slot.
				if (!url.equals(LogoFactory.logoUrl(g.away_team.triCode, LogoFactory.BackgroundType.LIGHT)))
				{
					whichLogo = R.id.schedule_item_logo_right;
				}
				format.formatImageView(itemView, whichLogo, bmp);
				format.setViewVisibility(itemView, whichLogo, View.VISIBLE);
			}
		} else if (token instanceof ScheduleGame)
		{
			ScheduleGame g = (ScheduleGame) token;
			View itemView = list.findViewWithTag(g.id);
			if (itemView != null && bmp != null)
			{
				// When the URL is the opponent's logo, it is the home logo exactly when our team
				// is away. For example, home=true with the opponent's URL gives false, which
				// selects the left slot.
				boolean isHomeTeamLogo = (url.equals(LogoFactory.logoUrl(g.opponentTriCode, LogoFactory.BackgroundType.LIGHT))) ? !g.home : g.home;

				int whichLogo = R.id.schedule_item_logo_left;
				if (isHomeTeamLogo) whichLogo = R.id.schedule_item_logo_right;

				format.formatImageView(itemView, whichLogo, bmp);
				format.setViewVisibility(itemView, whichLogo, View.VISIBLE);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HomeRow rowItem = listAdapter.itemAtIndex(position);
		Intent i;

		// Day header rows and any other row types match no case and do nothing.
		switch (rowItem.type)
		{
			case SCORES_GAME:
			case SCHEDULE:
				if (Config.isNBAFeature() || Config.isWNBAApp() ||
						Config.isNHLApp() || Config.isAHLApp())
				{
					i = new Intent(this, GameStatsTabActivity.class);
					i.putExtra("YinzMenuActivity id param", rowItem.game.id);
					i.putExtra("Game stats tab activity extra selected type", 0);
				} else
				{
					i = new Intent(this, BoxScoreActivity.class);
					i.putExtra("YinzMenuActivity id param", rowItem.scoresGame.game_id);
				}
				super.startActivity(i);
				break;
		}

	}

	@Override
	protected ArrayListAdapter<HomeRow> getAdapter()
	{
		HomeListAdapter adapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
		adapter.setCacheListener(this, mainHandler);
		return adapter;
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_sched;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_SCORES;
	}
}
