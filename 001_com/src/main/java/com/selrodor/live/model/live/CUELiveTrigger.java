/*
 * Gson-mapped pairing of a symbol string with its Flash; both stay null when their JSON keys are
 * absent.
 */
package com.selrodor.live.model.live;

import com.selrodor.live.model.lightshow.Flash;
import com.google.gson.annotations.SerializedName;

public class CUELiveTrigger {

    @SerializedName("symbol")
    private String mSymbol;

    @SerializedName("flash")
    private Flash mFlash;

    public String getSymbol() {
        return mSymbol;
    }

    public Flash getFlash() {
        return mFlash;
    }
}
