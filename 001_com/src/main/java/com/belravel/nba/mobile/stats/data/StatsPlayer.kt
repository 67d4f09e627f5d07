/*
 * Builds a player record from an XML node. Attributes and child texts become string fields, and
 * the Sports, Medals and CardData children are passed to their own parsers. Every lookup is forced
 * non-null with !!, so a null result from any of them makes the constructor throw
 * NullPointerException.
 */
package com.belravel.nba.mobile.stats.data

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node

class StatsPlayer(node: Node) : CardData.CardDataProvider {
    val appId = node.getAttributeWithName("appId")!!
    val participantId = node.getAttributeWithName("ParticipantId")!!
    val participantName = node.getTextForChild("ParticipantName")!!
    val firstName = node.getTextForChild("FirstName")!!
    val lastName = node.getTextForChild("LastName")!!
    val headshotUrl = node.getTextForChild("HeadshotUrl")!!
    val gender = node.getTextForChild("Gender")!!
    val shortBio = node.getTextForChild("ShortBio")!!
    val longBio = node.getTextForChild("LongBio")!!
    val birthdate = node.getTextForChild("BirthDate")!!
    val birthplace = node.getTextForChild("BirthPlace")!!
    val homeProvince = node.getTextForChild("HomeProvince")!!
    val hometown = node.getTextForChild("HomeTown")!!
    /**
     * The HeightInches and WeightPounds values are kept as raw text, and no number parsing happens
     * here.
     */
    val height = node.getTextForChild("HeightInches")!!
    val weight = node.getTextForChild("WeightPounds")!!
    val sportId = node.getTextForChild("SportId")!!
    val playerThumbnailUrl = node.getTextForChild("PlayerThumbnailUrl")!!
    val sports = StatsSports(node.getChildWithName("Sports")!!)
    val medals = StatsMedals(node.getChildWithName("Medals")!!)
    val data = CardData(node.getChildWithName("CardData")!!)
    /**
     * Returns the CardData parsed once at construction, so each call gives the same instance.
     */
    override fun getCardData() = data
}
