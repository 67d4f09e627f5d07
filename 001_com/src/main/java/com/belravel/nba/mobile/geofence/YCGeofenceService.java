/*
 * The service runs once per delivered location batch. It goes foreground at once, takes the last
 * location from the start Intent, copies it to three places and stops. START_NOT_STICKY means the
 * system does not restart it after it is killed.
 */
package com.belravel.nba.mobile.geofence;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.chiefs.R;
import com.google.android.gms.location.LocationResult;

/**
 * Takes a location update from LocationReceiver in the foreground: it becomes the app's best
 * location, the location parameters of the feeds and the Application's location, then the
 * service stops.
 */
public class YCGeofenceService extends Service {

    private static final String CHANNEL_ID = "location";
    private static final int NOTIFICATION_ID = 15;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Going foreground before any work meets the rule that a foreground-started service must
        // call startForeground promptly.
        startForeground(NOTIFICATION_ID, buildNotification());
        // A null intent, or one without a LocationResult, yields no location. The service still
        // leaves the foreground and stops.
        LocationResult result = intent == null ? null : LocationResult.extractResult(intent);
        Location location = result == null ? null : result.getLastLocation();
        if (location != null) {
            // The location goes first to the static best coordinates, then to the feed parameters
            // together with its accuracy, then to the Application if one exists.
            BaseConfig.BEST_LAT = location.getLatitude();
            BaseConfig.BEST_LONG = location.getLongitude();
            ConnectionFactory.setLocationParameters(location.getLatitude(), location.getLongitude(), location.getAccuracy());
            if (BaseApplication.getInstance() != null) BaseApplication.getInstance().setLocation(location);
        }
        // STOP_FOREGROUND_REMOVE also removes the notification, so it is visible only while this
        // method runs.
        stopForeground(STOP_FOREGROUND_REMOVE);
        // stopSelf(startId) stops the service only if no newer start has arrived, so a later
        // update is not cut off.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private android.app.Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // IMPORTANCE_MIN keeps this short-lived notification silent and low in the shade.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.geofence_channel_name), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_push)
                .setContentTitle(getString(R.string.push_app_name))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
