package com.belravel.nba.mobile.live.highlights.data;

/**
 * A highlight of a live game; a list row holds it as it is.
 */
public class Highlight {
}
