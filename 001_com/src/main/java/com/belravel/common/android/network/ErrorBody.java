/*
 * Turns a failed OkHttp response into an error title and message, parsed from a JSON or an XML
 * body. When parsing fails or yields nothing, it falls back to NetworkUtils' generic text for the
 * status code. The XML path passes through static fields of YCErrorResponse, so it is synchronized
 * across all callers.
 */
package com.belravel.common.android.network;

import com.google.gson.Gson;
import com.belravel.common.android.loading.DataTypeAdapter;

import okhttp3.Response;

/**
 * Class to parse public errors from backend
 */
public class ErrorBody {

    private String errorTitle;
    private String errorMessage;

    ErrorBody(String errorTitle, String errorMessage) {
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    public static ErrorBody getFromJSONResponse(Response response) {
        ErrorBody errorBody = null;
        try {
            Gson gson = new Gson();
            // Reading the body consumes it. An empty body makes Gson return null, and a body that
            // is not JSON throws, so either case leads to the fallback below.
            errorBody = gson.fromJson(response.body().string(), ErrorBody.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (errorBody == null) {
            errorBody = new ErrorBody(NetworkUtils.getFallbackErrorTitle(), NetworkUtils.getFallbackErrorMessage(response.code()));
        }

        return errorBody;
    }

    /**
     * Synchronized on the class because the status code is written to, and the title and message
     * read from, static YCErrorResponse fields. Without the lock, concurrent calls could mix their
     * values.
     */
    public static synchronized ErrorBody getFromXMLResponse(Response response) {
        YCErrorResponse errorBody = null;
        try {
            YCErrorResponse.errorCode = response.code();
            errorBody = DataTypeAdapter.responseToType(response, YCErrorResponse.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (errorBody == null) {
            return new ErrorBody(NetworkUtils.getFallbackErrorTitle(), NetworkUtils.getFallbackErrorMessage(response.code()));
        } else {
            return new ErrorBody(YCErrorResponse.errorTitle, YCErrorResponse.errorMessage);
        }
    }

    String toJSONString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getErrorMessage(){
        return this.errorMessage;
    }

    public String getErrorTitle(){
        return this.errorTitle;
    }
}
