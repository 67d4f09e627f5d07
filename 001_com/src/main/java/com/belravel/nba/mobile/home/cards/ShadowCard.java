package com.belravel.nba.mobile.home.cards;

import java.util.HashMap;

/**
 * What a view holder reads from a card. Card implements it for a card of the list; a carousel or
 * grid hands each of its items to a holder as a ShadowCard of its own.
 */
public interface ShadowCard {
    HashMap<String, String> getAdditionalCardData();

    String getAnalyticsId();

    Card.CardType getCardType();

    int getCarouselPosition();

    Card.ContentType getContentType();

    Object getData();

    String getInternalName();

    Layout getLayout();

    Card.Parameters getParameters();

    String getResolvedPreset();

    int getStartingColumnIndex();

    Style getStyle();
}
