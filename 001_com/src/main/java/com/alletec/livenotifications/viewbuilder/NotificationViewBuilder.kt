package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivitiesDataModel
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R

/**
 * Builds the live notification's views for the first live activity of the data: the collapsed
 * form, and the expanded one that adds the detail line.
 */
abstract class NotificationViewBuilder(
    protected val context: Context,
    protected val helper: LiveActivitiesManager.LiveActivitiesHelper,
) {
    abstract fun isSupported(liveActivity: LiveActivity): Boolean

    /** Fills the row (left team and score, status, right score and team) and the detail line. */
    protected abstract fun bind(views: RemoteViews, liveActivity: LiveActivity)

    fun notificationLayout(data: LiveActivitiesDataModel): RemoteViews = build(data, false)

    fun notificationLayoutExpanded(data: LiveActivitiesDataModel): RemoteViews = build(data, true)

    private fun build(data: LiveActivitiesDataModel, expanded: Boolean): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.live_activity_notification)
        bind(views, data.liveActivities!![0])
        views.setViewVisibility(R.id.live_activity_detail, if (expanded) View.VISIBLE else View.GONE)
        return views
    }
}
