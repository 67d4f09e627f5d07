/*
 * A named filter image URL, filled either by Gson from the name and url keys or directly by the
 * constructor.
 */
package com.selrodor.live.model.selfiecam;

import com.google.gson.annotations.SerializedName;

public class Filter {

    @SerializedName("name")
    private String mName;

    @SerializedName("url")
    private String mUrl;

    public Filter(String name, String url) {
        mName = name;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }
}
