package com.belravel.nba.mobile.accounts.api.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belravel.common.android.network.ConnectionFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom object to encapsulate a request that will be consumed by the {@link RestClient}
 */
public class Request {

    private ConnectionFactory.RequestMethod method;
    private String requestUrl;
    private Map<String, String> headers;
    private String body;
    private HashMap<String, String> params;

    /**
     * Default constructor for a Request object
     * @param method type of the http method to use for the request
     * @param requestUrl url to make the request to
     * @param headers optional headers to add to the request, can supply null
     * @param params optional query parameters to add to the request, can supply null
     * @param body optional request body to use for the request, can supply null
     */
    public Request(ConnectionFactory.RequestMethod method, String requestUrl, Map<String, String> headers, HashMap<String, String> params, String body) {
        this.method = method;
        this.requestUrl = requestUrl;
        this.headers = headers;
        this.body = body;
        this.params = params;
    }

    /**
     * Adds an additional header to the request before it calls execute
     * @param key header name
     * @param value header value
     */
    public void addHeader(String key, String value){
        if(headers == null){
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    /**
     * Adds an additional query param to the request before it calls execute
     * @param key param name
     * @param value param value
     */
    public void addQueryParam(String key, String value){
        if(params == null){
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * Utility method to output a request summary
     */
    public String logRequest(){
        StringBuilder output = new StringBuilder("request URL: " + this.requestUrl);
        output.append("\nMethod: ").append(this.getMethod().name());

        output.append("\nRequest Body: ").append(this.getBody()).append("\n");

        Gson gson = new Gson();

        Type map = new TypeToken<HashMap<String, String>>() { }.getType();

        if(this.getHeaders() != null && !this.getHeaders().isEmpty()){
            // Mask the SSO ticket so it never ends up in logs or crash reports
            Map<String, String> loggedHeaders = new HashMap<>(this.getHeaders());
            if (loggedHeaders.containsKey("X-BelraVel-Ticket")) {
                loggedHeaders.put("X-BelraVel-Ticket", "<redacted>");
            }
            output.append("header: ").append(gson.toJson(loggedHeaders, map)).append("\n");
        }

        if(this.getParams() != null && !this.getParams().isEmpty()){
            output.append("query params: ").append(gson.toJson(this.getParams(), map)).append("\n");
        }

        return output.toString();
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ConnectionFactory.RequestMethod getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return requestUrl;
    }

}
