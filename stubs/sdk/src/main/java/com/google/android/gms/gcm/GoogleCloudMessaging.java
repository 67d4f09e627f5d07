// Stand-in for the GCM client of Google Play services (no registry serves it, and there is no push
// server); the registration token is kept by the old GCM client's stand-in (GCMRegistrar).
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }
}
