package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.schedule.data.ScheduleGame

/** A list of schedule games shown as one card: each Game child. */
class ScheduleGameList(node: Node) {
    val games: List<ScheduleGame> = node.getChildrenWithName("Game").map { ScheduleGame(it) }
}
