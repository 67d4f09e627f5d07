package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract SSO rest method that initializes and configures values and provides
 * a template for how to execute an SSO rest method
 */
public abstract class AbstractSSORestMethod<T extends SSOResource> {
    protected AccountRequestType mRequestType;

    protected boolean bypassCache = false;

    /**
     * Constructs an SSO API request, executes it, handles the response, and returns a
     * {@link SSORestMethodResult} object that packages the API response with the data returned from
     * calling {@link AbstractSSORestMethod#handleSuccessfulResponse(SSOResponse)}
     * if the response code is OK
     *
     * @return the result of the API call and data if the SSO service call was successful
     */
    public SSORestMethodResult<T> execute(){
        // Build the request specific to the API call
        Request request = this.buildRequest();

        // Execute the request and parse the response into a SSOResponse object
        // regardless of failure or success
        SSOResponse ssoResponse = new RestClient().execute(request, bypassCache);
        Node node = ssoResponse.getResponseNode();
        DLog.v("YCAuth|RestMethod",
                "SERVER RESPONSE for type [" + mRequestType + "]: " + (node != null ? node.toNetworkString() : "response node is null"));

        T result = null;

        // If the request was successful (HTTP code 200),
        // then call handleSuccessfulResponse to handle the specific API response
        if (ssoResponse.getHttpResponseCode() == HttpURLConnection.HTTP_OK) {
            result = handleSuccessfulResponse(ssoResponse);
        }

        return new SSORestMethodResult<>(ssoResponse, result);
    }

    /**
     * Constructs the specific SSO API request object required for the API call
     *
     * @return the request object
     */
    protected abstract Request buildRequest();

    /**
     * Handles successfully recieved API reponses explicitly by the specific SSO API objects that implement this abstract API object.
     *
     * If the reponse code is not 200, then it is an unsuccessful call to the API and will be handled generically
     * in another part of the application.
     * @param ssoResponse the object that encapsulates the response node
     * @return the data returned from the call
     */
    protected abstract T handleSuccessfulResponse(SSOResponse ssoResponse);

    public AccountRequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Gets the headers required to access the SSO Rest Service
     * @return a map of the required headers
     */
    protected final Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Accept", "application/xml");
        headers.put("Connection", "close");

        // Only add the custom SSO ticket header if the user is already authenticated.
        if (BelravelAccountManager.isUserAuthenticated()) {
            String ticket = BelravelAccountManager.getCachedAccessTicket();
            headers.put("X-BelraVel-Ticket", ticket);
        }else{
            DLog.v("SSO|RestMethod", "SSO Ticket Header NOT set because not authenticated");
        }

        return headers;
    }
}
