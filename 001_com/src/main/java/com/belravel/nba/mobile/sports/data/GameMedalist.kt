package com.belravel.nba.mobile.sports.data

import com.belravel.common.android.xml.Node

/** One medal row: who won which medal in which event and games. */
class GameMedalist(node: Node) {
    val participantName: String = node.getTextForChild("ParticipantName")
    val eventname: String = node.getTextForChild("EventName")
    val medal: String = node.getTextForChild("Medal")
    val olympicGames: String = node.getTextForChild("OlympicGames")
}
