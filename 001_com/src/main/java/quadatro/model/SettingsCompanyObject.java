/*
 * Holds company settings from the server: two Stripe key strings and the list of remote
 * configuration entries, one RemoteConfigObject per element of "remote_configs".
 * SettingsResponseObject searches this list by key.
 */
package quadatro.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCompanyObject implements Serializable {

    public int id;
    public String stripeSecretKey;
    public String stripePubKey;
    public ArrayList<RemoteConfigObject> remoteConfigs = new ArrayList<>();

    public SettingsCompanyObject(JSONObject companyDict) {
        try {
            // Stripe keys are read only when present and stay null otherwise.
            if (companyDict.has("stripe_secret_key")) {
                stripeSecretKey = companyDict.getString("stripe_secret_key");
            }
            if (companyDict.has("stripe_publishable_key")) {
                stripePubKey = companyDict.getString("stripe_publishable_key");
            }

            if (companyDict.has("remote_configs") && !companyDict.isNull("remote_configs")) {
                JSONArray remoteConfigsArr = companyDict.getJSONArray("remote_configs") ;
                // Order is preserved, so when two entries share a key, the first-match lookup in
                // SettingsResponseObject returns the earlier one.
                for (int i = 0; i < remoteConfigsArr.length(); i++) {
                    JSONObject remoteConfigObj = (JSONObject) remoteConfigsArr.get(i);
                    remoteConfigs.add(new RemoteConfigObject(remoteConfigObj));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
