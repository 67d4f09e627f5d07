/*
 * Every card type's fields sit side by side in one flat class. Gson leaves fields absent from the
 * JSON at null, false or 0, and nothing here checks them against upnType. Readers must therefore
 * pick which fields to use from upnType themselves.
 */
package com.selrodor.live.model.upn;

import com.selrodor.live.model.CUEService;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A card shown for a type-1 tone: "image" (images, optional auto-swipe every autoSwipeDuration
 * milliseconds), "mapview" (coordinates) or "webview" (url), with its buttons.
 */
public class CUEUpn extends CUEService {

    @SerializedName("upnType")
    private String mUpnType;

    @SerializedName("images")
    private List<String> mImages;

    @SerializedName("autoSwipe")
    private boolean mAutoSwipe;

    @SerializedName("autoSwipeDuration")
    private long mAutoSwipeDuration;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("lat")
    private double mLat;

    /**
     * Maps the JSON key "long" onto mLng; the annotation is what ties the two, since the field
     * name differs.
     */
    @SerializedName("long")
    private double mLng;

    @SerializedName("locationTitle")
    private String mLocationTitle;

    @SerializedName("locationSubtitle")
    private String mLocationSubtitle;

    /**
     * The parsed button list is returned as is by getButtons; it is null when the key is absent.
     */
    @SerializedName("buttons")
    private List<CUEUpnButton> mButtons;

    public String getUpnType() {
        return mUpnType;
    }

    public List<String> getImages() {
        return mImages;
    }

    public boolean isAutoSwipe() {
        return mAutoSwipe;
    }

    public long getAutoSwipeDuration() {
        return mAutoSwipeDuration;
    }

    public String getUrl() {
        return mUrl;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getLocationTitle() {
        return mLocationTitle;
    }

    public String getLocationSubtitle() {
        return mLocationSubtitle;
    }

    public List<CUEUpnButton> getButtons() {
        return mButtons;
    }
}
