/*
 * Contract for sending one analytics event, with nothing returned.
 */
package com.selbeza.mobilepay.signIn

interface Analytics {
    fun reportEvent(params: AnalyticsEvent)
}
