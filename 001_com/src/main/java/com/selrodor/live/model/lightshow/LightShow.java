/*
 * Gson maps each field from the JSON key named in its SerializedName annotation, and every getter
 * returns the parsed value as it stands, including the flash list itself rather than a copy.
 */
package com.selrodor.live.model.lightshow;

import com.selrodor.live.model.CUEService;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A timed show: its flashes in time order and its length in seconds.
 */
public class LightShow extends CUEService {

    @SerializedName("type")
    private int mType;

    @SerializedName("duration")
    private float mDuration;

    @SerializedName("winnerMessage")
    private String mWinnerMessage;

    @SerializedName("flashes")
    private List<Flash> mFlashes;

    /**
     * Returns this same object, typed as its CUEService base.
     */
    public CUEService getService() {
        return this;
    }

    public int getType() {
        return mType;
    }

    public float getDuration() {
        return mDuration;
    }

    public String getWinnerMessage() {
        return mWinnerMessage;
    }

    public List<Flash> getFlashes() {
        return mFlashes;
    }
}
