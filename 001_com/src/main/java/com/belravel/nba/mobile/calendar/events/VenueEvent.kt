/*
 * One venue event is read from its Node in the constructor and exposed for sharing through
 * ShareData. Every stored field is read once, there; only date is computed again on each read,
 * from dateString. The ShareData overrides return the private id and image and build the social
 * data from shareUrl and title.
 */
package com.belravel.nba.mobile.calendar.events

import com.belravel.common.android.model.ShareData
import com.belravel.common.android.model.SocialShareData
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.xml.Node
import java.io.Serializable
import java.util.Date

/**
 * An event at the venue: <Event Id=".."> with Title, ImageURL, Date (ISO 8601), DateFormatted,
 * Tickets(Label, URL), ShareURL and Buttons/Button(Title, URL, ImageURL).
 */
class VenueEvent(node: Node) : Serializable, ShareData {

    /**
     * Each button keeps its raw URL and also a YCUrl built from it once, at construction.
     */
    class Button(node: Node) : Serializable {
        val Title: String = node.getTextForChild("Title")
        val URL: String = node.getTextForChild("URL")
        val imageUrl: String = node.getTextForChild("ImageURL")
        val ycUrl: YCUrl = YCUrl(URL)
    }

    private val eventId: String = node.getAttributeWithName("Id")
    val title: String = node.getTextForChild("Title")
    private val image: String = node.getTextForChild("ImageURL")
    val dateString: String = node.getTextForChild("Date")
    val date_formatted: String = node.getTextForChild("DateFormatted")
    val tickets_label: String = node.getChildWithName("Tickets").getTextForChild("Label")
    val tickets_url: String = node.getChildWithName("Tickets").getTextForChild("URL")
    /**
     * This is true only when the Tickets URL has a non-whitespace character; a URL of "  " gives
     * false.
     */
    val has_tickets_link: Boolean = tickets_url.isNotBlank()
    val shareUrl: String = node.getTextForChild("ShareURL")
    /**
     * The buttons keep the feed order of the Button children under Buttons.
     */
    val buttons: List<Button> = node.getChildWithName("Buttons").getChildrenWithName("Button").map { Button(it) }

    /** Throws ParseException when Date is not ISO 8601; the holders then show date_formatted. */
    val date: Date
        get() = DateFormatter.DATE_PARSER_ISO_8601.parse(dateString)!!

    override fun getSocial(): SocialShareData = SocialShareData(shareUrl, title)

    override fun getHeadline(): String = title

    override fun getId(): String = eventId

    override fun getImageUrl(): String = image
}
