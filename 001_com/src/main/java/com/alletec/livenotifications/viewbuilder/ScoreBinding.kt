/*
 * Fills the notification row for a game between two teams and picks the status and detail text by
 * the game's state. NotificationViewBuilder supplies the layout and the first live activity. bind
 * needs isSupported to have held, because it reads ContentState with !!.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.widget.RemoteViews
import com.alletec.livenotifications.GameState
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R
import java.text.SimpleDateFormat
import java.util.Locale

/** A game's score: both teams in their colours, the period and clock (or start time, or final). */
class ScoreBinding(context: Context, helper: LiveActivitiesManager.LiveActivitiesHelper) :
    NotificationViewBuilder(context, helper) {

    override fun isSupported(liveActivity: LiveActivity): Boolean =
        liveActivity.ContentState != null && liveActivity.HomeTeamTricode.isNotBlank() && liveActivity.AwayTeamTricode.isNotBlank()

    override fun bind(views: RemoteViews, liveActivity: LiveActivity) {
        val state = liveActivity.ContentState!!
        val pre = state.gameState == GameState.PRE
        // Each side is a triple of tricode, score and colour. Before the game the score is blank.
        // The activity's own team colour wins over the tricode's primary colour.
        val home = Triple(liveActivity.HomeTeamTricode, if (pre) "" else state.HomeTeamScore,
            liveActivity.getHomeTeamColorInt() ?: helper.getPrimaryColorForTricode(liveActivity.HomeTeamTricode))
        val away = Triple(liveActivity.AwayTeamTricode, if (pre) "" else state.AwayTeamScore,
            liveActivity.getAwayTeamColorInt() ?: helper.getPrimaryColorForTricode(liveActivity.AwayTeamTricode))
        // With HomeTeamOnLeft false the away team goes on the left, so the same left and right
        // writes serve both orders.
        val (left, right) = if (liveActivity.HomeTeamOnLeft) home to away else away to home
        views.setTextViewText(R.id.live_activity_left_team, left.first)
        views.setTextColor(R.id.live_activity_left_team, left.third)
        views.setTextViewText(R.id.live_activity_left_score, left.second)
        views.setTextViewText(R.id.live_activity_right_score, right.second)
        views.setTextViewText(R.id.live_activity_right_team, right.first)
        views.setTextColor(R.id.live_activity_right_team, right.third)
        views.setTextViewText(R.id.live_activity_status, when (state.gameState) {
            // Before the game the start time is shown in US form, for example "Sat 7:30 PM".
            GameState.PRE -> SimpleDateFormat("EEE h:mm a", Locale.US).format(state.StartTimeDate)
            // The period and the clock are joined, and an empty clock is dropped. A period "3rd"
            // with 245 seconds gives "3rd 4:05"; with 0 seconds it gives "3rd".
            GameState.LIVE -> listOf(state.PlayPeriod, clock(state.PlayPeriodTimeRemaining)).filter { it.isNotBlank() }.joinToString(" ")
            GameState.POST -> if (state.Overtime) "Final/OT" else "Final"
        })
        views.setTextViewText(R.id.live_activity_detail, when (state.gameState) {
            GameState.PRE -> listOfNotNull(liveActivity.VenueName, liveActivity.TvChannel).filter { it.isNotBlank() }.joinToString(" · ")
            // Falls back to the description when no last play is given.
            GameState.LIVE -> state.LastPlayDescription.ifBlank { state.Description }
            GameState.POST -> state.Description
        })
    }

    /**
     * Whole minutes and zero-padded seconds come from the truncated value, so 245.7 gives "4:05".
     * Zero or less gives an empty string, so no clock is shown.
     */
    private fun clock(seconds: Double): String =
        if (seconds <= 0.0) "" else String.format(Locale.US, "%d:%02d", seconds.toInt() / 60, seconds.toInt() % 60)
}
