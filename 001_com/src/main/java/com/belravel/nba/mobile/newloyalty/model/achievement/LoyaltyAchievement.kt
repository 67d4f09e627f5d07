/*
 * Gson model for one loyalty achievement that also implements ShareData, so sharing code can read
 * its headline, id, image and social data straight from the parsed fields. It nests Button and
 * Group lists, and each Group again holds achievements, so the parsed tree can recurse.
 */
package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.model.ShareData
import com.belravel.common.android.model.SocialShareData

import java.io.Serializable

class LoyaltyAchievement:Serializable, ShareData {
    @SerializedName("acknowledged")
    var acknowledged: Boolean = false

    @SerializedName("completions")
    var completions: Int = 0

    @SerializedName("point_value")
    var pointValue: Int = 0

    @SerializedName("points_earned")
    var pointsEarned: Int = 0

    /**
     * These two are nullable, unlike the other strings, and getSocial passes them on unchanged.
     */
    @SerializedName("share_link")
    var shareLink: String? = null

    @SerializedName("share_text")
    var shareText: String? = null

    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("name")
    var name: String = ""

    /**
     * The JSON key image_url lands here, and getImageUrl returns it.
     */
    @SerializedName("image_url")
    var badgeImageUrl: String = ""

    @SerializedName("category_names")
    var categoryNames: ArrayList<String> = ArrayList()

    @SerializedName("link")
    var link: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("buttons")
    var buttons: ArrayList<Button> = ArrayList()

    @SerializedName("groups")
    var groups: ArrayList<Group> = ArrayList()

    /**
     * A new SocialShareData is built on each call, so later edits to shareLink or shareText show
     * up in it.
     */
    override fun getSocial(): SocialShareData = SocialShareData(shareLink, shareText)

    override fun getHeadline(): String = name

    override fun getId(): String = uuid

    override fun getImageUrl(): String = badgeImageUrl
}
