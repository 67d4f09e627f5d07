/*
 * Handles push events through GCMBaseIntentService for the sender Utility.SENDER_ID. A
 * registration or unregistration is rebroadcast with action "REGISTRATION" and type 2 (with the
 * id) or type 3. A card message with title, message and emkit_URL becomes a notification; tapping
 * it opens EMCardActivity with the card query in "emkit_url", which EmViewTransparentActivity
 * turns into a fetch.
 */
package com.galdador.emkit.plugin.external;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.galdador.emkit.main.EMCardActivity;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.utils.Utility;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(Utility.SENDER_ID);
	}

	/*
	 * Flow come here when receiving registration id
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Intent intent = new Intent();
		intent.setAction("REGISTRATION");
		// Type 2 marks a registration; the id extra is added only when an id is present.
		intent.putExtra("REGISTRATION_NOTIFICATION_TYPE", 2);
		if (registrationId != null) {
			intent.putExtra("REGISTRATION_FILED", registrationId);
		}
		context.sendBroadcast(intent);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Intent intent = new Intent();
		intent.setAction("REGISTRATION");
		// Type 3 marks an unregistration and carries no id.
		intent.putExtra("REGISTRATION_NOTIFICATION_TYPE", 3);
		context.sendBroadcast(intent);

	}
	
	protected void onDeletedMessages(Context cntxt, int total) {

	}

	public void onError(Context cntxt, String erroId) {

	}

	
	/*
	 * This method called when card message received
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String emkit_url = intent.getStringExtra("emkit_URL");

		// A message missing any of the three extras produces no notification.
		if (title != null && message != null && emkit_url != null) {
			// URLs not ending in "&" gain one and are cut to start at "card_id=": "x?card_id=5"
			// becomes "card_id=5&". URLs that already end in "&" are passed whole.
			if (!emkit_url.endsWith("&")) {
				emkit_url = emkit_url + "&";
				int startIdx = emkit_url.indexOf("card_id=");
				if (startIdx != -1) {
					emkit_url = emkit_url.substring(startIdx);
				}
			}

			Intent notificationIntent = new Intent();
			notificationIntent.setClassName(context.getPackageName(),
					EMCardActivity.class.getName());
			Bundle bundle = new Bundle();
			bundle.putString("emkit_url", emkit_url);
			notificationIntent.putExtras(bundle);
			// The current time cast to int serves as both request code and notification id, so
			// messages at different times get separate PendingIntents and notifications.
			int notificationType = (int) System.currentTimeMillis();
			// With CLEAR_TOP and SINGLE_TOP, a running EMCardActivity at the top receives the
			// intent through onNewIntent instead of a new instance being created.
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					notificationType, notificationIntent, 0);

			// Notification channels exist only from Android O; creating the same channel id again
			// leaves the existing one in place.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
						new NotificationChannel("emkit_messages", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			}
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this, "emkit_messages")
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.emkit_icon)
					.setContentIntent(pendingIntent)
					.setWhen(System.currentTimeMillis())
					.setSound(
							RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setVibrate(new long[] { 0, 1000 });
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notificationType, mBuilder.build());
		}
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
