/*
 * Builds a read-only snapshot of one schedule game from its XML node, reading every field once in
 * the constructor. Team and Button wrap the Team, Opponent and Buttons/Button children and are
 * Serializable too, because serializing a ScheduleGame needs every object it holds to be. Only
 * dateObject does work later: it parses Date on each read.
 */
package com.belravel.nba.mobile.schedule.data

import android.content.Context
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.xml.Node
import com.belravel.nfl.chiefs.R
import java.io.Serializable
import java.util.Date

/**
 * One game of the team's schedule, as the schedule feed and the Schedule source give it:
 * <Game Type="SCHEDULED|CURRENT|FINAL|BYE" Home="true" Default="false"> with Team, Opponent,
 * Date (ISO 8601), scores, broadcast lines and Buttons/Button.
 */
class ScheduleGame(node: Node) : Serializable {

    /**
     * UNKNOWN never comes from the feed; it is the value type falls back to.
     */
    enum class Type { SCHEDULED, CURRENT, FINAL, BYE, UNKNOWN }

    class Team(node: Node) : Serializable {
        val tricode: String = node.getTextForChild("TriCode")
        val name: String = node.getTextForChild("Name")
        val record: String = node.getTextForChild("Record")
    }

    class Button(node: Node) : Serializable {
        val Title: String = node.getTextForChild("Title")
        val URL: String = node.getTextForChild("URL")
        val imageUrl: String = node.getTextForChild("ImageURL")
        val backgroundColor: String = node.getTextForChild("BackgroundColor")
        /**
         * Built from URL while the button is constructed, so URL must stay declared above it;
         * moved higher, it would be handed a URL not yet set.
         */
        val ycUrl: YCUrl = YCUrl(URL)

        /**
         * Passes the BackgroundColor text to colorFromHex with cards_tint_primary_color as the
         * fallback resource.
         */
        fun getButtonBGcolor(context: Context): Int =
            UiUtils.colorFromHex(context, backgroundColor, R.color.cards_tint_primary_color)
    }

    @JvmField val id: String = node.getAttributeWithName("Id")
    /**
     * valueOf matches names exactly, case included: "FINAL" gives FINAL, but "Final" or any other
     * text throws and becomes UNKNOWN.
     */
    val type: Type = try {
        Type.valueOf(node.getAttributeWithName("Type"))
    } catch (e: IllegalArgumentException) {
        Type.UNKNOWN
    }
    @JvmField val home: Boolean = node.getBooleanAttributeWithName("Home")
    val isDefault: Boolean = node.getBooleanAttributeWithName("Default")
    val isTBA: Boolean = node.getBooleanChildWithName("TBA")
    val team = Team(node.getChildWithName("Team"))
    val opponent = Team(node.getChildWithName("Opponent"))
    /**
     * Copied from opponent at construction, so Java code can read it as a field.
     */
    @JvmField val opponentTriCode: String = opponent.tricode
    val weekLabel: String = node.getTextForChild("Week")
    val dateTime: String = node.getTextForChild("Date")
    val date_formatted: String = node.getTextForChild("DateFormatted")
    val scheduleHeader: String = node.getTextForChild("Header")
    val home_score: String = node.getTextForChild("HomeScore")
    val away_score: String = node.getTextForChild("AwayScore")
    val resultToString: String = node.getTextForChild("Result")
    val quarterShortHand: String = node.getTextForChild("Period")
    val clock: String = node.getTextForChild("Clock")
    val tv: String = node.getTextForChild("TV")
    val radio: String = node.getTextForChild("Radio")
    val venue: String = node.getTextForChild("Venue")
    val buttons: List<Button> = node.getChildWithName("Buttons").getChildrenWithName("Button").map { Button(it) }

    /** Throws when Date is not ISO 8601; the holders catch that and show date_formatted. */
    val dateObject: Date
        get() = DateFormatter.DATE_PARSER_ISO_8601.parse(dateTime)!!
}
