// Stand-in for the old Google API client and its OAuth 1 and Picasa sign-in (no registry serves
// this version; a sign-in service is not rebuilt): every request fails with HttpResponseException.
package com.google.api.client.auth.oauth;

public class OAuthCredentialsResponse {
    public String token;
    public String tokenSecret;
}
