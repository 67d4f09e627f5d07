package com.belravel.nba.mobile.calendar.events

import com.belravel.common.android.xml.Node
import java.io.Serializable

/** The venue's event calendar: every Event child of the feed. */
class VenueCalendarData(node: Node) : Serializable {
    val events: List<VenueEvent> = node.getChildrenWithName("Event").map { VenueEvent(it) }
}
