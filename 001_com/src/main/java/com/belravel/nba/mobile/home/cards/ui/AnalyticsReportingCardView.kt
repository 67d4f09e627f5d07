package com.belravel.nba.mobile.home.cards.ui

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.util.config.Config

/**
 * The root of every card layout: a CardView that knows the analytics names of the card it shows
 * (major and minor resource of the page, typeMinor of the card) and reports a tap on the card.
 */
class AnalyticsReportingCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    var major: String = ""
    var minor: String = ""
    var typeMinor: String = ""
    var isInlineVideo = false

    val redesignAnalyticsReporter = RedesignAnalyticsReporter()

    override fun performClick(): Boolean {
        redesignAnalyticsReporter.reportCardClickEvent(major, minor, typeMinor, Config.APP_ID)
        return super.performClick()
    }

    /** Builds the analytics type names of cards and reports their taps. */
    class RedesignAnalyticsReporter {

        /** e.g. "Media|HOME_NEWS|2|item-7": the content type, card id, carousel position and item. */
        fun buildAnalyticsTypeMinor(contentType: Card.ContentType?, analyticsId: String?, carouselPosition: Int, itemId: String?): String =
            listOf(contentType?.name ?: "", analyticsId ?: "", carouselPosition.toString(), itemId ?: "").joinToString("|")

        fun buildAnalyticsTypeMinorForTopCategoryCardImp(analyticsId: String?): String = "TopCategory|" + (analyticsId ?: "")

        fun buildAnalyticsTypeMinorForTopCategoryCardClick(analyticsId: String?, itemId: String?): String =
            "TopCategory|" + (analyticsId ?: "") + "|" + (itemId ?: "")

        fun reportCardClickEvent(major: String?, minor: String?, typeMinor: String?, appId: String?) {
            AnalyticsManager.registerCardViewClickEvent(major, minor, typeMinor, appId)
        }
    }
}
