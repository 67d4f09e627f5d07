package quadatro.webservices;

import org.json.JSONObject;

/**
 * Same shape as IGIAPICallback, but also passes an error_code alongside the raw response.
 */
public interface IGIWebServicesCallback {

    /**
     * Callback for receiving the responses of web services of
     * {@link IGIWebServices}
     *
     * @param success if the web service was executed with success
     * @param response the raw data response of the web service
     * @param error_code the error code of the response
     */
    void responseReceived(Object success, JSONObject response,int error_code);

}
