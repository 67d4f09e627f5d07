package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Unit and colour helpers for views.
 */
public class UiUtils {

    /** Density-independent pixels to pixels on this device's screen. */
    public static int dpToPixels(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int pixelsFromDips(int dips, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics()));
    }

    /**
     * A colour written as hex, with or without '#': RRGGBB or AARRGGBB. Blank or malformed text
     * gives the colour resource instead.
     */
    public static int colorFromHex(Context context, String hex, @ColorRes int defaultColor) {
        if (!TextUtils.isEmpty(hex)) {
            String value = hex.trim();
            try {
                return Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException e) {
                // falls back to the resource
            }
        }
        return ContextCompat.getColor(context, defaultColor);
    }
}
