package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.xml.Node

/** Filters of a stats feed. */
class FilterData {

    /** One filter: <Filter Name=".." Selected=".."><Option>..</Option>...</Filter>. */
    class Filter(node: Node) {
        val name: String = node.getAttributeWithName("Name")
        val selected: String = node.getAttributeWithName("Selected")
        val options: List<String> = node.getChildrenWithName("Option").map { it.text }
    }
}
