/*
 * Wraps one PlayerStats node, reading the text fields once at construction. The CardData child is
 * parsed into a single object, which getCardData returns to every CardDataProvider caller.
 */
package com.belravel.nba.mobile.statistics.data

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node

/** A roster player: <PlayerStats Id=".."> with Name, Number, Position, ImageURL and CardData. */
class StatisticsPlayer(node: Node) : CardData.CardDataProvider {
    val id: String = node.getAttributeWithName("Id")
    val name: String = node.getTextForChild("Name")
    val number: String = node.getTextForChild("Number")
    val position: String = node.getTextForChild("Position")
    val imageUrl: String = node.getTextForChild("ImageURL")
    private val data = CardData(node.getChildWithName("CardData"))

    override fun getCardData(): CardData = data
}
