package com.selrodor.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Common part of every service: its id, modification date and triggers. Each trigger symbol maps
 * to its offset into the service in seconds.
 */
public class CUEService {

    @SerializedName("id")
    private String mId;

    @SerializedName("modifiedDate")
    private String mModifiedDate;

    @SerializedName("triggers")
    private Map<String, Float> mTriggers;

    public String getId() {
        return mId;
    }

    public String getModifiedDate() {
        return mModifiedDate;
    }

    public Map<String, Float> getTriggers() {
        return mTriggers;
    }
}
