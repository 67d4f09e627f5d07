/*
 * Analytics implementation that drops every event without doing any work.
 */
package com.selbeza.mobilepay.signIn

class AnalyticsDummyViewModel : Analytics {
    override fun reportEvent(params: AnalyticsEvent) {

    }
}
