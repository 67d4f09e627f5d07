// Stand-in for a page of the concessions SDK, as its analytics report it (see ConcessionsSDK).
package com.belravel.concessions.analytics;

public class Page {
    private final String pageType;
    private final String minor;

    public Page(String pageType, String minor) {
        this.pageType = pageType;
        this.minor = minor;
    }

    public String getPageType() {
        return pageType;
    }

    public String getMinor() {
        return minor;
    }
}
