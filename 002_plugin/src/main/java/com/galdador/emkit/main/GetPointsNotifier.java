package com.galdador.emkit.main;

/**
 * Receives the server reply to a points request.
 */
public interface GetPointsNotifier {
	void getPointsonSuccess(String result);
	void getPointsonError();
}
