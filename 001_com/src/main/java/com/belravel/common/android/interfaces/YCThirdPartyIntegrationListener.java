package com.belravel.common.android.interfaces;

import java.util.HashMap;

/** Receives the answer to a profile request (YinzThirdPartyIntegrationManager.requestYCProfileForSegment). */
public interface YCThirdPartyIntegrationListener {
    /**
     * @param success  whether the profile could be read
     * @param linked   whether the user's account is linked to the requested segment
     * @param segment  the requested segment, null for the default profile
     * @param profile  profile fields by name (first_name, last_name, email, phone, birth_date, id)
     */
    void linkedProfileAvailable(boolean success, boolean linked, String segment, HashMap<String, String> profile);
}
