/*
 * Reads the Gold, Silver and Bronze child texts of a node, and construction throws if any lookup
 * returns null.
 */
package com.belravel.nba.mobile.stats.data

import com.belravel.common.android.xml.Node

class StatsMedals(node: Node) {
    val goldMedals = node.getTextForChild("Gold")!!
    val silverMedals = node.getTextForChild("Silver")!!
    val bronzeMedals = node.getTextForChild("Bronze")!!
}
