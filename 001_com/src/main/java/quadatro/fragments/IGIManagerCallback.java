/*
 * Callback for IGIManager requests: callers treat a null error as success and read responseObject.
 */
package quadatro.fragments;

import org.json.JSONObject;

public interface IGIManagerCallback {
    public void responseReceived(Object responseObject, JSONObject error);
}
