package com.belravel.nba.mobile.live.highlights.data;

/**
 * A titled section of highlights.
 */
public class HighlightSection {
    public String heading;
}
