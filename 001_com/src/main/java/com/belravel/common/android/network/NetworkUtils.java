package com.belravel.common.android.network;

import android.content.res.Resources;

import com.belravel.common.android.R;
import com.belravel.common.android.application.BaseApplication;

/**
 * Error text for a request that gave no usable answer: a connection problem when no status came
 * back (code 0 or below), else a server error.
 */
public class NetworkUtils {

    public static String getFallbackErrorTitle() {
        return text(R.string.share_dialog_server_error_title, "Server Error");
    }

    public static String getFallbackErrorMessage(int code) {
        if (code <= 0) {
            return text(R.string.share_dialog_wifi_error_message, "Please check your connection and try again.");
        }
        return text(R.string.share_dialog_server_error_message, "Please try again later.");
    }

    private static String text(int id, String fallback) {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) return fallback;
        try {
            return app.getString(id);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }
}
