package com.belravel.nba.mobile.gamestats.plays.data;

/**
 * A play of a game, made by the home or the away team or by neither.
 */
public class Play {

    public enum PlayType {
        HOME, AWAY, NEUTRAL
    }

    public PlayType type;
}
