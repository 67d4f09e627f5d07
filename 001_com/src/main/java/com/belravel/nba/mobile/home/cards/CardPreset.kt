/*
 * Holds one preset read from an XML node (override condition, priority, text value) and orders
 * presets by ascending priority.
 */
package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.xml.Node

class CardPreset (presetNode: Node): Comparable<CardPreset> {
    val overrideCondition: String = presetNode.getAttributeWithName("OverrideCondition")
    val priority: Int
    val value: String = presetNode.text

    init {
        // A preset without OverridePriority gets Int.MAX_VALUE, so it sorts after presets with
        // lower priorities.
        priority = presetNode.getIntAttributeWithName("OverridePriority", Int.MAX_VALUE)
    }

    override fun compareTo(other: CardPreset): Int {
        return priority.compareTo(other.priority)
    }

}
