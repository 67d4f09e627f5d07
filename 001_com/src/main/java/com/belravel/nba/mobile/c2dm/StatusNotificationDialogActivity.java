/*
 * Handles a tap on a push or geofence notification, and all of its work happens in onCreate. It
 * makes sure an analytics session exists and reads the notification extras. It then records an
 * opened-app event and routes to the action URL through YCUrlResolver, or to the app's own launch
 * intent when there is no action. After that it records view and click events, optionally reports
 * to Adobe, and finishes.
 */
package com.belravel.nba.mobile.c2dm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.chiefs.R;

public class StatusNotificationDialogActivity extends Activity implements View.OnClickListener{
	
	public static final String EXTRA_MESSAGE = "notification dialog extra message";
	public static final String EXTRA_ACTION = "notification dialog extra action";
	public static final String EXTRA_TITLE = "notification dialog extra title";
	public static final String EXTRA_PUSH_TAG = "notification dialog extra push tag";
	public static final String EXTRA_PUSH_ID = "notification dialog extra push id";
	public static final String EXTRA_FROM_GEOFENCE = "notification dialog extra from geofence";

	private String action = "";
	private String tag = "";
	/**
	 * This stays false unless the intent carries EXTRA_FROM_GEOFENCE. It picks the geofence family
	 * of analytics events over the push family.
	 */
	private boolean from_geofence = false;

	String message;

	private String push_id;
		
	private TextView launch;
	private TextView dismiss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A session is started first, so one exists before any of the events below are registered.
		if (!AnalyticsManager.hasCurrentSession())
		{
			AnalyticsManager.startSession(this);
		}

		Intent intent = this.getIntent();
		
		getResources().getString(R.string.push_app_name);
		
		this.action = intent.getStringExtra(EXTRA_ACTION);
		this.tag = intent.getStringExtra(EXTRA_PUSH_TAG);
		this.message = intent.getStringExtra(EXTRA_MESSAGE);
		this.push_id = intent.getStringExtra(EXTRA_PUSH_ID);
		// Because getBooleanExtra defaults to false, an absent extra and an explicit false both
		// leave the push path selected.
		if (intent.hasExtra(EXTRA_FROM_GEOFENCE)) {
			this.from_geofence = intent.getBooleanExtra(EXTRA_FROM_GEOFENCE, false);
		}

		BetterC2DMManager.NotificationUtils.getLines(message);

        setContentView(R.layout.status_notification_dialog_activity);

		// All four analytics calls pass the notification's push_id and Config.APP_ID. The two null
		// arguments are passed as they are.
		if (from_geofence) {
			AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
		} else {
			AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
		}

		// A null or empty action skips URL routing and simply brings up the app's launcher entry.
		if (action != null && action.length() != 0){
			YCUrl url = new YCUrl(action);
			YCUrlResolver.get().resolveUrl(url, this);
		}
		else{
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(launchIntent);
		}

		// View and click events are recorded here whether or not an action URL was present.
		if (from_geofence) {
			AnalyticsManager.registerGeofenceNotificationViewEvent(null, null, push_id, Config.APP_ID);
			AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
		} else {
			AnalyticsManager.registerPushViewEvent(null, null, push_id, Config.APP_ID);
			AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);
		}

		if (AdobeManager.ADOBE_ENABLED) {
			DLog.v("Adobe", "Push notification tracking");
			// Sends the tag, message and push_id taken from the extras. The other arguments are
			// fixed values.
			AdobeManager.trackPushOpenedAppEvent("",tag, message, "na", push_id);
		}
		// The activity closes in the same onCreate that set its layout, so this path never waits
		// for input.
		finish();
	}

	@Override
	public void onClick(View v){
		if(v.equals(dismiss)){
			finish();
		}
		else if(v.equals(launch)){
			if (from_geofence) {
				AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
			} else {
				AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
			}

			// On this path the click event is recorded only when an action URL exists. onCreate,
			// by contrast, records it every time.
			if (action != null && action.length() != 0){

				if (from_geofence) {
					AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
				} else {
					AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);
				}

				YCUrl url = new YCUrl(action);
				YCUrlResolver.get().resolveUrl(url, this);
			}
			else{
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				startActivity(launchIntent);
			}

			if (AdobeManager.ADOBE_ENABLED) {
				DLog.v("Adobe", "Push notification tracking");
				AdobeManager.trackPushOpenedAppEvent("",tag, message, "na", push_id);
			}
			finish();
		}
	}
}
