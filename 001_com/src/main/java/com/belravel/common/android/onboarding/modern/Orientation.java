package com.belravel.common.android.onboarding.modern;

import com.google.gson.annotations.SerializedName;

/** How a page lays out its buttons. */
public enum Orientation {
    @SerializedName("vertical") VERTICAL,
    @SerializedName("horizontal") HORIZONTAL
}
