package com.belravel.nba.mobile.media.data;

/**
 * A titled group of media items.
 */
public class MediaGroup {
    public String heading;
}
