package com.belravel.nba.mobile.gamestats.shottracker.data

import com.belravel.common.android.xml.Node

/** The shots of a game: each Shot's player, position on the court and result. */
class ShotTrackerData(node: Node) {
    class Shot(node: Node) {
        val player: String = node.getAttributeWithName("Player")
        val x: Int = node.getIntAttributeWithName("X", 0)
        val y: Int = node.getIntAttributeWithName("Y", 0)
        val made: Boolean = node.getBooleanAttributeWithName("Made")
    }

    val gameId: String = node.getAttributeWithName("GameId")
    val shots: List<Shot> = node.getChildrenWithName("Shot").map { Shot(it) }
}
