package com.selrodor.live.utils;

import android.text.util.Linkify;
import android.widget.TextView;

public final class TextViewUtils {

    private TextViewUtils() {
    }

    /**
     * Turns the web addresses and mail addresses of the text into links.
     */
    public static void formatLinks(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }
}
