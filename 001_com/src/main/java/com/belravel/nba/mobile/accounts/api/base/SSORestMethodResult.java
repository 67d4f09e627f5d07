package com.belravel.nba.mobile.accounts.api.base;

/**
 * The response of an SSO call and the resource read from it (null unless the call succeeded).
 */
public class SSORestMethodResult<T extends SSOResource> {
    private final SSOResponse ssoResponse;
    private final T resource;

    public SSORestMethodResult(SSOResponse ssoResponse, T resource) {
        this.ssoResponse = ssoResponse;
        this.resource = resource;
    }

    public SSOResponse getSSOResponse() {
        return ssoResponse;
    }

    public T getResource() {
        return resource;
    }
}
