/*
 * Holds one server-sent configuration entry: a key, a type name and a value, all read as strings
 * except the integer id.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This contains app remote configs received from the server
 */
public class RemoteConfigObject implements Serializable  {

    public int id;
    public String parameterKey;
    public String parameterType;
    public String parameterValue;

    public RemoteConfigObject(JSONObject decObj) {
        try { 
            // Each key is optional, and an absent one leaves its field null, or 0 for id. The
            // value stays a string, so numeric settings such as the build version are parsed later
            // by the caller.
            if (decObj.has("id")) {
                this.id = decObj.getInt("id");
            }
            if (decObj.has("parameter_key")) {
                this.parameterKey = decObj.getString("parameter_key");
            }
            if (decObj.has("parameter_type")) {
                this.parameterType = decObj.getString("parameter_type");
            }
            if (decObj.has("parameter_value")) {
                this.parameterValue = decObj.getString("parameter_value");
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
