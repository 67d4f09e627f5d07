package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the RxBus to ask the card list on screen to reload its cards.
 */
public class ForceRefreshCardsListEvent {
}
