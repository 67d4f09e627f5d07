package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place of an amenity in the venue (a Location node): its name, section, level, radial
 * (degrees around the bowl, -1 when unknown) and the sections it can be seen from (VisibleFrom,
 * comma-separated; none listed means all).
 */
public class Location implements Serializable {
    public final String name;
    public final int section;
    public final int level;
    public final int radial;
    private final ArrayList<String> visibleFrom;

    public Location(Node node) {
        name = node.getAttributeWithName("Name");
        section = node.getIntAttributeWithName("Section", -1);
        level = node.getIntAttributeWithName("Level", -1);
        radial = node.getIntAttributeWithName("Radial", -1);
        visibleFrom = node.getCSVTextForChild("VisibleFrom");
    }

    /** True when the location can be seen from the section, or when the section is unknown (below 0). */
    public boolean isVisibleFromSection(int section) {
        return section < 0 || visibleFrom.isEmpty() || visibleFrom.contains(String.valueOf(section));
    }
}
