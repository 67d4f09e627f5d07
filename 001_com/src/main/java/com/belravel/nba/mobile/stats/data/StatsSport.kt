/*
 * Holds a sport's id, name and icon URL as text, and a null child lookup throws.
 */
package com.belravel.nba.mobile.stats.data

import com.belravel.common.android.xml.Node

class StatsSport(node: Node) {
    val id = node.getTextForChild("Id")!!
    val sportName = node.getTextForChild("SportName")!!
    val sportIconUrl = node.getTextForChild("SportIconUrl")!!
}
