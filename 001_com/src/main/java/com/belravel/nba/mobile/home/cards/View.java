package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One entry of a card's Views list: a stats view of a game or of the standings.
 */
public class View implements Serializable {

    public enum ViewType {
        GameFlow,
        GameMatchup,
        ShotTracker,
        Standings
    }

    /** Null when the Type attribute names no known view; Card then drops the view. */
    public final ViewType type;
    public final String cardId;
    private boolean shadowVisible;
    private String viewBackgroundType;

    public View(Node node, String cardId) {
        this.cardId = cardId;
        ViewType parsed;
        try {
            parsed = ViewType.valueOf(node.getAttributeWithName("Type"));
        } catch (IllegalArgumentException e) {
            parsed = null;
        }
        type = parsed;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    public void setViewBackgroundType(String viewBackgroundType) {
        this.viewBackgroundType = viewBackgroundType;
    }
}
