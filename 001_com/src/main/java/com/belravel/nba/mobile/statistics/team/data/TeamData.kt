package com.belravel.nba.mobile.statistics.team.data

import com.belravel.common.android.xml.Node

/**
 * A standings table: <Standings Title=".."> with one Team row each (Rank, TriCode, Name, Wins,
 * Losses, Ties, Pct, GamesBehind attributes), in table order.
 */
class TeamData(node: Node) {

    class TeamStanding(node: Node) {
        val id: String = node.getAttributeWithName("Id")
        val rank: String = node.getAttributeWithName("Rank")
        val tricode: String = node.getAttributeWithName("TriCode")
        val name: String = node.getAttributeWithName("Name")
        val wins: String = node.getAttributeWithName("Wins")
        val losses: String = node.getAttributeWithName("Losses")
        val ties: String = node.getAttributeWithName("Ties")
        val pct: String = node.getAttributeWithName("Pct")
        val gamesBehind: String = node.getAttributeWithName("GamesBehind")
    }

    val title: String = node.getAttributeWithName("Title")
    val teams: List<TeamStanding> = node.getChildrenWithName("Team").map { TeamStanding(it) }
}
