package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * An amenity of the venue (an Amenity node with ID and Name): the list of its Location nodes.
 * Equal only to itself, so sorting its locations keeps it findable in hash sets.
 */
public class Amenity extends ArrayList<Location> {
    public final String id;
    public final String name;

    public Amenity(Node node) {
        id = node.getAttributeWithName("ID");
        name = node.getAttributeWithName("Name");
        for (Node location : node.getChildrenWithName("Location")) {
            add(new Location(location));
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
