/*
 * One team of a scores game is copied from four attributes at construction. The fields stay public
 * and mutable, and score and record are kept as text rather than numbers.
 */
package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team of a scores game: <HomeTeam Name=".." TriCode=".." Record=".." Score=".."/>.
 */
public class Team implements Serializable {

    /**
     * The fixed serialVersionUID lets a serialized Team be read back by a class that changed only
     * in compatible ways.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String triCode;
    public String record;
    public String score;

    public Team(Node node) {
        name = node.getAttributeWithName("Name");
        triCode = node.getAttributeWithName("TriCode");
        record = node.getAttributeWithName("Record");
        score = node.getAttributeWithName("Score");
    }
}
