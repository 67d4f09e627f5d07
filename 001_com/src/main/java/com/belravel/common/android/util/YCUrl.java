package com.belravel.common.android.util;

import android.net.Uri;

import java.io.Serializable;

/**
 * An app link, yc://feature/NAME?key=value..., or any other URL. The feature is the first path
 * segment: the part after "yc://feature/" (for yc://action/TOAST, "TOAST").
 */
public class YCUrl implements Serializable {

    public static final String SCHEME = "yc";

    private final String url;

    public YCUrl(String url) {
        this.url = url == null ? "" : url.trim();
    }

    private Uri uri() {
        return Uri.parse(url);
    }

    public boolean isYCLink() {
        return SCHEME.equalsIgnoreCase(uri().getScheme());
    }

    /** "feature" or "action" for an app link. */
    public String getHost() {
        return uri().getHost();
    }

    public String getFirstPathSegment() {
        java.util.List<String> segments = uri().getPathSegments();
        return segments.isEmpty() ? null : segments.get(0);
    }

    /** The decoded value, or null when the parameter is absent. */
    public String getQueryParameter(String key) {
        try {
            return uri().getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public String getQueryParameterIgnoreCase(String key) {
        try {
            for (String name : uri().getQueryParameterNames()) {
                if (name.equalsIgnoreCase(key)) return uri().getQueryParameter(name);
            }
        } catch (UnsupportedOperationException e) {
            // not a hierarchical URL
        }
        return null;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
