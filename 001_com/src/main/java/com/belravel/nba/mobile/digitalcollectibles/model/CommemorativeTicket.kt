/*
 * Holds a commemorative ticket deserialized by Gson: header and footer HTML, keyed header text,
 * content items, badges, menu entries and the selection limits for contents and badges. It also
 * implements ShareData, reporting shareLink and shareText as its social data, name as the
 * headline, uuid as the id and shareableImage as the image, which callers set through setImageUrl.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName
import com.belravel.common.android.model.ShareData
import com.belravel.common.android.model.SocialShareData
import java.io.Serializable

class CommemorativeTicket : Serializable, ShareData {

    @SerializedName("footer_html")
    var footerHtml: String? = null

    @SerializedName("header_html")
    var headerHtml: String? = null

    @SerializedName("share_link")
    var shareLink: String? = null

    @SerializedName("share_text")
    var shareText: String? = null

    @SerializedName("top_overlay_url")
    var topOverlayUrl: String? = null

    @SerializedName("program_uuid")
    var programUuid = ""

    @SerializedName("program_name")
    var programName = ""

    @SerializedName("uuid")
    var uuid = ""

    @SerializedName("name")
    var name = ""

    @SerializedName("sequence_number")
    var sequenceNumber = -1

    @SerializedName("text")
    var text: ArrayList<HeaderText> = ArrayList()

    @SerializedName("content")
    var contents: ArrayList<Content> = ArrayList()

    @SerializedName("badges")
    var badges: ArrayList<Badge> = ArrayList()

    @SerializedName("menu")
    var menu: ArrayList<Menu> = ArrayList()

    /**
     * These limits keep -1 when the JSON omits them, since Gson fills a field only for keys it
     * finds.
     */
    @SerializedName("badge_max_selections")
    var badgeMaxSelection = -1


    @SerializedName("content_max_selections")
    var contentMaxSelection = -1

    @SerializedName("image_autoplay_duration_ms")
    var autoPlayDuration = -1L

    var shareableImage = ""

    /**
     * Rebuilt on every read; if two entries share a key the later one wins, so keys a, b, a map a
     * to the third entry.
     */
    val headerTextMap : Map<String, HeaderText> get() {
        return text.associateBy { it.key }
    }

    /**
     * Either value may be null; both are passed to SocialShareData unchanged.
     */
    override fun getSocial(): SocialShareData = SocialShareData(shareLink, shareText)

    override fun getHeadline(): String = name

    override fun getId(): String = uuid

    // Selected contents in selection order; falls back to the first content when none is selected
    private val selectedContents: List<Content> get() {
        val list =  contents.filter { it.selected }.toMutableList()
        list.sort()
        if(list.isEmpty()){
            list.add(contents[0])
        }
        return list
    }

    override fun getImageUrl(): String = shareableImage

    /**
     * ShareData reads the image through getImageUrl, so writes go through this setter into
     * shareableImage.
     */
    fun setImageUrl(imageUrl: String) {
        shareableImage = imageUrl
    }

}
