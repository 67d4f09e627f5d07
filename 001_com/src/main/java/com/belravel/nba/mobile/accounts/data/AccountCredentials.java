package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.AuthenticationType;

/**
 * What the user gave to link a third-party account: a token, or an account id and password.
 */
public class AccountCredentials {
    public AuthenticationType accountType;
    public String token;
    public String accountId;
    public String accountPass;
}
