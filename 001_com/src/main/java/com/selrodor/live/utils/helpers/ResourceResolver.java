package com.selrodor.live.utils.helpers;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resolves an image reference of the form "res://name" to a bundled drawable; 0 for anything else.
 */
public final class ResourceResolver {

    private static final String SCHEME = "res://";

    private ResourceResolver() {
    }

    public static int resolveResource(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME)) {
            return 0;
        }
        return context.getResources().getIdentifier(url.substring(SCHEME.length()), "drawable",
                context.getPackageName());
    }
}
