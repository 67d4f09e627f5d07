package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * One field of the user's profile, as the SSO server sent it.
 */
public class ProfileValue implements Serializable {
    public final String value;

    public ProfileValue(String value) {
        this.value = value == null ? "" : value;
    }
}
