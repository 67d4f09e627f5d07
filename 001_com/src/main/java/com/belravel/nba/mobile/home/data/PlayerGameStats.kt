/*
 * Parses one game's per-player statistics from an XML node into home and away teams, each holding
 * name fields and a list of stat sections. The constructor reads the HomeTeam, AwayTeam,
 * Unavailable, Id and DefaultTeam children. selectedTeam starts from DefaultTeam but stays
 * writable for callers.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.statistics.player.data.PlayerStatSection

class PlayerGameStats(node: Node) {
    /*
     * H - Home
     * A - Away
     */
    enum class SelectedTeam {
        H, A;
        companion object {
            /**
             * Only 1 maps to H; any other value, including 0, maps to A.
             */
            fun intToType(value: Int) = if (value == 1) H else A
        }
    }
    
    inner class Team(node: Node) {
        var full_name: String = node.getAttributeWithName("FullName")
        
        var name: String = node.getAttributeWithName("Name")
        
        var tricode: String = node.getAttributeWithName("TriCode")
        
        var id: String = node.getAttributeWithName("Id")
        
        /**
         * logo_url and record are not read from the node; they stay null until assigned.
         */
        var logo_url: String? = null
        
        var record: String? = null
        
        var gameStats: MutableList<PlayerStatSection> = ArrayList()
        
        init {
            val sections = node.getChildrenWithName("StatsSection")
            for (sectionNode in sections) {
                gameStats.add(PlayerStatSection(sectionNode))
            }
        }
    }
    
    val homeTeam: Team
    val awayTeam: Team
    val unavailableText: String
    val gameId: String
    var selectedTeam: SelectedTeam
    
    init {
        var n = node.getChildWithName("HomeTeam")
        homeTeam = Team(n)
    
        n = node.getChildWithName("AwayTeam")
        awayTeam = Team(n)
    
        unavailableText = node.getTextForChild("Unavailable")

        gameId = node.getTextForChild("Id")
        
        // valueOf matches the exact constant names, so text such as "Home", "h" or empty throws
        // and falls back to H; only that exception is caught.
        try {
            val defaultTeam = node.getTextForChild("DefaultTeam")
            selectedTeam = SelectedTeam.valueOf(defaultTeam)
        } catch (e: IllegalArgumentException) {
            //default is home team if no valid value sent from BE
            selectedTeam = SelectedTeam.H
            DLog.e("No Default team value sent, Defaulting to Home Team", e)
        }
    }
}
