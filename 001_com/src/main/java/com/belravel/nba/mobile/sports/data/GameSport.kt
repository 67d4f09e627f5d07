package com.belravel.nba.mobile.sports.data

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.stats.data.StatsMedals

/** A sport at the games: <GameSport> with SportName, Medals(Gold, Silver, Bronze) and Medalists/Medalist. */
class GameSport(node: Node) {

    class Medalists(node: Node) {
        val medalists: List<GameMedalist> = node.getChildrenWithName("Medalist").map { GameMedalist(it) }
    }

    val sportsName: String = node.getTextForChild("SportName")
    val medals = StatsMedals(node.getChildWithName("Medals"))
    val medalists = Medalists(node.getChildWithName("Medalists"))
}
