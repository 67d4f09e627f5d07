package com.galdador.emkit.main;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * The card kit's analytics tracker: it sets fields and sends events through the app's tracker.
 */
public class GATrackerEmkit {
	private static Tracker tracker;

	public static void init(Context context) {
		if (tracker == null) {
			tracker = EasyTracker.getInstance(context);
		}
	}

	public static void set(String key, String value) {
		if (tracker != null) {
			tracker.set(key, value);
		}
	}

	/**
	 * Sets the field, then sends it as an app view when send is true.
	 */
	public static void set(String key, String value, boolean send) {
		set(key, value);
		if (send && tracker != null) {
			tracker.send(MapBuilder.createAppView().set(key, value).build());
		}
	}

	public static void logEvent(String category, String action, String label, Long value) {
		if (tracker != null) {
			tracker.send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}
}
