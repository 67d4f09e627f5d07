package com.belravel.nba.mobile.media.filter.data;

import java.util.HashMap;
import java.util.LinkedList;

/** A saved video filter: its name and the chosen tags of each filter. */
public class Preset {
    public String name;
    public HashMap<String, LinkedList<String>> data = new HashMap<>();
}
