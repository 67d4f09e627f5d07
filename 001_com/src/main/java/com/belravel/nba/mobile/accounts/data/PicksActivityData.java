package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * The user's picks activity; a card carries one promotion entry of it.
 */
public class PicksActivityData implements Serializable {

    public static class PromotionEntry implements Serializable {
    }
}
