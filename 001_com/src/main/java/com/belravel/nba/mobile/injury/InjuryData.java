/*
 * Builds the report from a node: the Week attribute and the Updated child's text, then a Team for
 * each Team child, and an InjuryPlayer for each Player child of that team, both in document order.
 */
package com.belravel.nba.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/** The week's injury report: each Team with its injured players. */
public class InjuryData {

    public static class Team {
        public final String name;
        public final List<InjuryPlayer> players = new ArrayList<>();

        Team(Node node) {
            name = node.getAttributeWithName("Name");
            // A team with no Player children keeps an empty list.
            for (Node p : node.getChildrenWithName("Player")) {
                players.add(new InjuryPlayer(p));
            }
        }
    }

    public final String week;
    public final String updated;
    public final List<Team> teams = new ArrayList<>();

    public InjuryData(Node node) {
        week = node.getAttributeWithName("Week");
        updated = node.getTextForChild("Updated");
        for (Node t : node.getChildrenWithName("Team")) {
            teams.add(new Team(t));
        }
    }
}
