// Stand-in for the in-venue concessions ordering SDK (no registry serves it; ordering and payment
// are not rebuilt): it keeps what the app hands it (push token, SSO ticket, colours, callbacks,
// providers), offers one link, yc://feature/CONCESSIONS, whose screen is a plain menu stand-in
// (ConcessionsMenuFragment) in the host's fragment activity, and takes as its own only the pushes
// whose data has a "concessions" entry, posting their notification.
package com.belravel.concessions;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.belravel.concessions.analytics.AnalyticsCallbacks;
import com.belravel.concessions.push.PushHandler;
import com.belravel.concessions.ui.ConcessionsMenuFragment;

import java.util.Map;

public class ConcessionsSDK {
    private static final ConcessionsSDK INSTANCE = new ConcessionsSDK();
    /** The SDK's link, as the host's link parser reads it: the path segments "feature" and "CONCESSIONS". */
    private static final Uri BASE_URI = Uri.parse("yc:///feature/CONCESSIONS");
    private static final String CHANNEL = "concessions";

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

    /** Whether the push was the SDK's (a "concessions" entry in its data): then its notification is posted. */
    public boolean onMessageReceived(Context context, Map<String, String> data) {
        if (data == null || data.get("concessions") == null) return false;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Concessions", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("alert"))
                .setAutoCancel(true);
        Intent menu = getIntent(context, BASE_URI);
        if (menu != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (customizer != null) customizer.customize(builder, data);
        manager.notify(CHANNEL.hashCode(), builder.build());
        return true;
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

    /** The SDK's menu screen for its link, through the host's fragment activity; null for any other link. */
    public Intent getIntent(Context context, Uri uri) {
        boolean own = uri != null && "yc".equals(uri.getScheme())
                && uri.toString().replace("yc:///", "yc://").startsWith("yc://feature/CONCESSIONS");
        if (!own || fragmentActivityProvider == null) return null;
        return fragmentActivityProvider.getFragmentActivityIntent(context, new Intent(), ConcessionsMenuFragment.class);
    }

    public Uri[] getBaseUris() {
        return new Uri[]{BASE_URI};
    }

    /** The SSO ticket the host handed over, or null. */
    public String getBelraVelSSOTicket() {
        return ssoTicket;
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
