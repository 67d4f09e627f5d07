/*
 * Parses an in-home-market flag and a list of WatchListenItem entries from an XML node and exposes
 * both through getters.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node

class WatchListenItemData(node: Node) {
    private val watchListenItems = ArrayList<WatchListenItem>()
    private var inHomeMarket: Boolean = false

    init {
        // Shared try: if reading YinzNode throws, no items are parsed and the flag stays false.
        try {
            val yinzNode = node.getChildWithName("YinzNode")
            this.inHomeMarket = yinzNode.getBooleanAttributeWithName("InHomeMarket")

            val itemsNode = node.getChildWithName("Items")
            val items = itemsNode.getChildrenWithName("Item")
            items.forEach { watchListenItemNode ->
                watchListenItems.add(WatchListenItem(watchListenItemNode)
                )
            }
        }
        catch (e: Exception) {
            DLog.e("Error parsing watch listen data", e)
        }
    }

    fun getInHomeMarketStatus(): Boolean {
        return inHomeMarket
    }

    /**
     * Returns the live list, not a copy, so caller edits change this object.
     */
    fun getwatchListenItems(): ArrayList<WatchListenItem> {
        return watchListenItems
    }
}
