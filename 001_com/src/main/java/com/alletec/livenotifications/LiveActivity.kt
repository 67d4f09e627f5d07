/*
 * Mutable model of one live activity's display data, with helpers that convert its raw fields. The
 * stale time is turned into a Date, the team color strings are parsed into color ints, and the
 * display type chooses which notification view builder renders it. getViewBinding relies on
 * LiveActivitiesManager.helper already being set.
 */
package com.alletec.livenotifications

import android.content.Context
import android.graphics.Color
import com.alletec.livenotifications.viewbuilder.NotificationViewBuilder
import com.alletec.livenotifications.viewbuilder.DraftBinding
import com.alletec.livenotifications.viewbuilder.ScoreBinding
import java.util.Date

class LiveActivity {

    var Id = "106_LiveActivity"
    var LiveActivityType = ""
    var League: String = ""
    var Tricode: String = ""
    var HomeGame: Boolean = false
    var AwayTeamTricode: String = ""
    var HomeTeamTricode: String = ""
    var HomeTeamName: String = ""
    var AwayTeamName: String = ""
    var HomeTeamImageURL: String = ""
    var AwayTeamImageURL: String = ""
    var HomeTeamColor: String = ""
    var AwayTeamColor: String = ""
    var HomeTeamRecord: String = ""
    var AwayTeamRecord: String = ""
    var RadioStation: String? = null
    var TvChannel: String = ""
    var HomeTeamOnLeft: Boolean = false
    var WeekName: String = ""
    var VenueName: String? = null
    var TeamLogoURL: String? = null
    var SponsorImageURL: String? = null
    var SponsorImageDarkModeURL: String? = null
    var SponsorDeeplink: String? = null
    var PostGameButtons: List<PostGameButton> = listOf()
    /** Whether the play clock counts up (else down) while it runs. */
    var PlayClockCountsUp: Boolean = false
    var StaleDate: Double = 0.0 // stale time in seconds since the epoch

    var ContentState: ContentState? = null

    var LiveActivityDisplayType: String = ""

    /**
     * Multiplying before toLong keeps fractional seconds as milliseconds, so 1.5 becomes 1500 ms.
     */
    fun getStaleDateDate(): Date {
        return Date((StaleDate * 1000L).toLong())
    }

    fun getHomeTeamColorInt(): Int? {
        return try {
            // Color.parseColor throws on a string it can't parse, such as "" or "red1", and that
            // gives null here. "#FF0000" gives opaque red.
            Color.parseColor(HomeTeamColor)
        } catch (_: Exception){ null }
    }

    fun getAwayTeamColorInt(): Int? {
        return try {
            Color.parseColor(AwayTeamColor)
        } catch (_: Exception){ null }
    }

    fun getViewBinding(ctx: Context): NotificationViewBuilder? {
        // A display type like "TeamDraft" picks DraftBinding. Any other value, including "", picks
        // ScoreBinding.
        val b: NotificationViewBuilder = when {
            LiveActivityDisplayType.endsWith("Draft") -> DraftBinding(ctx,LiveActivitiesManager.helper!!)
            else -> ScoreBinding(ctx,LiveActivitiesManager.helper!!)
        }
        // Returns null when the chosen builder reports that it can't render this activity.
        return if (b.isSupported(this)) b else null
    }
}
