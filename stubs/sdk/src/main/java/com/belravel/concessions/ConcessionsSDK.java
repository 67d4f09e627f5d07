// Stand-in for the in-venue concessions ordering SDK (no registry serves it; ordering and payment
// are not rebuilt): it keeps what the app hands it (push token, SSO ticket, colours, callbacks,
// providers), offers no links or screens and recognises no push message as its own.
package com.belravel.concessions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.belravel.concessions.analytics.AnalyticsCallbacks;
import com.belravel.concessions.push.PushHandler;

import java.util.Map;

public class ConcessionsSDK {
    private static final ConcessionsSDK INSTANCE = new ConcessionsSDK();

    /** Gives the intent of the host's screen that shows one of the SDK's fragments. */
    public interface FragmentActivityProvider {
        Intent getFragmentActivityIntent(Context context, Intent intent, Class<? extends Fragment> fragmentClass);
    }

    private String pushToken;
    private String ssoTicket;
    private PushHandler.PushNotificationCustomizer customizer;
    private AnalyticsCallbacks analyticsCallbacks;
    private FragmentActivityProvider fragmentActivityProvider;
    private final int[] colors = new int[6];

    public static ConcessionsSDK getInstance() {
        return INSTANCE;
    }

    public void setPushNotificationsToken(String token) {
        pushToken = token;
    }

    /** Whether the push was the SDK's and it handled it: none is. */
    public boolean onMessageReceived(Context context, Map<String, String> data) {
        return false;
    }

    public void setPushNotificationCustomizer(PushHandler.PushNotificationCustomizer customizer) {
        this.customizer = customizer;
    }

    public void setBelraVelSSOTicket(String ticket) {
        ssoTicket = ticket;
    }

    public void setAnalyticsCallbacks(AnalyticsCallbacks callbacks) {
        analyticsCallbacks = callbacks;
    }

    /** The SDK's screen for a link of its own: none. */
    public Intent getIntent(Context context, Uri uri) {
        return null;
    }

    /** The links the SDK handles: none. */
    public Uri[] getBaseUris() {
        return new Uri[0];
    }

    public void setFragmentActivityProvider(FragmentActivityProvider provider) {
        fragmentActivityProvider = provider;
    }

    public void setActionBarColor(int color) {
        colors[0] = color;
    }

    public void setActionBarTextColor(int color) {
        colors[1] = color;
    }

    public void setPrimaryColor(int color) {
        colors[2] = color;
    }

    public void setPrimaryTextColor(int color) {
        colors[3] = color;
    }

    public void setSecondaryColor(int color) {
        colors[4] = color;
    }

    public void setSecondaryTextColor(int color) {
        colors[5] = color;
    }
}
