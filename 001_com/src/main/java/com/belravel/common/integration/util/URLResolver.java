package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;

/**
 * Turns app links (yc://feature/NAME?...) and web links into screens. How a resolved screen is
 * started is the LaunchType.
 */
public abstract class URLResolver {

    public enum LaunchType {
        /** Start the screen on top of the current one. */
        PUSH_TOP,
        /** Only build the Intent; the caller starts it. */
        DO_NOT_LAUNCH
    }

    public abstract boolean isYCUrlSupported(YCUrl ycUrl);

    /** The Intent for the link, started as launchType says; null when nothing opens. */
    public abstract Intent intentForUrl(String url, Context context, LaunchType launchType);

    public Intent resolveUrl(String url, Context context) {
        return intentForUrl(url, context, LaunchType.PUSH_TOP);
    }

    public Intent resolveUrl(String url, Context context, LaunchType launchType) {
        return intentForUrl(url, context, launchType);
    }

    public Intent resolveUrl(YCUrl url, Context context) {
        return resolveUrl(url, context, LaunchType.PUSH_TOP);
    }

    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        return intentForUrl(url == null ? null : url.toStringUrl(), context, launchType);
    }
}
