// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

import android.app.Application;

import java.util.UUID;

public final class Gimbal {
    private static String apiKey;
    private static String instanceId;

    public static void setApiKey(Application application, String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getApplicationInstanceIdentifier() {
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
        }
        return instanceId;
    }

    public static void resetApplicationInstanceIdentifier() {
        instanceId = null;
    }
}
