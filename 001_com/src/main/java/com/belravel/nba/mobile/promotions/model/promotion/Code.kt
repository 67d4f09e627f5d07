/*
 * Holds one promotion code as Gson parses it from JSON, and turns its ISO 8601 end time into
 * expiry state. getOfferExpireText and isOfferExpired both parse endTime through getDate and
 * compare it with the current clock. Their results therefore change over time.
 */
package com.belravel.nba.mobile.promotions.model.promotion

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.util.DateFormatter
import java.io.Serializable
import java.text.ParseException
import java.util.Date

class Code : Serializable {

    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("text_code")
    var textCode: String? = null

    @SerializedName("start_time")
    var startTime: String = ""

    @SerializedName("end_time")
    var endTime: String = ""

    @SerializedName("sequence_number")
    var sequenceNumber: Int? = null

    @SerializedName("landing_subtitle")
    var landingSubtitle: String? = null

    @SerializedName("promotion_uuid")
    var promotionUuid: String? = null

    @SerializedName("assignment_time")
    var assignmentTime: String? = null

    @SerializedName("user_uuid")
    var userUuid: String? = null

    fun getDate(dateString: String?): Date? {
        return try {
            DateFormatter.parseIso8601(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    fun getOfferExpireText(): String {
        val currentDate = Date()

        // An end time that getDate cannot parse gives an empty label instead of an expiry message.
        val expireDate = getDate(endTime) ?: return ""

        return try {
            if (currentDate.after(expireDate)) {
                "Offer Expired"
            } else {
                val diff: Long = expireDate.time - currentDate.time
                // Whole days left, truncated: 36 hours left gives 1, shown as "Expires in 1 days",
                // while 23 hours gives 0, shown as "Expires Today".
                val daysDiff = diff / 86400000
                if (daysDiff < 1) {
                    "Expires Today"
                } else if (daysDiff in 0..30) {
                    String.format("Expires in %s days", daysDiff)
                } else {
                    String.format("Expires on %s", DateFormatter.formatDate(expireDate, DateFormatter.DATE_FORMATTER_MONTH_SHORT))
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun isOfferExpired(): Boolean {
        val currentDate = Date()

        return try {
            // When getDate returns null, Date.after throws a NullPointerException, which is caught
            // and reported as not expired.
            currentDate.after(getDate(endTime))
        } catch (e: Exception) {
            false
        }
    }
}
