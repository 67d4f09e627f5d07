// Stand-in for the old Google API client and its OAuth 1 and Picasa sign-in (no registry serves
// this version; a sign-in service is not rebuilt): every request fails with HttpResponseException.
package com.google.api.client.googleapis.auth.oauth;

import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.http.HttpResponseException;

public class GoogleOAuthGetAccessToken {
    public OAuthHmacSigner signer;
    public String consumerKey;
    public String temporaryToken;
    public String verifier;

    public OAuthCredentialsResponse execute() throws HttpResponseException {
        throw new HttpResponseException("sign-in service not available");
    }
}
