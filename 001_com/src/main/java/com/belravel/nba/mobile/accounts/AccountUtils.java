package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.util.DLog;

/**
 * Small helpers shared by the account holders.
 */
public class AccountUtils {

    /**
     * Logs the auth data a provider holds. The token is masked unless maskToken is false.
     */
    public static void printAuthData(String provider, String token, String expiration, boolean maskToken) {
        String shownToken = token == null ? "null" : (maskToken ? "<" + token.length() + " chars>" : token);
        DLog.v("YCAuth", provider + " token: " + shownToken + " expires: " + expiration);
    }
}
