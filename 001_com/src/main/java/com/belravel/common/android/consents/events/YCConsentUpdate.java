package com.belravel.common.android.consents.events;

import android.content.Context;

/** The user changed a consent; posted on the RxBus. */
public class YCConsentUpdate {
    public final Context context;

    public YCConsentUpdate(Context context) {
        this.context = context;
    }
}
