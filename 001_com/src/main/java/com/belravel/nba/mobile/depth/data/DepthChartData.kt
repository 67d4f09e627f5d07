package com.belravel.nba.mobile.depth.data

import com.belravel.common.android.xml.Node

/** The team's depth chart: <Position Name=".."> elements, each with its players in depth order. */
class DepthChartData(node: Node) {

    class Position(node: Node) {
        val name: String = node.getAttributeWithName("Name")
        val players: List<String> = node.getChildrenWithName("Player").map { it.getAttributeWithName("Name") }
    }

    val positions: List<Position> = node.getChildrenWithName("Position").map { Position(it) }
}
