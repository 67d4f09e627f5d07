/*
 * Sends one event and emits one pair of nullable values.
 */
package com.selbeza.mobilepay.signIn

import io.reactivex.rxjava3.core.Single

interface AnalyticsRepository {
    fun reportEvent(params: AnalyticsEvent): Single<Pair<String?, Int?>>
}
