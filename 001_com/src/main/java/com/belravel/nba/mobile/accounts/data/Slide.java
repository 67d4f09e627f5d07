package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

/** One slide of a user Personalization item, known by its ID attribute. */
public class Slide {
    private final String id;

    public Slide(Node node) {
        id = node.getAttributeWithName("ID");
    }

    public String getId() {
        return id;
    }
}
