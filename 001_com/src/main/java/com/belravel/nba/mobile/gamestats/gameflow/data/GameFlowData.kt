package com.belravel.nba.mobile.gamestats.gameflow.data

import com.belravel.common.android.xml.Node

/** The lead over a game: each Point's elapsed time and score margin. */
class GameFlowData(node: Node) {
    val gameId: String = node.getAttributeWithName("GameId")
    val points: List<Pair<String, Int>> = node.getChildrenWithName("Point")
        .map { it.getAttributeWithName("Time") to it.getIntAttributeWithName("Margin", 0) }
}
