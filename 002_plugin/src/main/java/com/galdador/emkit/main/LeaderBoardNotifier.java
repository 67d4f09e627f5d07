package com.galdador.emkit.main;

/**
 * Receives one leader board page.
 */
public interface LeaderBoardNotifier {
	void leaderonSuccess(LeaderBoardModel result);
	void leadersonError();
}
