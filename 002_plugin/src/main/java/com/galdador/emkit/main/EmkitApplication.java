package com.galdador.emkit.main;

import android.app.Application;

import com.galdador.emkit.plugin.utils.Utility;

/**
 * The host application of the card kit: it sets the kit up with the host's API key and push
 * sender id, and receives the kit's analytics states and events and hands them to the analytics
 * tracker.
 */
public class EmkitApplication extends Application implements InternalLogEventNotifier {

	@Override
	public void onCreate() {
		super.onCreate();
		Utility.registereMkitAPIKey(this, getString(R.string.emkit_api_key));
		Utility.utilityInstance.initializeEmkit(this, new EmkitInitialization(this), getString(R.string.emkit_sender_id));
	}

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
