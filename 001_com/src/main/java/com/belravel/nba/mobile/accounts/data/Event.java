package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * The ticket events a card carries.
 */
public class Event implements Serializable {
}
