/*
 * Holds one configuration entry mapped from JSON by Gson through the SerializedName keys, and is
 * Serializable. Most getters return the stored field as is; getModules, getLoginButton and
 * getDeploymentRegion turn raw values into a list or enum. The int branding colour has no
 * annotated key and is normally filled through setBrandingColorInt, beside the string
 * brandingColor.
 */
package com.belravel.integrations.ticketmaster.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TMConfiguration implements Serializable {

    @SerializedName("modules")
    private List<TMModule> modules;

    @SerializedName("hostEnvironment")
    private String tmDeploymentRegion;

    @SerializedName("brandingColor")
    private String brandingColor;

    @SerializedName("id")
    private String id;

    /**
     * Without SerializedName Gson only matches a key spelled brandingcolorInt, so otherwise this
     * stays 0 until setBrandingColorInt is called.
     */
    private int brandingcolorInt;

    @SerializedName("clientId")
    private String clientId;

    @SerializedName("clientSecret")
    private String clientSecret;

    @SerializedName("uwdKey")
    private String uwdKey;

    @SerializedName("hostSecret")
    private String hostSecret;

    @SerializedName("redirectUri")
    private String redirectUri;

    @SerializedName("teamAPIKey")
    private String teamAPIKey;

    @SerializedName("teamAttractionID")
    private String teamAttractionID;

    @SerializedName("teamVenueID")
    private String teamVenueID;

    @SerializedName("teamDisplayName")
    private String teamDisplayName;

    /**
     * The class has the implicit no-arg constructor, so Gson keeps these three true defaults when
     * their keys are missing from the JSON.
     */
    @SerializedName("newAccountManager")
    private boolean newAccountManager = true;

    @SerializedName("autoLogin")
    private boolean autoLogin = true;

    @SerializedName("quickLogin")
    private boolean quickLogin = true;
    /**
     * Unlike the three flags above, logInToSSO and allowHostLogin read false when their keys are
     * absent.
     */
    @SerializedName("logInToSSO")
    private boolean logInToSSO;

    @SerializedName("allowHostLogin")
    private boolean allowHostLogin;

    @SerializedName("loginButton")
    private String loginButton;

    @SerializedName("hostKeys")
    private TMHostKeys hostKeys;

    @SerializedName("exp")
    private ExperienceConfig experienceConfig;

    @SerializedName("isDefault")
    private boolean isDefault;

    /**
     * Empty-string defaults make getAttractionId and getVenueId return empty rather than null when
     * the key is missing, unless the JSON holds an explicit null.
     */
    @SerializedName("attractionId")
    private String attractionId = "";

    @SerializedName("venueId")
    private String venueId = "";

    public List<TMModule> getModules() {
        // A missing modules key yields a new empty list each call; it is not stored, so adding to
        // it changes nothing here.
        return (modules != null) ? modules : new ArrayList<>();
    }

    public TMLoginButton getLoginButton() {
        // The raw string, which may be null, is handed to TMLoginButton for conversion.
        return TMLoginButton.loginButtonFromString(loginButton);
    }

    public TMDeploymentRegion getDeploymentRegion() {
        // Only a value equal to uk ignoring case, such as UK or Uk, gives UK; null, empty or any
        // other text such as us falls back to US. Locale.US keeps lowercasing independent of the
        // device locale.
        if (tmDeploymentRegion != null && "uk".equals(tmDeploymentRegion.toLowerCase(Locale.US))) {
            return TMDeploymentRegion.UK;
        }
        return TMDeploymentRegion.US;
    }

    public enum TMDeploymentRegion {
        US,
        UK
    }

    public TMHostKeys getHostKeys() {
        return hostKeys;
    }

    public boolean isAllowHostLogin () {
        return allowHostLogin;
    }

    public boolean isNewAccountManager () {
        return newAccountManager;
    }

    public boolean isAutoLogin () {
        return autoLogin;
    }

    public boolean isQuickLogin () {
        return quickLogin;
    }

    public String getClientId () {
        return clientId;
    }

    public String getClientSecret () {
        return clientSecret;
    }

    public String getUwdKey () {
        return uwdKey;
    }

    public String getHostSecret () {
        return hostSecret;
    }

    public boolean isLogInToSSO () {
        return logInToSSO;
    }

    public String getRedirectUri () {
        return redirectUri;
    }

    public String getTeamAPIKey() {
        return teamAPIKey;
    }

    public String getTeamAttractionID() {
        return teamAttractionID;
    }

    public String getBrandingColor() {
        return brandingColor;
    }

    public String getTeamVenueID() {
        return teamVenueID;
    }

    public String getTeamDisplayName() {
        return teamDisplayName;
    }

    public int getBrandingColorInt() {
        return brandingcolorInt;
    }

    public void setBrandingColorInt(int brandingcolorInt) {
        this.brandingcolorInt = brandingcolorInt;
    }

    public String getId() {
        return id;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getAttractionId() {
        return attractionId;
    }

    public ExperienceConfig getExperienceConfig() {
        return experienceConfig;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
