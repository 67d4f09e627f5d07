package com.belravel.common.android.consents;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.R;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.RxBus;

/**
 * The user's consents to the outside features (FanMaker, IGotIt, Firebase analytics), kept in
 * the app's preferences; none is given until the user accepts the consent popup. A change is
 * posted on the RxBus as a YCConsentUpdate.
 */
public class YCConsentManager {

    private static final String PREFS = "YCConsentManager";
    public static final String FAN_MAKER = "consent_fan_maker";
    public static final String IGI = "consent_igi";
    public static final String FIREBASE_ANALYTICS = "consent_firebase_analytics";

    private final Context context;

    private YCConsentManager(Context context) {
        this.context = context;
    }

    /**
     * The manager for the app. The context may be null or a wrapper without a base context (as
     * integrations hold before a screen exists); the Application is used then.
     */
    public static YCConsentManager getInstance(Context context) {
        boolean noBase = context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null;
        Context app = context == null || noBase ? null : context.getApplicationContext();
        return new YCConsentManager(app != null ? app : BaseApplication.getInstance());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getFanMakerConsentStatus() {
        return prefs().getBoolean(FAN_MAKER, false);
    }

    public boolean getIGIConsentStatus() {
        return prefs().getBoolean(IGI, false);
    }

    public boolean getFirebaseAnalyticsConsentStatus() {
        return prefs().getBoolean(FIREBASE_ANALYTICS, false);
    }

    /** Stores the consents and tells the app. */
    public void setConsents(boolean fanMaker, boolean igi, boolean firebaseAnalytics, Context source) {
        prefs().edit()
                .putBoolean(FAN_MAKER, fanMaker)
                .putBoolean(IGI, igi)
                .putBoolean(FIREBASE_ANALYTICS, firebaseAnalytics)
                .commit();
        RxBus.getInstance().post(new YCConsentUpdate(source == null ? context : source));
    }

    /** Asks the user for consent; needs a screen, else does nothing. */
    public void showPopUp(final Context screen) {
        if (!(screen instanceof Activity) || ((Activity) screen).isFinishing()) return;
        new AlertDialog.Builder(screen)
                .setTitle(R.string.consent_popup_title)
                .setMessage(R.string.consent_popup_message)
                .setPositiveButton(R.string.consent_popup_accept, (dialog, which) -> setConsents(true, true, true, screen))
                .setNegativeButton(R.string.consent_popup_decline, (dialog, which) -> setConsents(false, false, false, screen))
                .show();
    }
}
