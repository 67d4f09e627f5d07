package com.belravel.nba.mobile.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belravel.android.integrations.rover.RoverIntegration;

/** Permission results that other parts of the app need to know of. */
public class PermissionUtil {

    /** Tells Rover when a location permission (fine or coarse) of the results was granted. */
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
