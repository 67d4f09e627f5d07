/*
 * Stand-in for Firebase Cloud Messaging's receiving service (an outside push service): the app's
 * subclass, declared with the MESSAGING_EVENT intent filter, gets each message and each new token.
 * Nothing delivers messages here; the start command's push: action hands them over.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
