/*
 * Holds a nullable segment, a logged-in flag and a nullable listener, with no behaviour.
 */
package com.belravel.common.android.bus.events

import com.belravel.common.android.interfaces.YCThirdPartyIntegrationListener

class GetYCProfileForSegment(
    val segment: String?,
    val loggedIn: Boolean,
    val listener: YCThirdPartyIntegrationListener?
) {
}
