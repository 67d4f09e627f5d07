package com.belravel.nba.mobile.accounts.api.base;

/**
 * An SSO call answered in a form the app does not know.
 */
public class SSONetworkException extends Exception {
    public SSONetworkException(String message) {
        super(message);
    }
}
