package com.galdador.emkit.main;

/**
 * Implemented by the host application: receives the analytics states and events of the cards.
 */
public interface InternalLogEventNotifier {
	void logOmnitureState(OmnitureLog log);
	void logOmnitureEvent(OmnitureLog log);
	void sendActionEvent(String url, String title, String cardId, String campaignId);
	void sendCloseEvent();
	void sendReportEvent(String event, String cardId, String label, String campaignId);
}
