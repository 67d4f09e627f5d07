package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The scores feed: its Day elements in feed order, each a {@link ScoresDay}.
 */
public class ScoresData implements Iterable<ScoresDay> {

    private final ArrayList<ScoresDay> days = new ArrayList<>();

    public ScoresData(Node node) {
        for (Node day : node.getChildrenWithName("Day")) {
            days.add(new ScoresDay(day));
        }
    }

    @Override
    public Iterator<ScoresDay> iterator() {
        return days.iterator();
    }
}
