package com.belravel.common.android.network;

import java.io.InputStream;

/**
 * The result of one request made by ConnectionFactory: status code, body bytes and, on failure,
 * the error text to show.
 */
public class Connection {

    /** HTTP status; 0 until a status line arrives, or a negative code for a local failure. */
    public int code = 0;
    public byte[] data;
    public boolean dataValid = false;
    public Exception exception;
    public String errorTitle;
    public String errorMessage;
    public InputStream stream;
    /** The body of a multipart upload's reply. */
    public String response;
    public long dateHeaderTime;
    public long expireHeaderTime;

    public boolean successfulResponse() {
        return dataValid && data != null;
    }

    public static String errorPopupTitle(Connection connection) {
        if (connection == null || connection.errorTitle == null) return NetworkUtils.getFallbackErrorTitle();
        return connection.errorTitle;
    }

    public static String errorPopupMessage(Connection connection) {
        if (connection == null) return NetworkUtils.getFallbackErrorMessage(0);
        if (connection.errorMessage == null) return NetworkUtils.getFallbackErrorMessage(connection.code);
        return connection.errorMessage;
    }

    @Override
    public String toString() {
        return "Connection{code=" + code + ", bytes=" + (data == null ? 0 : data.length) + "}";
    }
}
