package com.belravel.nba.mobile.gamestats;

import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;

/**
 * The game stats screen of the NBA-family apps; it shows the game's box score.
 */
public class GameStatsTabActivity extends BoxScoreActivity {
}
