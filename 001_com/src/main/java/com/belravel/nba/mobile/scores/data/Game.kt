/*
 * Reads one scoreboard game from attributes only: Id and State on the element, and TriCode and
 * Score on its HomeTeam and AwayTeam children.
 */
package com.belravel.nba.mobile.scores.data

import com.belravel.common.android.xml.Node

/** A game of the league's scoreboard: teams, scores and state. */
class Game(node: Node) {
    val id: String = node.getAttributeWithName("Id")
    /**
     * Kept as the raw attribute text, with no check against a set of states.
     */
    val state: String = node.getAttributeWithName("State")
    val homeTeam: String = node.getChildWithName("HomeTeam").getAttributeWithName("TriCode")
    val awayTeam: String = node.getChildWithName("AwayTeam").getAttributeWithName("TriCode")
    val homeScore: String = node.getChildWithName("HomeTeam").getAttributeWithName("Score")
    val awayScore: String = node.getChildWithName("AwayTeam").getAttributeWithName("Score")
}
