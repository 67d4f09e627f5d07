package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The Layout child of a card. Cards keep it and hand it on to their clones; nothing reads it.
 */
public class Layout implements Serializable {
    public Layout(Node node) {
    }
}
