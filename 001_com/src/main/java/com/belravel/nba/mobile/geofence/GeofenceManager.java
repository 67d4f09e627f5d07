package com.belravel.nba.mobile.geofence;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.DLog;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Follows the user's location once it is granted: the fused location provider delivers updates to
 * LocationReceiver, which hands them to YCGeofenceService.
 */
public class GeofenceManager {

    private static final long INTERVAL_MILLIS = 15 * 60 * 1000L;

    /**
     * Starts location updates when location is granted; without the grant nothing happens (the
     * permission result calls init again).
     */
    public static void init(Context context, boolean requestUpdates) {
        if (!requestUpdates || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, INTERVAL_MILLIS).build();
            LocationServices.getFusedLocationProviderClient(context)
                    .requestLocationUpdates(request, LocationReceiver.getPendingIntent(context));
        } catch (RuntimeException e) {
            DLog.e("Location updates unavailable", e);
        }
    }
}
