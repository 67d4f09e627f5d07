package com.belravel.nba.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.util.Locale;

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
        return Config.getBaseUrl() + "/Logos/" + tricode.toUpperCase(Locale.ROOT) + "_" + backgroundType.name().toLowerCase(Locale.ROOT) + ".png";
    }

    /** The team's primary colour: the colour resource team_primary_TRICODE where there is one, else the app's team_primary. */
    public static int primaryColorIntForTriCode(String tricode) {
        Context context = BaseApplication.getInstance();
        int id = TextUtils.isEmpty(tricode) ? 0
                : context.getResources().getIdentifier("team_primary_" + tricode.toLowerCase(Locale.ROOT), "color", context.getPackageName());
        return ContextCompat.getColor(context, id != 0 ? id : R.color.team_primary);
    }
}
