/*
 * A box score node is parsed eagerly in the constructor into final fields. The HomeTeam and
 * AwayTeam elements each supply a Name and a Score attribute. The buttons list is filled in feed
 * order.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's box score: <BoxScore Id=".."> with the two teams' names, scores and the game's
 * headline Buttons/Button.
 */
public class BoxScoreData {

    /** A link button of a game headline: Title, URL and ImageURL. */
    public static class HeadlineButton {
        public final String title;
        public final String ImageURL;
        public final YCUrl ycUrl;

        public HeadlineButton(Node node) {
            title = node.getTextForChild("Title");
            ImageURL = node.getTextForChild("ImageURL");
            // Only the YCUrl parsed from URL is kept; the raw URL string is not stored.
            ycUrl = new YCUrl(node.getTextForChild("URL"));
        }
    }

    public final String id;
    public final String homeTeam;
    public final String awayTeam;
    public final String homeScore;
    public final String awayScore;
    /**
     * The reference is final, but the list itself stays mutable; the constructor fills it and
     * callers get this same list.
     */
    public final List<HeadlineButton> buttons = new ArrayList<>();

    public BoxScoreData(Node node) {
        id = node.getAttributeWithName("Id");
        // HomeTeam and AwayTeam are each looked up twice, once for the name and once for the
        // score. Scores stay as strings, so an empty Score attribute shows as empty text.
        homeTeam = node.getChildWithName("HomeTeam").getAttributeWithName("Name");
        awayTeam = node.getChildWithName("AwayTeam").getAttributeWithName("Name");
        homeScore = node.getChildWithName("HomeTeam").getAttributeWithName("Score");
        awayScore = node.getChildWithName("AwayTeam").getAttributeWithName("Score");
        for (Node b : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
            buttons.add(new HeadlineButton(b));
        }
    }
}
