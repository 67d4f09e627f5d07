/*
 * Firebase Cloud Messaging delivers each push here, and it ends either with one of the handlers or
 * as a stored, visible alert. onMessageReceived copies the data payload into an Intent and offers
 * it to each handler in turn. If none claims it, the text and title come from the data keys first
 * and the notification block second. The message is then added to MessageStore, and
 * showNotification posts it with a tap Intent that carries the alert, title, action, tag and push
 * id. onNewToken acts only for users who have already opted in.
 */
package com.belravel.nba.mobile.c2dm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.messagecentre.Message;
import com.belravel.nba.mobile.messagecentre.MessageStore;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.util.Map;

/**
 * The app's push receiver. A message goes first to the registered interceptors (as an Intent whose
 * extras are its data), then to the third-party integrations and Rover; a message none of them
 * takes that has an alert becomes a stored message-centre Message and a notification whose tap
 * opens StatusNotificationDialogActivity.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * The channel id for push notifications. From Android 8, showNotification creates this channel
     * again before each notify; creating an existing channel does not reset the user's settings
     * for it.
     */
    public static final String CHANNEL_ID = "push_alerts";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Each data pair becomes a String extra, so interceptors read the payload like any Intent.
        // For example, {"alert":"Gates open","action":"x"} gives the extras alert and action.
        Intent push = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            push.putExtra(entry.getKey(), entry.getValue());
        }
        // The order matters: || stops at the first handler that returns true. A push taken by an
        // interceptor never reaches the later handlers, and a taken push is never stored or shown.
        if (BetterC2DMManager.interceptPush(push)
                || YinzThirdPartyIntegrationManager.getInstance().handleThirdPartyPush(remoteMessage)
                || RoverIntegration.INSTANCE.handlePush(data)) {
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The data key "alert" wins over the body of the notification block. The body is used only
        // when alert is null or empty.
        String alert = data.get("alert");
        if (TextUtils.isEmpty(alert) && notification != null) alert = notification.getBody();
        // With no alert text from either source, nothing is stored or shown. A data-only push
        // without "alert" that no handler took is dropped here.
        if (TextUtils.isEmpty(alert)) return;
        String title = data.get("title");
        if (TextUtils.isEmpty(title) && notification != null) title = notification.getTitle();
        // The title comes from the data "title" first, then the notification title, then the
        // push_app_name string.
        if (TextUtils.isEmpty(title)) title = getString(R.string.push_app_name);
        // The test is on the key, not the value. A present "app_id" is used even when it is empty;
        // only an absent key falls back to Config.APP_ID.
        String appId = data.containsKey("app_id") ? data.get("app_id") : Config.APP_ID;

        // The action and push id come from the raw data. The push id goes only into the tap
        // Intent, not into the stored Message.
        Message message = Message.compatMessageFrom(alert, data.get("ycTags"), data.get("action"), data.get("ycAttachmentUrl"), appId, title);
        MessageStore.add(this, message);
        showNotification(message, data.get("action"), data.get("push_id"));
    }

    @Override
    public void onNewToken(String token) {
        // An opted-in user registers again, which hands the new token to everyone who uses it.
        if (BetterC2DMManager.HAS_OPTED_IN) BetterC2DMManager.optIn(true, null);
    }

    private void showNotification(Message message, String action, String pushId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Below that, NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The dialog is started through a PendingIntent from a service, outside any activity,
        // which is why FLAG_ACTIVITY_NEW_TASK is set.
        Intent tap = new Intent(this, StatusNotificationDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(StatusNotificationDialogActivity.EXTRA_MESSAGE, message.getAlert())
                .putExtra(StatusNotificationDialogActivity.EXTRA_TITLE, message.getTitle())
                .putExtra(StatusNotificationDialogActivity.EXTRA_ACTION, action)
                .putExtra(StatusNotificationDialogActivity.EXTRA_PUSH_TAG, message.getTag())
                .putExtra(StatusNotificationDialogActivity.EXTRA_PUSH_ID, pushId);
        // The long receive time is narrowed to its low 32 bits. The result serves as both the
        // notification id and the PendingIntent request code, so two messages get separate
        // notifications only when those bits differ.
        int id = (int) message.getReceiveTime();
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT puts this tap Intent's extras into an existing PendingIntent with
        // the same request code.
        PendingIntent content = PendingIntent.getActivity(this, id, tap,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel clears the notification when tapped. BigTextStyle shows the whole alert when
        // expanded, while the content text shows one line.
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_push)
                .setContentTitle(message.getTitle())
                .setContentText(message.getAlert())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getAlert()))
                .setAutoCancel(true)
                .setContentIntent(content)
                .build());
    }
}
