package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.xml.Node;

/**
 * The parsed body (null when there was none) and the HTTP code of one SSO call.
 */
public class SSOResponse {
    private final Node responseNode;
    private final int httpResponseCode;

    public SSOResponse(Node responseNode, int httpResponseCode) {
        this.responseNode = responseNode;
        this.httpResponseCode = httpResponseCode;
    }

    public Node getResponseNode() {
        return responseNode;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
