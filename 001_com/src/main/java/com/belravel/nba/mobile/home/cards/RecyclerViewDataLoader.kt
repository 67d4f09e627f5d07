package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.util.Log
import com.belravel.common.android.network.Connection
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.transformations.internal.RepetitionGenerator
import com.belravel.nba.mobile.home.cards.transformations.internal.addCardWithData
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nfl.chiefs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Loads a card list: the cards XML of a path, then the data feed of each card that names a
 * Parameters/Path. Paths are relative to base_url unless they are full URLs. Results come back on
 * the scope's (main) thread through the Callback.
 */
class RecyclerViewDataLoader(
    private val context: Context,
    private val scope: CoroutineScope,
    private val callback: Callback
) {
    interface Callback {
        fun onCardsLoaded(response: CardsListResponse, cards: MutableList<Card>)

        /** The cards XML could not be had: the server's error title and message. */
        fun onCardsFailed(errorTitle: String, errorMessage: String)

        fun onCardDataLoaded(card: Card, position: Int)

        /** The card's feed failed or held no items of its content type. */
        fun onCardDataFailed(card: Card, position: Int)
    }

    /** Cards whose feed was asked for once; a card's feed is never asked for twice. */
    private val requested: MutableSet<Card> = Collections.newSetFromMap(IdentityHashMap())

    fun loadCards(path: String) {
        scope.launch {
            val (node, connection) = withContext(Dispatchers.IO) { fetch(path) }
            val response = node?.let { runCatching { withContext(Dispatchers.IO) { CardsListResponse(it) } }.getOrNull() }
            if (response == null) {
                callback.onCardsFailed(connection?.errorTitle ?: context.getString(R.string.home_error_title),
                    connection?.errorMessage ?: context.getString(R.string.home_error_message))
                return@launch
            }
            requested.clear()
            val cards = buildCardList(response)
            callback.onCardsLoaded(response, cards)
            cards.forEachIndexed { index, card ->
                if (card.parameters.path.isNotBlank() && card.data == null) loadDataFor(card, index)
            }
        }
    }

    /**
     * Fills a card from its Parameters/Path feed: the feed's root children become the card's items.
     * A profile card shows the signed-in user's profile instead (empty when signed out). Cards of
     * carousels and cards without a path are left alone.
     */
    fun loadDataFor(card: ShadowCard, position: Int) {
        if (card !is Card || card.parameters.path.isBlank() || !requested.add(card)) return
        scope.launch {
            val items = withContext(Dispatchers.IO) {
                if (card.contentType == Card.ContentType.SSOProfile) {
                    listOf(BelravelAccountManager.getStoredUserProfile())
                } else {
                    fetch(card.parameters.path).first?.let { Source.itemsFromNode(card.contentType, it) }
                }
            }
            if (items.isNullOrEmpty()) {
                Log.w(TAG, "No data for card " + card.analyticsId + " from " + card.parameters.path)
                card.hideCard = true
                callback.onCardDataFailed(card, position)
            } else {
                card.data = items
                callback.onCardDataLoaded(card, position)
            }
        }
    }

    companion object {
        private const val TAG = "RecyclerViewDataLoader"

        /** Repetition blocks stop here even when a repeating card never runs out of items. */
        private const val MAX_REPETITION_BLOCKS = 50

        /**
         * The list that the adapter shows: the main cards, then the repetition blocks, then the
         * footer cards, each card that has a header preceded by its header row. Cards take their
         * items from the response's sources; a card whose source has none is left out.
         */
        @JvmStatic
        fun buildCardList(response: CardsListResponse): MutableList<Card> {
            val sources = response.sources.associateBy { it.id }
            val cards = ArrayList<Card>()
            val add = { card: Card ->
                if (!card.hideCard) {
                    val header = if (card.hasHeader()) card.makeHeaderCard() else null
                    val size = cards.size
                    if (cards.addCardWithData(sources, card) && header != null) cards.add(size, header)
                }
            }
            response.mainCards.forEach(add)
            val repetitions = RepetitionGenerator(response.repetitionCards, sources)
            var blocks = 0
            while (repetitions.isNotEmpty() && blocks++ < MAX_REPETITION_BLOCKS) {
                repetitions.addNextEligibleRepetitionBlock(cards, Int.MAX_VALUE)
            }
            response.footerCards.forEach {
                it.footer = true
                add(it)
            }
            return cards
        }
    }

    private fun fetch(path: String): Pair<Node?, Connection?> {
        return try {
            val url = if (path.startsWith("http")) path else context.getString(R.string.base_url) + path
            val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, false, false)
            if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) to connection else null to connection
        } catch (e: Exception) {
            Log.w(TAG, "Failed to load $path", e)
            null to null
        }
    }
}
