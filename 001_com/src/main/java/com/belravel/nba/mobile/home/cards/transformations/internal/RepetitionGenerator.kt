/*
 * Appends blocks of repeated cards to a caller's list, cycling round-robin through its own copy of
 * the repetition cards. A card with no source data, a zero cluster or no repetitions remaining is
 * dropped for good, so the rotation shrinks across calls.
 */
package com.belravel.nba.mobile.home.cards.transformations.internal

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.sources.Source
import kotlin.math.min

internal class RepetitionGenerator(repetitionCards: List<Card>, private val sources: Map<String, Source>) {
    private val repetitionCards = repetitionCards.toMutableList()
    private var repCardIdx = -1
    val isEmpty: Boolean
        get() = repetitionCards.isEmpty()

    fun isNotEmpty() = !repetitionCards.isEmpty()

    fun addNextEligibleRepetitionBlock(cardsList: MutableList<Card>, limit: Int): Int {
        var card: Card? = null
        var numReps = 0
        while (true) {
            if (repetitionCards.isEmpty()) {
                card = null
                numReps = 0
                break
            }
    
            // An index at or past size wraps to 0. Otherwise it advances
            // round-robin.
            repCardIdx = if (repCardIdx >= repetitionCards.size) 0 else (repCardIdx + 1) % repetitionCards.size
            card = repetitionCards[repCardIdx]
    
            val source = sources[card.parameters.sourceID]
            // Smallest of cluster, limit and source item count: cluster 3, limit 5 and 2 items
            // gives 2.
            numReps = min(card.parameters.cluster, min(limit, source?.data?.size ?: 0))
            if (card.hasRepetitionsRemaining() && card.parameters.cluster != 0 && source != null && !source.data.isNullOrEmpty()) {
                break
            }
            // this card is done spawning its repetitive cards
            repetitionCards.remove(card)
            // Stepping back makes the next advance land on the card that slid into this slot.
            repCardIdx--
        }
        if (card != null) {
            for (i in 1..numReps) {
                val newCard = card.newRepeatCard()
                cardsList.addCardWithData(sources, newCard)
            }
        }
        
        // Counts copies attempted, even ones addCardWithData rejects; 0 when no card qualifies.
        return numReps
    }
}
