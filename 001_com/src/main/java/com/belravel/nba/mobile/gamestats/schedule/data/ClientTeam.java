package com.belravel.nba.mobile.gamestats.schedule.data;

/**
 * The app's own team, which a schedule row may carry as its context; no member of it is read.
 */
public class ClientTeam {
}
