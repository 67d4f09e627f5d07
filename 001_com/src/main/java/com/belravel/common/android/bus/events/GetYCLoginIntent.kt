/*
 * Immutable holder with no behaviour that bundles a Context, a feature id, an optional YCUrl, an
 * optional gate id and two flags.
 */
package com.belravel.common.android.bus.events

import android.content.Context
import com.belravel.common.android.util.YCUrl

class GetYCLoginIntent(val context: Context,
                       val featureId: String,
                       val url: YCUrl?,
                       val isEmbedded: Boolean,
                       val infoGateID: String?,
                       val alwaysLaunchForm: Boolean) {

}
