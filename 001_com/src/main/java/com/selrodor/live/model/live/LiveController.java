/*
 * Gson-mapped integer type plus the list of symbol-to-flash triggers, returned as the parsed list
 * itself.
 */
package com.selrodor.live.model.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveController {

    @SerializedName("type")
    private int mType;

    @SerializedName("triggers")
    private List<CUELiveTrigger> mTriggers;

    public int getType() {
        return mType;
    }

    public List<CUELiveTrigger> getTriggers() {
        return mTriggers;
    }
}
