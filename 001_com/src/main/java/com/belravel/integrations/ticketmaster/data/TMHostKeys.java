/*
 * Holds two platform host key strings mapped from the JSON keys android and iOS; each getter
 * returns null when its key is absent.
 */
package com.belravel.integrations.ticketmaster.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TMHostKeys implements Serializable {

    @SerializedName("android")
    private String androidHostKey;

    @SerializedName("iOS")
    private String iOSHostKey;

    public String getAndroidHostKey() {
        return androidHostKey;
    }

    public String getIOSHostKey() {
        return iOSHostKey;
    }
}
