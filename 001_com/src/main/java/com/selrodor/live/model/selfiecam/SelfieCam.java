/*
 * Gson-mapped selfie camera settings: timing, a title and bottom image, the filter choices and a
 * forwarding link with its title and body, each returned unchanged by its getter.
 */
package com.selrodor.live.model.selfiecam;

import com.selrodor.live.model.CUEService;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Selfie cam service. delay and duration are in milliseconds.
 */
public class SelfieCam extends CUEService {

    @SerializedName("delay")
    private long mDelay;

    @SerializedName("duration")
    private long mDuration;

    @SerializedName("titleText")
    private String mTitleText;

    @SerializedName("bottomImageUrl")
    private String mBottomImageUrl;

    /**
     * Gson leaves this false when the noFilterOption key is absent, so hasNoFilterOption reports
     * false by default.
     */
    @SerializedName("noFilterOption")
    private boolean mNoFilterOption;

    @SerializedName("filters")
    private List<Filter> mFilters;

    /**
     * The JSON key is spelled forwardingURL, so the annotation, not the field name, decides what
     * fills this field.
     */
    @SerializedName("forwardingURL")
    private String mForwardingUrl;

    @SerializedName("forwardingTitle")
    private String mForwardingTitle;

    @SerializedName("forwardingBody")
    private String mForwardingBody;

    public long getDelay() {
        return mDelay;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public String getBottomImageUrl() {
        return mBottomImageUrl;
    }

    public boolean hasNoFilterOption() {
        return mNoFilterOption;
    }

    public List<Filter> getFilters() {
        return mFilters;
    }

    public String getForwardingURL() {
        return mForwardingUrl;
    }

    public String getForwardingTitle() {
        return mForwardingTitle;
    }

    public String getForwardingBody() {
        return mForwardingBody;
    }
}
