/*
 * Wires a card's share icon: setShareData installs a click listener that logs an analytics event
 * and then offers the item through the system chooser.
 */
package com.belravel.nba.mobile.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.ShareData

/** The share button of a card: opens the system share sheet with the item's link and headline. */
class YCShareButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setShareData(shareData: ShareData, analyticsMajor: String?, analyticsMinor: String?) {
        // Each call replaces the previous listener, so the last ShareData set is the one shared.
        setOnClickListener {
            AnalyticsManager.registerEvent(analyticsMajor, analyticsMinor, "Share")
            val social = shareData.social
            // The text joins the social text and URL and skips nulls: text "Final score" with no
            // URL gives just "Final score".
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareData.headline)
                .putExtra(Intent.EXTRA_TEXT, listOfNotNull(social.text, social.url).joinToString(" "))
            context.startActivity(Intent.createChooser(send, null))
        }
    }
}
