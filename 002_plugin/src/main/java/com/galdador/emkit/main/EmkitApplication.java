package com.galdador.emkit.main;

import android.app.Application;

/**
 * The host application of the card kit: it receives the kit's analytics states and events and
 * hands them to the analytics tracker.
 */
public class EmkitApplication extends Application implements InternalLogEventNotifier {

	public void logOmnitureState(OmnitureLog log) {
		GATrackerEmkit.init(this);
		GATrackerEmkit.set("&cd", log.getPageName(), true);
	}

	public void logOmnitureEvent(OmnitureLog log) {
		GATrackerEmkit.init(this);
		GATrackerEmkit.logEvent(log.getLinkModule(), log.getLinkType(), log.getLinkName(), null);
	}

	public void sendActionEvent(String url, String title, String cardId, String campaignId) {
		GATrackerEmkit.init(this);
		GATrackerEmkit.logEvent(title, url, cardId, null);
	}

	public void sendCloseEvent() {
		GATrackerEmkit.init(this);
		GATrackerEmkit.logEvent("Card", "Closed", null, null);
	}

	public void sendReportEvent(String event, String cardId, String label, String campaignId) {
		GATrackerEmkit.init(this);
		GATrackerEmkit.logEvent(event, cardId, campaignId, null);
	}
}
