/*
 * Fills the shared notification row for a draft, where one team stands against a round count
 * instead of a rival. NotificationViewBuilder builds the layout and passes the first live activity
 * to bind. bind needs isSupported to have held, since it reads ContentState with !!.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R

/** A draft in progress: the team, the round, the server's middle text and its notes. */
class DraftBinding(context: Context, helper: LiveActivitiesManager.LiveActivitiesHelper) :
    NotificationViewBuilder(context, helper) {

    override fun isSupported(liveActivity: LiveActivity): Boolean =
        liveActivity.ContentState != null && liveActivity.Tricode.isNotBlank()

    override fun bind(views: RemoteViews, liveActivity: LiveActivity) {
        val state = liveActivity.ContentState!!
        views.setTextViewText(R.id.live_activity_left_team, liveActivity.Tricode)
        views.setTextColor(R.id.live_activity_left_team, helper.getPrimaryColorForTricode(liveActivity.Tricode))
        // A draft has no scores, so both score slots are set to empty text.
        views.setTextViewText(R.id.live_activity_left_score, "")
        views.setTextViewText(R.id.live_activity_status, state.MiddleText)
        views.setTextViewText(R.id.live_activity_right_score, "")
        // The right-hand slot shows progress. For example, RoundsComplete 3 and TotalRounds 7 give
        // "3/7".
        views.setTextViewText(R.id.live_activity_right_team, "${state.RoundsComplete}/${state.TotalRounds}")
        // Blank notes are dropped, so there is no empty line. With only LowerText set, the detail
        // is just that text.
        views.setTextViewText(R.id.live_activity_detail, listOf(state.SubNoteText, state.LowerText).filter { it.isNotBlank() }.joinToString("\n"))
    }
}
