package com.belravel.nba.mobile.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belravel.android.integrations.rover.RoverIntegration;

/**
 * Hands permission results on to the integrations that need them.
 */
public class PermissionUtil {

    /** Tells Rover once a location permission in the result was granted. */
    public static void propagateLocationPermsToRover(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean location = Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]);
            if (location && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
                return;
            }
        }
    }
}
