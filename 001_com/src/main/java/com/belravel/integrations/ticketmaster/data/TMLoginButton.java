package com.belravel.integrations.ticketmaster.data;

/**
 * Which sign-in button the ticketing screens offer (the config's "loginButton").
 */
public enum TMLoginButton {
    TICKETMASTER, SSO, BOTH, NONE;

    /** Case-insensitive; null or unknown text gives TICKETMASTER. */
    public static TMLoginButton loginButtonFromString(String value) {
        if (value != null) {
            for (TMLoginButton button : values()) {
                if (button.name().equalsIgnoreCase(value.trim())) return button;
            }
        }
        return TICKETMASTER;
    }
}
