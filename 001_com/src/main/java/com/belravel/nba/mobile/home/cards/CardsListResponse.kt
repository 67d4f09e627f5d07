/*
 * Parses a Cards response node entirely in the constructor into three card lists, a style, a
 * source list and optional title-bar data. Each card section goes through addCardsTo, which drops
 * cards of unknown type and gives a default source key to cards that need source data but name
 * neither a path nor a source. Sources of unknown content type are dropped likewise.
 */
package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.sources.Source

/**
 * CardListResponse parses the content of the Cards response
 */
class CardsListResponse(val response: Node) {

    /**
     * parsed cards in the Cards section of response
     */
    val mainCards: MutableList<Card> = ArrayList()

    /**
     * parsed cards in the Repetitions section of response
     */
    val repetitionCards: MutableList<Card> = ArrayList()

    /**
     * parsed cards in the FooterCards section of response
     */
    val footerCards: MutableList<Card> = ArrayList()

    /**
     * parsed Cards style information
     */
    val style : Style

    /**
     * sources to look up card content
     */
    val sources : MutableList<Source>

    /**
     * dynamic title bar content
     */
    var dynamicTitleBarData : DynamicTitleBarData? = null

    init {
        var node : Node = response.getChildWithName("Style")
        this.style = Style(node)

        var cardsContainer : Node = response.getChildWithName("Cards")
        var cardsList : List<Node> = cardsContainer.getChildrenWithName("Card")
        addCardsTo(mainCards, cardsList)

        cardsContainer = response.getChildWithName("Repetitions")
        cardsList = cardsContainer.getChildrenWithName("Card")
        addCardsTo(repetitionCards, cardsList)

        cardsContainer = response.getChildWithName("FooterCards")
        cardsList = cardsContainer.getChildrenWithName("Card")
        addCardsTo(footerCards, cardsList)

        node = response.getChildWithName("Sources")
        val sourceNodes = ArrayList<Source>()
        val sourcesNodeList = node.getChildrenWithName("Source")
        for (sourcesNode in sourcesNodeList)
        {
            val next = Source(sourcesNode)

            // A source whose content type is Unknown is skipped, so sources holds only recognized
            // types.
            if (next.contentType != Card.ContentType.Unknown) {
                sourceNodes.add(next)
            }
        }
        this.sources = sourceNodes

        // Title-bar data comes from the same Style node and stays null unless at least one of the
        // three location-type children exists.
        node = response.getChildWithName("Style")
        if (node.hasChildWithName("TitleBarLeftLocationType") || node.hasChildWithName("TitleBarMidLocationType") || node.hasChildWithName("TitleBarRightLocationType")) {
            this.dynamicTitleBarData = DynamicTitleBarData(node)
        }
    }

    private fun addCardsTo(dest : MutableList<Card>, from : List<Node> )
    {
        var parameters: Card.Parameters

        for (node in from)
        {
            val next = Card(node)
            // Cards with an Unknown card type or content type are dropped, so each list keeps the
            // XML order of the remaining cards only.
            if (next.cardType != Card.CardType.Unknown && next.contentType != Card.ContentType.Unknown) {
                if (requiresDataFromSource(next)) {
                    parameters = next.parameters
                    /* set sourceID if the card supplies neither a path to its data
                       nor a sourceID for its data
                    */
                    if (parameters.path.isEmpty() && parameters.sourceID.isEmpty()) {
                        // A card with both path and sourceID empty gets the default key for its
                        // content type; a card with either field set keeps its own.
                        parameters.sourceID = Source.keyForContentType(next.contentType)
                    }
                }
                dest.add(next)
            }
        }
    }

    /**
     * Returns false for content types that carry their own data and, as a side effect, blanks
     * their sourceID so those cards never name a source; every other type needs source data.
     */
    private fun requiresDataFromSource(card: Card) : Boolean {
        when(card.contentType) {
            Card.ContentType.Countdown,
            Card.ContentType.AutoRefreshToggle,
            Card.ContentType.ArticleTextPicker,
            Card.ContentType.AppVersion,
            Card.ContentType.HTML -> { card.parameters.sourceID = ""; return false}
            else -> return true
        }
    }

}
