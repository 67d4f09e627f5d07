/*
 * A Gson-mapped, Serializable set of string settings for a ticketing integration. Each field is
 * filled from the JSON key of the same name and exposed through a getter. There are no setters.
 */
package com.belravel.integrations.ticketmaster.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExperienceConfig implements Serializable {

    /**
     * Gson leaves a field null when its key is absent from the JSON.
     */
    @SerializedName("apiKey")
    private String apiKey;

    @SerializedName("apiVersion")
    private String apiVersion;

    @SerializedName("appId")
    private String appId;

    @SerializedName("appName")
    private String appName;

    @SerializedName("appSource")
    private String appSource;

    /**
     * ssoSigningKey is a plain field like the others, so Java serialization of this object
     * includes it.
     */
    @SerializedName("ssoSigningKey")
    private String ssoSigningKey;

    @SerializedName("subDomain")
    private String subDomain;

    public String getApiKey() {
        return apiKey;
    }
    public String getApiVersion() {
        return apiVersion;
    }
    public String getAppId() {
        return appId;
    }
    public String getAppName() {
        return appName;
    }
    public String getAppSource() {
        return appSource;
    }
    public String getSsoSigningKey() {
        return ssoSigningKey;
    }
    public String getSubDomain() {
        return subDomain;
    }

}
