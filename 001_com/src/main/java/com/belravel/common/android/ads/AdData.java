package com.belravel.common.android.ads;

/**
 * Kinds of ads the ad server names in its "type" values.
 */
public class AdData {

    public enum Type {
        IMAGE, AUDIO, VIDEO, YOUTUBE, WEB, HTML, UNKNOWN;

        /** Case-insensitive; unknown or blank text gives UNKNOWN. */
        public static Type fromString(String type) {
            if (type == null) return UNKNOWN;
            for (Type t : values()) {
                if (t.name().equalsIgnoreCase(type.trim())) return t;
            }
            return UNKNOWN;
        }
    }
}
