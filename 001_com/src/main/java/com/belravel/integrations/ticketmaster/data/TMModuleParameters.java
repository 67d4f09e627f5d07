/*
 * Carries the settings of one module mapped by Gson: order, wallet, thumbnail and general URLs,
 * plus segment, title, login provider and a login-required flag. Every getter returns its field
 * unchanged, so any string may be null when its key is absent.
 */
package com.belravel.integrations.ticketmaster.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TMModuleParameters implements Serializable {

    @SerializedName("orderUrl")
    private String orderUrl;

    @SerializedName("walletUrl")
    private String walletUrl;

    @SerializedName("segment")
    private String segment;

    @SerializedName("thumbnailImageUrl")
    private String thumbnailImageUrl;

    /**
     * As a primitive boolean, loginRequired reads false rather than null when the key is missing.
     */
    @SerializedName("loginRequired")
    private boolean loginRequired;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("loginProvider")
    private String loginProvider;

    public String getLoginProvider() {
        return loginProvider;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getSegment() {
        return segment;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWalletUrl() {
        return walletUrl;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }
}
