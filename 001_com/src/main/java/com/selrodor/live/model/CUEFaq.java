/*
 * A Gson-mapped FAQ entry read from the JSON keys title and body. The constructor also allows
 * building one in code.
 */
package com.selrodor.live.model;

import com.google.gson.annotations.SerializedName;

public class CUEFaq {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("body")
    private String mBody;

    public CUEFaq(String title, String body) {
        mTitle = title;
        mBody = body;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }
}
