// Stand-in for the old Google API client and its OAuth 1 and Picasa sign-in (no registry serves
// this version; a sign-in service is not rebuilt): every request fails with HttpResponseException.
package com.google.api.client.googleapis.auth.oauth;

public class GoogleOAuthAuthorizeTemporaryTokenUrl {
    public String temporaryToken;

    /** The authorization page on this machine's stand-in server. */
    public String build() {
        return "http://127.0.0.1:8765/oauth/authorize?oauth_token=" + (temporaryToken == null ? "" : temporaryToken);
    }
}
