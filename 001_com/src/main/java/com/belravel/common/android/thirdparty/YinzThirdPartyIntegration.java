package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.common.android.interfaces.YCThirdPartyIntegrationListener;

import java.util.HashMap;

/**
 * Base of an outside integration (an SDK that needs the user's profile, the push token and a
 * share of the push messages). It keeps the last linked profile it received; subclasses add what
 * their SDK needs.
 */
public class YinzThirdPartyIntegration implements YCThirdPartyIntegrationListener {

    public static final String PROFILE_ID = "id";
    public static final String PROFILE_FIRST_NAME = "first_name";
    public static final String PROFILE_LAST_NAME = "last_name";
    public static final String PROFILE_EMAIL = "email";
    public static final String PROFILE_PHONE = "phone";

    /** The user's id in the integration's own system (the requested segment's id). */
    public String sdkID = "";
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String phoneNumber = "";
    public String pushToken;

    @Override
    public void linkedProfileAvailable(boolean success, boolean linked, String segment, HashMap<String, String> profile) {
        if (!success || !linked || profile == null) return;
        sdkID = valueOf(profile, PROFILE_ID);
        firstName = valueOf(profile, PROFILE_FIRST_NAME);
        lastName = valueOf(profile, PROFILE_LAST_NAME);
        email = valueOf(profile, PROFILE_EMAIL);
        phoneNumber = valueOf(profile, PROFILE_PHONE);
    }

    private static String valueOf(HashMap<String, String> profile, String key) {
        String value = profile.get(key);
        return value == null ? "" : value;
    }

    /** The Intent to open for an incoming intent (such as a push tap) this integration owns, else null. */
    public Intent handleThirdPartyIntent(Context context, Intent intent) {
        return null;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /** Whether this integration consumed the push message. */
    public boolean handleThirdPartyPush(RemoteMessage remoteMessage) {
        return false;
    }

    /** The user signed out: the profile is forgotten. */
    public void ycSSOLogout() {
        sdkID = "";
        firstName = "";
        lastName = "";
        email = "";
        phoneNumber = "";
    }
}
