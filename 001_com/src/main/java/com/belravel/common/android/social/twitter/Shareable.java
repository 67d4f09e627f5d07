package com.belravel.common.android.social.twitter;

/** Something the share popup can share on each channel. */
public interface Shareable {
    void shareOnFacebook();

    void shareInEmail();

    void shareInTextMessage();

    void systemShare();
}
