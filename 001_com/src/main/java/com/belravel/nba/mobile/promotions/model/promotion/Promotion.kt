/*
 * Models a promotion as Gson parses it from JSON, with its codes and buttons, and exposes it to
 * sharing code through the ShareData interface. Promotions are ordered by the end time of their
 * first code only. Sorting a list puts the soonest-ending promotion first and those without codes
 * or usable end times last. Code.getDate supplies the parsed dates, so its null-on-parse-failure
 * rule decides where malformed end times land.
 */
package com.belravel.nba.mobile.promotions.model.promotion

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.model.ShareData
import com.belravel.common.android.model.SocialShareData
import com.belravel.nba.mobile.newloyalty.model.achievement.Button
import java.io.Serializable
import java.util.ArrayList

class Promotion : Serializable, ShareData, Comparable<Promotion>{

    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("thumb_url")
    var thumbUrl: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String? = null

    @SerializedName("landing_subtitle")
    var landingSubtitle: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("assignment_type")
    var assignmentType: String? = null

    @SerializedName("assignment_key")
    var assignmentKey: String? = null

    @SerializedName("assignment_profile")
    var assignmentProfile: String? = null

    @SerializedName("sequence_number")
    var sequenceNumber: Int? = null

    @SerializedName("program_name")
    var programName: String? = null

    @SerializedName("list_name")
    var listName: String? = null

    @SerializedName("auto_assign")
    var autoAssign: Boolean? = null

    @SerializedName("program_uuid")
    var programUuid: String? = null

    @SerializedName("code_required")
    var codeRequired: Boolean? = null

    @SerializedName("list_uuid")
    var listUuid: String? = null

    @SerializedName("share_link")
    var shareLink: String? = null

    @SerializedName("share_text")
    var shareText: String? = null

    @SerializedName("sponsor")
    var sponsor: String? = null

    @SerializedName("buttons")
    var buttons: ArrayList<Button> = ArrayList()

    /**
     * Starts empty, and an empty list sends this promotion to the end of a sort.
     */
    @SerializedName("codes")
    var codes: ArrayList<Code> = ArrayList()

    /**
     * The ShareData id is the uuid, which stays an empty string when the JSON omits it.
     */
    override fun getId(): String {
        return uuid
    }

    override fun getImageUrl(): String? {
        return thumbUrl
    }

    override fun getHeadline(): String? {
        return title
    }

    /**
     * Builds a new SocialShareData on each call from shareLink and shareText, and either of these
     * may be null.
     */
    override fun getSocial(): SocialShareData? {

        return SocialShareData(shareLink, shareText)
    }

    // Promotions without codes, or whose first code has no end time, sort after the others;
    // otherwise the first codes' end times are compared.
    override fun compareTo(other: Promotion): Int {

        // Any exception thrown during the comparison returns -1, which makes this promotion sort
        // first.
        return try {
            if (codes.isEmpty() && other.codes.isEmpty()) {
                0
            } else if (codes.isEmpty()) {
                1
            } else if (other.codes.isEmpty()) {
                -1
            } else {
                // Only the first code in each list is compared, and later codes never affect the
                // order.
                val thisCode: Code = this.codes[0]
                val otherCode: Code = other.codes[0]

                // endTime is a non-null String, so this check only catches the empty string it
                // defaults to.
                if (thisCode.endTime.isNullOrEmpty() && otherCode.endTime.isNullOrEmpty()) {
                    0
                } else if (thisCode.endTime.isNullOrEmpty()) {
                    1
                } else if (otherCode.endTime.isNullOrEmpty()) {
                    -1
                } else {
                    // A non-empty end time that fails to parse gives null and sorts like a
                    // missing end time.
                    val thisDate = thisCode.getDate(thisCode.endTime)
                    val otherDate = otherCode.getDate(otherCode.endTime)
                    if (thisDate == null && otherDate == null) {
                        0
                    } else if (thisDate == null) {
                        1
                    } else if (otherDate == null) {
                        -1
                    } else {
                        // Sorts by end date, earliest first: a promotion whose first code ends
                        // earlier returns a negative value and sorts ahead.
                        thisDate.compareTo(otherDate)
                    }
                }
            }
        } catch (e: Exception) {
            -1
        }
    }

}
