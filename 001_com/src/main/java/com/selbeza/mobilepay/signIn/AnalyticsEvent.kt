/*
 * One analytics event: an event name plus its property set.
 */
package com.selbeza.mobilepay.signIn

data class AnalyticsEvent(
    val event: String,
    val properties: AnalyticsEventProperties
)
