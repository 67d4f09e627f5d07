package com.belravel.nba.mobile.home.cards.transformations.internal

import android.util.Log
import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.sources.Source

private const val TAG = "CardsExtensions"

/**
 * returns false if data is needed but request data was not found
 */
internal fun MutableList<Card>.addCardWithData(sources: Map<String, Source>, card: Card): Boolean {
    if (card.needsDataFromSource()) {
        // A card that needs data but whose source is missing is rejected without being added.
        val source = sources[card.parameters.sourceID] ?: return false
        val numItemsToExtract = numItemsToExtract(card.cardType, card.parameters, card.resolvedPreset)
        val data = source.extractItems(numItemsToExtract)
        card.data = data
        
        // card.data is assigned before this check, so a rejected card still holds the empty
        // result. When numItemsToExtract is 0, empty data does not reject the card.
        if (numItemsToExtract > 0 && data.isEmpty()){
            return false
        }
    }
    
    add(card)
    return true
}

/**
 * Insert inline ads in In feed cards based on InlineAds config.
 */
fun MutableList<Card>.insertInlineAds(iAds: AdsData.InlineAds?): MutableList<Card> {
    Log.d(TAG, "Will insert inline ads")
    // frequency > 0 keeps the modulo in the loop from dividing by zero.
    if (!isEmpty() && iAds != null && !iAds.isEmpty() && iAds.frequency > 0) {
        val newFilteredCardList = mutableListOf<Card>()
        
        var index = 0
        var adIndex = 0 // Separate indexing used for ads
        var inFeedCardCount = 0
        
        // Check starting index
        if (iAds.starting_index < size) {
            // Start adding non-ad cards to new list equal to starting index
            for (i in 1..iAds.starting_index) {
                newFilteredCardList.add(this[index++])
            }
            
            // Add ad card
            newFilteredCardList.add(Card(iAds.ads[adIndex % iAds.ads.size], true))
            Log.d(TAG, "Inserted inline ad at position ${newFilteredCardList.size - 1}")
            adIndex++
            inFeedCardCount = 0
        }
        
        // Example with starting_index 2, frequency 3 and 8 cards: c0 c1 ad c2 c3 c4 ad c5 c6 c7.
        // An ad never follows the last card. If starting_index exceeds size, the first ad comes
        // after the first frequency cards.
        while (index != size) {
            // Check frequency to display inline ad
            if (inFeedCardCount != 0 && inFeedCardCount % iAds.frequency == 0) {
                // Add ad to new card list, cycling through the configured ads
                newFilteredCardList.add(Card(iAds.ads[adIndex % iAds.ads.size], true))
                adIndex++
                Log.d(TAG, "Inserted inline ad at position ${newFilteredCardList.size - 1}")
                inFeedCardCount = 0
            }
            newFilteredCardList.add(this[index++])
            inFeedCardCount++
        }
        // The list is refilled in place, so holders of this list see the ads and the same instance
        // is returned.
        this.clear()
        this.addAll(newFilteredCardList)
    }
    return this
}

/**
 * Only cards with a source id, no path, a resolved preset and a content type other than Views pull
 * items from a source.
 */
internal fun Card.needsDataFromSource(): Boolean {
    return  parameters.sourceID.isNotBlank() &&
            parameters.path.isBlank() &&
            resolvedPreset.isNotBlank() &&
            contentType != Card.ContentType.Views
}

/**
 * Types not listed get 0 items, which lets addCardWithData accept them even with empty data.
 */
internal fun numItemsToExtract(cardType: Card.CardType, parameters: Card.Parameters, preset: String): Int {
    return when (cardType){
        Card.CardType.Single ->
            when (preset) {
                "A14" -> 2
                "A11" -> parameters.carouselMaxLength
                "B11" -> 6
                else -> 1 // All other presets
            }
        Card.CardType.Carousel -> parameters.carouselMaxLength
        Card.CardType.Pager -> parameters.carouselMaxLength
        Card.CardType.Grid -> parameters.carouselMaxLength
        else -> 0
    }
}
