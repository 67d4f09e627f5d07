/*
 * Parses a player's page node into its Id and one PlayerCard built from the PlayerCard child. The
 * card's fields are read once from child text, and its Sports child is parsed into a StatsSports
 * list.
 */
package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.stats.data.StatsSports

/** A player's page data: <Player Id=".."> with its PlayerCard facts and bios. */
class PlayerData(node: Node) {

    class PlayerCard(node: Node) {
        val name: String = node.getTextForChild("Name")
        val headshotUrl: String = node.getTextForChild("HeadshotURL")
        val height: String = node.getTextForChild("Height")
        val weight: String = node.getTextForChild("Weight")
        val age: String = node.getTextForChild("Age")
        val college: String = node.getTextForChild("College")
        val bio: String = node.getTextForChild("Bio")
        val long_bio: String = node.getTextForChild("LongBio")
        /** "MM/dd/yyyy hh:mm:ss a", as the F31 card parses it. */
        val birthDate: String = node.getTextForChild("BirthDate")
        val birthPlace: String = node.getTextForChild("BirthPlace")
        val homeProvince: String = node.getTextForChild("HomeProvince")
        val hometown: String = node.getTextForChild("HomeTown")
        val sports = StatsSports(node.getChildWithName("Sports"))
        /**
         * The only mutable field: it is not read from the feed, starts false on every parse, and
         * changes only through code outside this class.
         */
        var isExpanded = false
    }

    val id: String = node.getAttributeWithName("Id")
    val player_card = PlayerCard(node.getChildWithName("PlayerCard"))
}
