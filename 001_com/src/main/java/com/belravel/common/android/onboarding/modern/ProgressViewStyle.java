package com.belravel.common.android.onboarding.modern;

import com.google.gson.annotations.SerializedName;

/** How a page shows progress while its actions run: over the page, or in place of it. */
public enum ProgressViewStyle {
    @SerializedName("overlay") OVERLAY,
    @SerializedName("fullscreen") FULLSCREEN
}
