package com.belravel.common.android.model;

/** Content the user can share: its share text and link, headline, image and id. */
public interface ShareData {
    SocialShareData getSocial();

    String getHeadline();

    String getImageUrl();

    String getId();
}
