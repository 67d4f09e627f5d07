/*
 * A day's games are grouped under the day's name. The games are parsed once in the constructor and
 * kept in feed order, and iterating a ScoresDay walks them in that order.
 */
package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One day of the scores feed: <Day Name=".."> with its Game elements.
 */
public class ScoresDay implements Iterable<ScoresGame> {

    public final String name;
    private final ArrayList<ScoresGame> games = new ArrayList<>();

    public ScoresDay(Node node) {
        name = node.getAttributeWithName("Name");
        for (Node game : node.getChildrenWithName("Game")) {
            games.add(new ScoresGame(game));
        }
    }

    @Override
    public Iterator<ScoresGame> iterator() {
        // This returns the internal list's iterator, so its remove() deletes games from this day.
        return games.iterator();
    }
}
