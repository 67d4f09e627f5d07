package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;

/**
 * The ad banner of a flipper page: an AdWidget banner in its own layout.
 */
public class GoogleAdWidget {
	private final Context context;
	private final Activity activity;
	private final ActivityManager activityManager;

	public GoogleAdWidget(Context context, Activity activity, ActivityManager activityManager) {
		this.context = context;
		this.activity = activity;
		this.activityManager = activityManager;
	}

	public RelativeLayout getGoogleAdLayout() {
		return new AdWidget(context, activity).getAdLayout();
	}
}
