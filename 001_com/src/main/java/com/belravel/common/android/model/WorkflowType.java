package com.belravel.common.android.model;

/** How a web SSO result hands on its token: as an auth code (CLEAR) or as an access token. */
public enum WorkflowType {
    CLEAR, NON_CLEAR
}
