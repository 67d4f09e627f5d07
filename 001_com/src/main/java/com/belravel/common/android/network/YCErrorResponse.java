package com.belravel.common.android.network;

import com.belravel.common.android.xml.Node;

/**
 * The XML error body of the app's servers: ErrorCode and UserMessage(Title, Content). The values
 * of the last parsed error are kept in static fields, which ErrorBody reads.
 */
public class YCErrorResponse {

    public static int errorCode;
    public static String errorTitle;
    public static String errorMessage;

    public YCErrorResponse(Node node) {
        Node userMessage = node.getChildWithName("UserMessage");
        errorTitle = userMessage.getTextForChild("Title");
        errorMessage = userMessage.getTextForChild("Content");
        if (errorTitle.isEmpty()) errorTitle = NetworkUtils.getFallbackErrorTitle();
        if (errorMessage.isEmpty()) errorMessage = NetworkUtils.getFallbackErrorMessage(errorCode);
    }
}
