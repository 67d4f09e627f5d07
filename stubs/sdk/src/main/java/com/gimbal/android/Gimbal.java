// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in. Once the app
// sets its key, a broadcast com.gimbal.android.PLACE_EVENT (extras place, event "start" or "end")
// is handed to the place listeners, as the SDK reports a visit.
package com.gimbal.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.UUID;

public final class Gimbal {
    private static String apiKey;
    private static String instanceId;
    private static Application registered;

    public static void setApiKey(Application application, String key) {
        apiKey = key;
        if (registered != application) {
            registered = application;
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PlaceManager.getInstance().visit(new Visit(new Place(intent.getStringExtra("place"))),
                            !"end".equals(intent.getStringExtra("event")));
                }
            }, new IntentFilter("com.gimbal.android.PLACE_EVENT"));
        }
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
