package com.belravel.common.android.thirdparty;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.common.android.bus.events.GetYCProfileForSegment;
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.consents.listeners.YCFeatureOnConsentUpdateListener;
import com.belravel.common.android.interfaces.YCThirdPartyIntegrationListener;
import com.belravel.common.android.util.RxBus;

import java.util.ArrayList;

/**
 * Connects the outside integrations to the app: it hands them consent changes and push tokens
 * (from the RxBus), the sign-in state, and asks the accounts part for profiles by posting a
 * GetYCProfileForSegment event that carries the asking listener.
 */
public class YinzThirdPartyIntegrationManager {

    private static YinzThirdPartyIntegrationManager instance;

    private static boolean loggedIn = false;
    private static String accessTicket;

    private final ArrayList<YinzThirdPartyIntegration> profileListeners = new ArrayList<>();
    private final ArrayList<YCFeatureOnConsentUpdateListener> consentListeners = new ArrayList<>();

    private YinzThirdPartyIntegrationManager() {
        RxBus.getInstance().register(YCConsentUpdate.class, update -> {
            for (YCFeatureOnConsentUpdateListener listener : new ArrayList<>(consentListeners)) {
                listener.consentUpdated(update.context);
            }
        });
        RxBus.getInstance().register(PushNotificationRegistrationEvent.class, event -> {
            for (YinzThirdPartyIntegration integration : new ArrayList<>(profileListeners)) {
                integration.setPushToken(event.registrationId);
            }
        });
    }

    /** Creates the manager once; later calls keep it. */
    public static synchronized void init() {
        if (instance == null) instance = new YinzThirdPartyIntegrationManager();
    }

    public static synchronized YinzThirdPartyIntegrationManager getInstance() {
        init();
        return instance;
    }

    public void addProfileListener(YinzThirdPartyIntegration integration) {
        if (!profileListeners.contains(integration)) profileListeners.add(integration);
    }

    public void addConsentUpdateListeners(YCFeatureOnConsentUpdateListener listener) {
        if (!consentListeners.contains(listener)) consentListeners.add(listener);
    }

    /** Offers a push message to each integration in turn; true when one consumed it. */
    public boolean handleThirdPartyPush(RemoteMessage message) {
        for (YinzThirdPartyIntegration integration : new ArrayList<>(profileListeners)) {
            if (integration.handleThirdPartyPush(message)) return true;
        }
        return false;
    }

    /** Records the user's sign-in; signing out tells every integration. */
    public static void setLoginStatus(boolean isLoggedIn, String ticket) {
        loggedIn = isLoggedIn;
        accessTicket = isLoggedIn ? ticket : null;
        if (!isLoggedIn && instance != null) {
            for (YinzThirdPartyIntegration integration : new ArrayList<>(instance.profileListeners)) {
                integration.ycSSOLogout();
            }
        }
    }

    public static boolean getLoginStatus() {
        return loggedIn;
    }

    public static String getAccessTicket() {
        return accessTicket;
    }

    /** Asks for the user's profile for the segment; the answer goes to the listener. */
    public static void requestYCProfileForSegment(String segment, boolean isLoggedIn, YCThirdPartyIntegrationListener listener) {
        RxBus.getInstance().post(new GetYCProfileForSegment(segment, isLoggedIn, listener));
    }
}
