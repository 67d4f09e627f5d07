/*
 * Holds one UPN button as read from JSON through Gson's @SerializedName keys: a title, an action
 * string, a URL, and map coordinates with location labels. It has only getters, so its values come
 * only from deserialization.
 */
package com.selrodor.live.model.upn;

import com.google.gson.annotations.SerializedName;

public class CUEUpnButton {
    @SerializedName("title")
    private String mTitle;

    /**
     * UpnController.onButtonClick compares this value with "dismiss", "openUrl" and "openMaps";
     * any other value makes the click do nothing.
     */
    @SerializedName("action")
    private String mAction;

    @SerializedName("url")
    private String mUrl;

    // map coordinates
    @SerializedName("lat")
    private double mLat;

    /**
     * Read from the JSON key "long", not "lng".
     */
    @SerializedName("long")
    private double mLng;

    @SerializedName("locationTitle")
    private String mLocationTitle;

    @SerializedName("locationSubtitle")
    private String mLocationSubtitle;

    public String getTitle() {
        return mTitle;
    }

    public String getAction() {
        return mAction;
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
}
