package quadatro.webservices;

import org.json.JSONObject;

/**
 * success is typed Object, so check its runtime type before use.
 */
public interface IGIAPICallback {

    /**
     * Callback for receiving the responses of web services of
     * {@link IGIWebServices}
     *
     * @param success if the web service was executed with success
     * @param response the raw data response of the web service
     */
    void responseReceived(Object success, JSONObject response);

}
