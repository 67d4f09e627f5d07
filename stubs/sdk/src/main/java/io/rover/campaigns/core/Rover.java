/*
 * Stand-in for the Rover SDK (push campaigns, beacons and message centre; an outside service): it
 * keeps the settings, token and tags the app gives it.
 */
package io.rover.campaigns.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class Rover {
    private static Rover shared;

    public final String sdkToken;
    public final Application application;
    public String pushToken;
    public final List<String> tags = new ArrayList<>();
    public boolean locationPermissionGranted;

    private Rover(Application application, String sdkToken) {
        this.application = application;
        this.sdkToken = sdkToken;
    }

    public static synchronized void initialize(Application application, String sdkToken) {
        shared = new Rover(application, sdkToken);
    }

    /** The SDK; null until initialize. */
    public static synchronized Rover getShared() {
        return shared;
    }
}
