package com.belravel.nba.mobile.home.sources

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.c2dm.NotificationTag
import com.belravel.nba.mobile.cheerleaders.calendar.data.Cheerleader
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.data.RosterData
import com.belravel.nba.mobile.roster.coaches.Coach
import com.belravel.nba.mobile.roster.coaches.CoachBioData
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.sports.data.GameSport
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nba.mobile.statistics.team.data.TeamData

/**
 * A Source of the cards response: items of one content type that cards take their data from,
 * each card taking the next items in turn.
 */
class Source(node: Node) {
    val contentType: Card.ContentType = try {
        Card.ContentType.valueOf(node.getAttributeWithName("ContentType"))
    } catch (e: IllegalArgumentException) {
        Card.ContentType.Unknown
    }

    /** The key cards name in Parameters/SourceID; the content type's default key when ID is absent. */
    val id: String = node.getAttributeWithName("ID").ifEmpty { keyForContentType(contentType) }

    val data: MutableList<Any> = itemsFromNode(contentType, node)

    /** Takes up to n items off the front of the source, so the next card gets the items after them. */
    fun extractItems(n: Int): List<Any> {
        val items = ArrayList<Any>()
        while (items.size < n && data.isNotEmpty()) {
            items.add(data.removeAt(0))
        }
        return items
    }

    companion object {
        @JvmStatic
        fun keyForContentType(contentType: Card.ContentType): String = contentType.name

        /** Parses each child of node into the item type that the content type's cards read. */
        @JvmStatic
        fun itemsFromNode(contentType: Card.ContentType, node: Node): MutableList<Any> {
            val items = ArrayList<Any>()
            for (child in node.allChildren) {
                itemFromNode(contentType, child)?.let { items.add(it) }
            }
            return items
        }

        private fun itemFromNode(contentType: Card.ContentType, node: Node): Any? = when (contentType) {
            Card.ContentType.Media, Card.ContentType.SavedMedia, Card.ContentType.Highlights -> MediaItem(node)
            Card.ContentType.Schedule, Card.ContentType.GameSchedule -> ScheduleGame(node)
            Card.ContentType.Events, Card.ContentType.SavedEvents -> VenueEvent(node)
            Card.ContentType.GameStats, Card.ContentType.GameBox -> BoxScoreData(node)
            Card.ContentType.Standings, Card.ContentType.TeamStats -> TeamData(node)
            Card.ContentType.PlayerStats, Card.ContentType.StatsPlayer -> PlayerData(node)
            Card.ContentType.Roster -> StatisticsPlayer(node)
            Card.ContentType.RosterList -> RosterData(node)
            Card.ContentType.Coaches -> Coach(node)
            Card.ContentType.CoachDetail -> CoachBioData(node)
            Card.ContentType.Cheerleaders, Card.ContentType.CheerleaderDetail -> Cheerleader(node)
            Card.ContentType.GameSport -> GameSport(node)
            Card.ContentType.PushToggle -> NotificationTag(node)
            else -> null
        }
    }
}
