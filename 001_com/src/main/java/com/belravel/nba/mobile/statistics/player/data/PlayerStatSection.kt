package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.xml.Node

/** A titled section of a player's game stats: each Stat child's Name attribute and value. */
class PlayerStatSection(node: Node) {
    val title: String = node.getAttributeWithName("Title")
    val stats: List<KeyValuePair> = node.getChildrenWithName("Stat").map { KeyValuePair(it.getAttributeWithName("Name"), it.text) }
}
