package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the RxBus by BelravelAccountManager when the user signs in (loggedIn true) or signs
 * out (loggedIn false).
 */
public class UserSSOEvent {
    public final boolean loggedIn;

    public UserSSOEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
