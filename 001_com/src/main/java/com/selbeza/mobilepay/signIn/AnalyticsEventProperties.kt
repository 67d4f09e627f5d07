/*
 * Properties attached to each event. Defaults are evaluated for each instance, so time is the
 * construction moment in whole epoch seconds.
 */
package com.selbeza.mobilepay.signIn

import android.os.Build
import java.util.Date

data class AnalyticsEventProperties (
    val distinct_id: String,
    val clientIntegrationKey: String,
    var additionalInfo: String = "No information",
    val token: String = "YOUR_ANALYTICS_TOKEN",
    val time: Int = (Date().time / 1000).toInt(),
    val deviceType: String = Build.DEVICE + " " + Build.MODEL

)
