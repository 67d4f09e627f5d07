package com.belravel.nba.mobile.locator.data;

import java.io.Serializable;

/** Where the user sits: section number, level and radial; -1 (unknown) until the user picks a seat. */
public class SeatingLocation implements Serializable {
    public int int_name = -1;
    public int level = -1;
    public int radial = -1;
}
