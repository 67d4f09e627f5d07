/*
 * On success a HeadlineModel is handed over; an error carries nothing.
 */
package com.galdador.emkit.main;

/**
 * Receives the headlines.
 */
public interface HeadLineNotifier {
	void headlineonSuccess(HeadlineModel result);
	void headlinesonError();
}
