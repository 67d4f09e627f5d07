package com.belravel.nba.mobile.accounts.api;

/**
 * The SSO calls an {@link com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod} can make.
 */
public enum AccountRequestType {
    LOGIN, GET_COMBINED_PROFILE, LINK_ACCOUNT, UNLINK_ACCOUNT
}
