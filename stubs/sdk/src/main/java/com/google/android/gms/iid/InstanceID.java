// Stand-in for the instance-id client of Google Play services (no registry serves it): the token
// is a random id, kept as the GCM registration id of the GCM stand-in until the id is deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The stored token, or a new one; the entity, scope and extras are not checked. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String token = GCMRegistrar.getRegistrationId(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            GCMRegistrar.setRegistrationId(context, token);
        }
        return token;
    }

    public void deleteInstanceID() throws IOException {
        GCMRegistrar.setRegistrationId(context, "");
    }
}
