package com.selrodor.live.utils;

import android.text.TextUtils;

public final class StringFallbacks {

    private StringFallbacks() {
    }

    /**
     * Returns the value, or the fallback when the value is null or empty.
     */
    public static String getOrDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
