package com.belravel.nba.mobile.accounts.api.base;

/**
 * Marker for the data an SSO rest method hands back.
 */
public interface SSOResource {
}
