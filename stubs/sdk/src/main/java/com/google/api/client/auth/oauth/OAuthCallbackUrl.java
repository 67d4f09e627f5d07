// Stand-in for the old Google API client and its OAuth 1 and Picasa sign-in (no registry serves
// this version; a sign-in service is not rebuilt): every request fails with HttpResponseException.
package com.google.api.client.auth.oauth;

import android.net.Uri;

public class OAuthCallbackUrl {
    public String token;
    public String verifier;

    public OAuthCallbackUrl(String url) {
        Uri uri = Uri.parse(url);
        token = uri.getQueryParameter("oauth_token");
        verifier = uri.getQueryParameter("oauth_verifier");
    }
}
