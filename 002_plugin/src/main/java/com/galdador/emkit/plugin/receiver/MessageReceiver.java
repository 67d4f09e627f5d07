/*
 * Turns pushed messages into notifications. Without a "message" extra or a launch intent nothing
 * is shown; otherwise the app's launch intent gets a custom action and the link, is wrapped in a
 * pending intent, and is attached to a notification on the app's own channel.
 */
package com.galdador.emkit.plugin.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galdador.emkit.main.R;

/**
 * Turns a pushed message (extras "title", "message", "link") into a notification that opens the
 * app's start screen with the link as "notifylink".
 */
public class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION_NOTIFICATION_CONFIGURE = "com.galdador.emkit.plugin.NOTIFICATION_CONFIGURE";
	private static final String CHANNEL_ID = "emkit_messages";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message == null) {
			return;
		}
		String title = intent.getStringExtra("title");
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (open == null) {
			return;
		}
		open.setAction(ACTION_NOTIFICATION_CONFIGURE);
		open.putExtra("notifylink", intent.getStringExtra("link"));
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The time in milliseconds, cut to its low 32 bits, is both the request code and the
		// notification id. Messages posted at different moments therefore get their own
		// notification and pending intent instead of replacing earlier ones.
		int id = (int) System.currentTimeMillis();
		PendingIntent pending = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE);
		// Android 8.0 and later do not show a notification without a channel. Creating a channel
		// id that already exists changes nothing else, so repeating this for each message keeps a
		// single channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setContentTitle(title != null ? title : context.getString(R.string.app_name))
				.setContentText(message).setAutoCancel(true).setSmallIcon(R.drawable.emkit_icon)
				.setContentIntent(pending);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
