/*
 * Picks the colours for CUE screens from resources and a small preference store. getThemeColor
 * prefers the client colour carried by the data, and saveThemeColor records that colour so later
 * calls without data, or with data lacking it, still get it.
 */
package com.selrodor.live.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;

/**
 * Theme colours: the data's client colour, else the last one stored, else the resource colour.
 */
public final class CueThemeColors {

    private static final String PREFS = "cue_theme";
    private static final String KEY_THEME_COLOR = "theme_color";

    private CueThemeColors() {
    }

    public static int getThemeColor(Context context, @Nullable CUEData data) {
        Integer color = data != null ? data.getClientThemeColor() : null;
        if (color != null) {
            return color;
        }
        // The stored colour comes next; the resource colour is used only when nothing was ever
        // saved.
        return prefs(context).getInt(KEY_THEME_COLOR,
                ContextCompat.getColor(context, R.color.cue_primary_color));
    }

    public static int getBackgroundColor(Context context, @Nullable CUEData data) {
        return ContextCompat.getColor(context, R.color.cue_background_color);
    }

    public static void saveThemeColor(Context context, CUEData data) {
        Integer color = data.getClientThemeColor();
        // A missing client colour leaves the stored one in place rather than clearing it.
        if (color != null) {
            prefs(context).edit().putInt(KEY_THEME_COLOR, color).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
