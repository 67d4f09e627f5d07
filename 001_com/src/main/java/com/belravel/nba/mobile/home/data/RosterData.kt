/*
 * Collects every group's position filter texts and player stat entries from a roster XML node into
 * two flat lists, in document order.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer

class RosterData(node: Node) {
    val players: ArrayList<StatisticsPlayer> = ArrayList()
    val filters: ArrayList<String> = ArrayList()
    
    init {
        // One try covers all groups, so a failure keeps whatever was already added and skips the
        // rest.
        try {
            for (n_group in node.getChildrenWithName("Group")) {
                // Filters from different groups are appended unchanged, duplicates included.
                if (n_group.hasChildWithName("PositionFilters")) {
                    for (n_fil in n_group.getChildWithName("PositionFilters").getChildrenWithName("Position")) {
                        filters.add(n_fil.text)
                    }
                }
    
                for (n_player in n_group.getChildrenWithName("PlayerStats")) {
                    val player = StatisticsPlayer(n_player)
                    players.add(player)
                }
            }
        }
        catch (e: Exception) {
            DLog.e("Error reading roster data", e)
        }
    }
}
