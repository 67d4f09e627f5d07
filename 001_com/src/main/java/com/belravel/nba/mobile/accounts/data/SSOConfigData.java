package com.belravel.nba.mobile.accounts.data;

/**
 * The app features that sit behind SSO sign-in.
 */
public class SSOConfigData {

    public enum SSOFeatureType {
        SELBEZA, NONE;

        /** The feature with this name (any case), or NONE. */
        public static SSOFeatureType fromString(String name) {
            for (SSOFeatureType type : values()) {
                if (type.name().equalsIgnoreCase(name)) return type;
            }
            return NONE;
        }
    }
}
