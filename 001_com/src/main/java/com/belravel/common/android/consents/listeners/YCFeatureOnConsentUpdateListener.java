package com.belravel.common.android.consents.listeners;

import android.content.Context;

/** A feature that reacts when the user's consents change. */
public interface YCFeatureOnConsentUpdateListener {
    void consentUpdated(Context context);
}
