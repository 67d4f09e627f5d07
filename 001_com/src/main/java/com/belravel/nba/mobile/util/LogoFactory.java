package com.belravel.nba.mobile.util;

import android.text.TextUtils;

import com.belravel.nba.mobile.util.config.Config;

/**
 * Team logos by tri-code, in the variant for the background they sit on. They are served beside
 * the content, under /Logos of the base URL.
 */
public class LogoFactory {

    public enum BackgroundType {
        LIGHT, DARK, FLAG
    }

    /** Null when there is no tri-code. */
    public static String logoUrl(String tricode, BackgroundType backgroundType) {
        if (TextUtils.isEmpty(tricode)) {
            return null;
        }
        return Config.getBaseUrl() + "/Logos/" + tricode.toUpperCase() + "_" + backgroundType.name().toLowerCase() + ".png";
    }
}
