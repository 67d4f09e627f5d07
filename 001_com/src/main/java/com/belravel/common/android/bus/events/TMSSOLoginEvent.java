/*
 * Carries a login token with its YCUrl, embedded and host-login flags and a feature id as one
 * event. All values are set in the constructor and afterwards only read through getters.
 */
package com.belravel.common.android.bus.events;

import com.belravel.common.android.util.YCUrl;

public class TMSSOLoginEvent {
    private String token;
    private YCUrl ycUrl;
    private boolean isEmbedded;
    private boolean isHostLogin;
    private String featureId;

    /**
     * Arguments are stored as given, with no checks, so any object value may be null.
     */
    public TMSSOLoginEvent(String token, YCUrl url, boolean isEmbedded, boolean isHostLogin, String featureId) {
        this.token = token;
        this.ycUrl = url;
        this.isEmbedded = isEmbedded;
        this.isHostLogin = isHostLogin;
        this.featureId = featureId;
    }

    public String getFeatureId() {
        return featureId;
    }
    public String getToken() {
        return token;
    }
    public YCUrl getYCUrl() {
        return ycUrl;
    }
    public boolean isEmbeddedMode() {
        return isEmbedded;
    }
    public boolean isHostLogin() {
        return isHostLogin;
    }
}
