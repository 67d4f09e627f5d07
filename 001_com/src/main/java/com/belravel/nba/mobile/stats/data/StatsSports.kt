package com.belravel.nba.mobile.stats.data

import com.belravel.common.android.xml.Node

/** The Sports list of a player: each Sport child. */
class StatsSports(node: Node) {
    val sportList: List<StatsSport> = node.getChildrenWithName("Sport").map { StatsSport(it) }
}
