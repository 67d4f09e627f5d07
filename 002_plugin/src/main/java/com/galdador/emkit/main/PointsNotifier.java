package com.galdador.emkit.main;

/**
 * Receives a user's points.
 */
public interface PointsNotifier {
	void pointsonSuccess(PointModel result);
	void pointsonError();
}
