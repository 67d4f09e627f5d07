package com.galdador.emkit.main;

/**
 * Receives the ways to earn points.
 */
public interface EarnPointsNotifier {
	void headlineonSuccess(EarnPointModel result);
	void headlinesonError();
}
