package com.galdador.emkit.main;

/**
 * Receives the leader board rows that match a search.
 */
public interface LeaderBoardSearchNotifier {
	void leaderboardSearchOnSuccess(LeaderBoardModel result);
	void leadersboardSearchOnError();
}
