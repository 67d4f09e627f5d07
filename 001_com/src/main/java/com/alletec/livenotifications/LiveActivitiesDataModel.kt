package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

/** The server's live activities (config_base_url/Config/LiveActivities); the first one is shown. */
class LiveActivitiesDataModel {
    @SerializedName("LiveActivities")
    var liveActivities: List<LiveActivity>? = null
}
