package com.belravel.nba.mobile.accounts.api.base;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.net.HttpURLConnection;

/**
 * Handles executing a custom request object and parsing the response from the server into
 * a custom {@link SSOResponse} object
 */
public class RestClient {

    public SSOResponse execute(Request request, boolean bypassCache) {
        String requestUrl = request.getUrl();
        ConnectionFactory.RequestMethod requestMethod = request.getMethod();

        DLog.v("YCAuth|SSO|RestMethod", "Executing RestClient SSO request at url: " + requestUrl + " method: " + requestMethod.toString());

        byte[] requestBody = requestMethod == ConnectionFactory.RequestMethod.GET ? null : request.getBody().getBytes();

        Connection connection = ConnectionFactory.getConnection(requestUrl, requestMethod, requestBody, request.getHeaders(), request.getParams(), false, false,
                ConnectionFactory.USE_OS_PARAM, true, 30000, 30000, bypassCache);

        DLog.v("YCAuth|RestMethod", "SSO request for url [" + request.getUrl() + "] response code: " + connection.code);

        Node node = null;

        try {
            //If the connection has data, convert it into a Node for the response
            if (connection.data != null) {
                node = NodeFactory.nodeFromBytes(connection.data);
            } else {
                DLog.v("YCAuth", "Connection data is null");
                //If the connection has a successful code and no data, it means an undocumented format was returned
                if(connection.code == HttpURLConnection.HTTP_OK){
                    connection.code = 104;
                    //Log the exception
                    throw new SSONetworkException(request.logRequest() + "\nresponse code: " + HttpURLConnection.HTTP_OK);
                }
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        //If the HTTP code is a successful response, create an SSOResponse object.
        //Objects with successful HTTP codes can STILL return handled errors from the SSO service.
        if (connection.successfulResponse()) {
            return new SSOResponse(node, connection.code);
        } else {
            //Otherwise, it was not a successful response code and the response will be packaged as an error
            return new SSOErrorResponse(node, connection.code, Connection.errorPopupTitle(connection), Connection.errorPopupMessage(connection));
        }
    }
}
