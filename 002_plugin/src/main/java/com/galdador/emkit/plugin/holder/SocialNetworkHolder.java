/*
 * Stores the URL strings used for social network login, an API key and secret key pair, and a
 * permission string. The URL and key fields are public and also have getter/setter pairs, so
 * direct field writes and setter calls change the same state. Every field starts as an empty
 * string, so getters return "" rather than null until something assigns null. Nothing here
 * validates, joins or checks the values against each other.
 */
package com.galdador.emkit.plugin.holder;

/**
 * Login URL for connecting through social network login id. 
 *
 */
public class SocialNetworkHolder {

	public String oAuthEndpointUrl = "";
	public String uiServerUrl = "";
	public String graphBaseUrl = "";
	public String restServerUrl = "";
	public String requestUrl = "";
	public String accessTokenUrl = "";
	public String authUrl = "";
	public String callbackUrl = "";
	public String authLogoutUrl = "";
	
	/**
	 * Public like the URLs, so any code holding a reference can read or replace these directly.
	 */
	public String googleApiKey = "";
	public String googleSecretKey = "";
	
	/**
	 * The only private field; unlike the others, it can be reached only through
	 * getFacebookPermissionString and setFacebookPermissionString.
	 */
	private String facebookPermissionString = "";
	
	
	public String getAccessTokenUrl() {
		return accessTokenUrl;
	}

	public String getAuthLogoutUrl() {
		return authLogoutUrl;
	}

	public String getAuthUrl() {
		return authUrl;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getGoogleApiKey() {
		return googleApiKey;
	}

	public String getGoogleSecretKey() {
		return googleSecretKey;
	}

	public String getGraphBaseUrl() {
		return graphBaseUrl;
	}

	public String getoAuthEndpointUrl() {
		return oAuthEndpointUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public String getRestServerUrl() {
		return restServerUrl;
	}

	public String getUiServerUrl() {
		return uiServerUrl;
	}

	public void setAccessTokenUrl(String accessTokenUrl) {
		this.accessTokenUrl = accessTokenUrl;
	}

	public void setAuthLogoutUrl(String authLogoutUrl) {
		this.authLogoutUrl = authLogoutUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setGoogleApiKey(String googleApiKey) {
		this.googleApiKey = googleApiKey;
	}

	public void setGoogleSecretKey(String googleSecretKey) {
		this.googleSecretKey = googleSecretKey;
	}

	public void setGraphBaseUrl(String graphBaseUrl) {
		this.graphBaseUrl = graphBaseUrl;
	}

	public void setoAuthEndpointUrl(String oAuthEndpointUrl) {
		this.oAuthEndpointUrl = oAuthEndpointUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setRestServerUrl(String restServerUrl) {
		this.restServerUrl = restServerUrl;
	}

	public void setUiServerUrl(String uiServerUrl) {
		this.uiServerUrl = uiServerUrl;
	}

	public String getFacebookPermissionString() {
		return facebookPermissionString;
	}

	public void setFacebookPermissionString(String facebookPermissionString) {
		this.facebookPermissionString = facebookPermissionString;
	}
	
}
