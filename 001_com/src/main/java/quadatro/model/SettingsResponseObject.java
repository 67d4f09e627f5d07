/*
 * Wraps the settings response: it parses the optional "company" object and answers two questions
 * from its remote configuration entries, whether the app build is current and which store URL to
 * open. Both queries go through a first-match lookup by key and fall back to a default when the
 * entry is missing or the lookup fails.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponseObject implements Serializable {

    public SettingsCompanyObject companyObject ;

    public SettingsResponseObject(JSONObject dictionary) {
        try {
            // Without "company", companyObject stays null; the lookup then throws, and both query
            // methods catch that and return their defaults.
            if (dictionary.has("company")) {
                JSONObject companyDict = dictionary.getJSONObject("company");
                this.companyObject = new SettingsCompanyObject(companyDict);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public SettingsCompanyObject getCompanyObject() {
        return companyObject;
    }

    public void setCompanyObject(SettingsCompanyObject companyObject) {
        this.companyObject = companyObject;
    }


    /**
     * The app is out of date only when "android_build_version" parses to an integer greater than
     * currentVersion; for example, a value of "42" gives false for 41 and true for 42. A missing
     * entry, a non-numeric value or any exception counts as up to date.
     */
    public boolean isAppUpToDate(int currentVersion) {
        try {
            RemoteConfigObject remoteConfigObject = this.remoteConfigWithKey("android_build_version");
            if (remoteConfigObject != null) {
                int config = Integer.valueOf(remoteConfigObject.parameterValue);
                if (config > currentVersion) {
                    return  false;
                }
            }
            return  true;
        } catch(Exception e) {
            // in case of error the app counts as up to date
            return  true;
        }
    }

    /**
     * Linear scan that returns the first entry whose key equals the argument, or null; it throws
     * if companyObject or an entry's parameterKey is null.
     */
    private RemoteConfigObject remoteConfigWithKey(String key) {
        for (RemoteConfigObject config : companyObject.remoteConfigs) {
            if (config.parameterKey.equals(key)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Returns the configured "playstore_url" value, or the fixed fallback URL when the entry is
     * missing or the lookup throws.
     */
    public String getPlayStoreUrl() {
        try {
            RemoteConfigObject remoteConfigObject = this.remoteConfigWithKey("playstore_url");
            if (remoteConfigObject != null) {
                return  remoteConfigObject.parameterValue;
            }
        } catch(Exception e) {
            return "https://play.google.com/";
        }
        return "https://play.google.com/";
    }

}
