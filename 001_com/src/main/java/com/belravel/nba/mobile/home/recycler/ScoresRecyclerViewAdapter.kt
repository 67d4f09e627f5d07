/*
 * Turns a flat list of cards into RecyclerView rows by mapping each card to an integer view type.
 * Header, menu section, standings, carousel and grid rows get fixed constants; every other card
 * gets the index of its renderer key in PRESETS. onCreateViewHolder reverses that mapping by
 * inflating the renderer's layout and building its holder with whichever of loader, provider,
 * cache and popup the holder needs, and onBindViewHolder dispatches on the holder's class.
 * Collection rows hold a nested adapter that reuses createCardHolder and wraps each item in an
 * ItemCard, so every item goes through the same preset holder a standalone card would.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.Layout
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH15ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardPushToggleG53ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardPushToggleG55ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH2ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH36ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH3ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH5ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH7ViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardGameSportE24SViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardGameSportE25ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.BaseMediaViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF43Viewholder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD19ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleH10ViewHolder
import com.belravel.nba.mobile.home.recycler.standingsviewholders.StandingsViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardGameSportF30SViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF30ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF31ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF32ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF33ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCheerleaderDetailF19LViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCheerleaderDetailG11ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachDetailF18CViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF18ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF19ViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R

/**
 * Shows a card list. A card's resolved preset picks its layout and holder; Standings cards,
 * header rows and menu sections have their own. Carousel, Pager and Grid cards show one holder of
 * their preset per item, side by side or in columns.
 */
class ScoresRecyclerViewAdapter(
    private val cards: List<Card>,
    private val loader: RecyclerViewDataLoader?,
    private val provider: MiscDataProvider?,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val popup: RedesignCardsListPopup?,
    private val analyticsMajor: String,
    private val analyticsMinor: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A game that a scores list shows. */
    interface Item {
        fun hasButtons(): Boolean
    }

    /**
     * Pairs a layout resource with a factory; the factory receives the inflated view and this
     * adapter, so it can read the adapter's private loader, provider, cache and popup.
     */
    private class Renderer(val layout: Int, val create: (View, ScoresRecyclerViewAdapter) -> BaseViewHolder)

    /** True when the card has a layout and holder here. */
    fun canShow(card: Card): Boolean = viewTypeOf(card) != NO_VIEW

    override fun getItemCount(): Int = cards.size

    /**
     * Every card in the list is expected to pass canShow: a card that yields NO_VIEW (-1) here
     * reaches onCreateViewHolder with a type that no branch builds a holder for.
     */
    override fun getItemViewType(position: Int): Int = viewTypeOf(cards[position])

    /**
     * Order matters: header, menu section and standings are checked before the renderer key, so
     * those cards get a row even when their preset has no renderer. For example, a Carousel or
     * Pager card with preset "F30" yields VIEW_CAROUSEL, while a plain card with "F30" yields
     * PRESETS.indexOf("F30"), which is 17 in the map's insertion order.
     */
    private fun viewTypeOf(card: Card): Int = when {
        card.cardType == Card.CardType.SimulatedHeader -> VIEW_HEADER
        card.cardType == Card.CardType.MenuSection -> VIEW_MENU_SECTION
        card.contentType == Card.ContentType.Standings -> VIEW_STANDINGS
        rendererKey(card) == null -> NO_VIEW
        card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Pager -> VIEW_CAROUSEL
        card.cardType == Card.CardType.Grid -> VIEW_GRID
        else -> PRESETS.indexOf(rendererKey(card))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch reads viewType as an index into PRESETS, the reverse of the last branch
        // of viewTypeOf.
        return when (viewType) {
            VIEW_HEADER -> SimulatedHeaderViewHolder(inflater.inflate(R.layout.card_simulated_header, parent, false))
            VIEW_STANDINGS -> StandingsViewHolder(inflater.inflate(R.layout.card_standings, parent, false), loader)
            VIEW_MENU_SECTION -> MenuSectionViewHolder(inflater.inflate(R.layout.menu_section_card, parent, false))
            // Carousel and grid rows share one layout; the layout manager that tells them apart is
            // set at bind time.
            VIEW_CAROUSEL, VIEW_GRID -> CollectionViewHolder(inflater.inflate(R.layout.card_carousel, parent, false))
            else -> createCardHolder(PRESETS[viewType], parent)
        }
    }

    /**
     * Used both for top-level rows and by the nested adapter of collection rows, so item holders
     * also get the analytics major and minor on their card view. getValue throws for a key missing
     * from RENDERERS; callers pass keys that come from PRESETS or rendererKey.
     */
    private fun createCardHolder(key: String, parent: ViewGroup): BaseViewHolder {
        val renderer = RENDERERS.getValue(key)
        val holder = renderer.create(LayoutInflater.from(parent.context).inflate(renderer.layout, parent, false), this)
        holder.cardView.major = analyticsMajor
        holder.cardView.minor = analyticsMinor
        return holder
    }

    /**
     * The when runs only its first matching branch, so the specific holder types are tested before
     * the BaseViewHolder fallback.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = cards[position]
        when (holder) {
            is SimulatedHeaderViewHolder -> holder.bind(card.header, card.style)
            is StandingsViewHolder -> {
                // The analytics major is handed over before bind, so that it is already set when
                // the card is bound.
                holder.setAnalyticsMajor(analyticsMajor)
                holder.bind(card)
            }
            is MenuSectionViewHolder -> holder.bind(card)
            is CollectionViewHolder -> holder.bind(card)
            is BaseViewHolder -> holder.bind(card)
        }
    }

    /**
     * Holders that are not BaseViewHolder get only the default detach handling.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? BaseViewHolder)?.onDetachedFromWindow()
    }

    /** One item of a carousel or grid card, shown by the holder of the card's preset. */
    private class ItemCard(private val card: Card, private val item: Any, private val position: Int) : ShadowCard {
        override fun getAdditionalCardData(): HashMap<String, String> = card.additionalCardData
        override fun getAnalyticsId(): String? = card.analyticsId
        override fun getCardType(): Card.CardType = card.cardType
        /**
         * The item's index inside the parent card's list, which holders pass into their analytics
         * type minor.
         */
        override fun getCarouselPosition(): Int = position
        override fun getContentType(): Card.ContentType = card.contentType
        /**
         * Wraps the single item in a one-element list, so the preset's holder sees exactly this
         * item as the card's data; every other property comes from the parent card.
         */
        override fun getData(): Any = listOf(item)
        override fun getInternalName(): String? = card.internalName
        override fun getLayout(): Layout? = card.layout
        override fun getParameters(): Card.Parameters = card.parameters
        override fun getResolvedPreset(): String = card.resolvedPreset
        override fun getStartingColumnIndex(): Int = card.startingColumnIndex
        override fun getStyle(): Style = card.style
    }

    /** A Carousel or Pager (one row that scrolls sideways) or a Grid (columns) of a card's items. */
    private inner class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val list: RecyclerView = view.findViewById(R.id.card_carousel_recycler_view)

        fun bind(card: Card) {
            // Null entries are dropped, and data that is not a list counts as empty. An empty list
            // asks the loader to fetch data for this card at its adapter position, while binding
            // goes on with zero items.
            val items = (card.data as? List<*>)?.filterNotNull() ?: emptyList()
            if (items.isEmpty()) loader?.loadDataFor(card, bindingAdapterPosition)
            // The non-null assertion relies on viewTypeOf: a card only gets VIEW_CAROUSEL or
            // VIEW_GRID after rendererKey returned a key for it.
            val key = rendererKey(card)!!
            // A Grid lays its items out in gridNumColumns columns; Carousel and Pager show one
            // horizontal row.
            list.layoutManager = if (card.cardType == Card.CardType.Grid) {
                GridLayoutManager(itemView.context, card.parameters.gridNumColumns)
            } else {
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            }
            // A new nested adapter is set on every bind, capturing this card, its items and its
            // key, so nothing from a previously bound card carries over.
            list.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun getItemCount() = items.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    val holder = createCardHolder(key, parent)
                    if (card.cardType != Card.CardType.Grid) {
                        // Horizontal items take 80% of the display width; on a 1080-pixel-wide
                        // screen each item is 864 pixels, leaving 216 pixels in which the next
                        // item starts to show. Grid items keep the layout's own width.
                        holder.itemView.layoutParams.width = (parent.resources.displayMetrics.widthPixels * CAROUSEL_ITEM_WIDTH).toInt()
                    }
                    return holder
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    holder.bind(ItemCard(card, items[position], position))
                }

                // Nested detaches reach the card holder's hook just as top-level detaches do.
                override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
                    holder.onDetachedFromWindow()
                }
            }
        }
    }

    /** A MenuSection card: one row a button, each opening the button's URL. */
    private class MenuSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The rows are rebuilt on every bind after the old ones are removed, because a recycled
         * section may still hold another card's buttons; a card with null buttons shows no rows.
         */
        fun bind(card: Card) {
            val section = itemView as ViewGroup
            section.removeAllViews()
            section.setBackgroundColor(card.style.getCardBGColor(itemView.context))
            for (button in card.buttons.orEmpty()) {
                val row = LayoutInflater.from(itemView.context).inflate(R.layout.menu_section_item, section, false) as TextView
                row.text = button.title
                row.setTextColor(card.style.getCardPrimaryTextColor(itemView.context))
                // The click resolves the button's URL with the context of the clicked row.
                row.setOnClickListener { YCUrlResolver.get().resolveUrl(button.URL, it.context) }
                section.addView(row)
            }
        }
    }

    companion object {
        /**
         * NO_VIEW and the 1000-range constants lie outside 0 to 24, the indices PRESETS gives the
         * 25 preset view types, so the two kinds of view type cannot clash.
         */
        private const val NO_VIEW = -1
        private const val VIEW_HEADER = 1000
        private const val VIEW_STANDINGS = 1001
        private const val VIEW_MENU_SECTION = 1002
        private const val VIEW_CAROUSEL = 1003
        private const val VIEW_GRID = 1004
        /**
         * The fraction of the display width given to each item of a horizontal row.
         */
        private const val CAROUSEL_ITEM_WIDTH = 0.8
        private const val DEFAULT_MEDIA_PRESET = "A1"

        /**
         * The linked map keeps insertion order, which fixes each preset's index in PRESETS and
         * therefore its view type; inserting or reordering entries renumbers the view types. F19
         * and F19L share a layout but build different holders. The H2, H3, H5, H7 and H36
         * factories assert that the adapter has a non-null provider.
         */
        private val RENDERERS: Map<String, Renderer> = linkedMapOf(
            "A1" to Renderer(R.layout.card_media_a1) { v, a -> BaseMediaViewHolder(v, a.provider) },
            "A2" to Renderer(R.layout.card_media_a2) { v, a -> BaseMediaViewHolder(v, a.provider) },
            "D19" to Renderer(R.layout.card_schedule_d19) { v, _ -> ScheduleD19ViewHolder(v) },
            "H10" to Renderer(R.layout.card_schedule_h10) { v, _ -> ScheduleH10ViewHolder(v) },
            "H2" to Renderer(R.layout.card_event_h2) { v, a -> EventH2ViewHolder(v, a.provider!!) },
            "H3" to Renderer(R.layout.card_event_h3) { v, a -> EventH3ViewHolder(v, a.provider!!) },
            "H5" to Renderer(R.layout.card_event_h5) { v, a -> EventH5ViewHolder(v, a.provider!!) },
            "H7" to Renderer(R.layout.card_event_h7) { v, a -> EventH7ViewHolder(v, a.provider!!) },
            "H36" to Renderer(R.layout.card_event_h36) { v, a -> EventH36ViewHolder(v, a.provider!!) },
            "E24S" to Renderer(R.layout.card_game_sport_e24s) { v, _ -> CardGameSportE24SViewHolder(v) },
            "E25" to Renderer(R.layout.card_game_sport_e25) { v, _ -> CardGameSportE25ViewHolder(v) },
            "F30S" to Renderer(R.layout.card_game_sport_f30s) { v, _ -> CardGameSportF30SViewHolder(v) },
            "F18" to Renderer(R.layout.card_stats_f18) { v, a -> CardPlayerStatsF18ViewHolder(v, a.loader) },
            "F18C" to Renderer(R.layout.card_stats_f18c) { v, a -> CardCoachDetailF18CViewHolder(v, a.loader) },
            "F19" to Renderer(R.layout.card_stats_f19) { v, a -> CardPlayerStatsF19ViewHolder(v, a.loader, a.viewHolderCache) },
            "F19L" to Renderer(R.layout.card_stats_f19) { v, a -> CardCheerleaderDetailF19LViewHolder(v, a.loader, a.viewHolderCache) },
            "G11" to Renderer(R.layout.card_stats_g11) { v, a -> CardCheerleaderDetailG11ViewHolder(v, a.loader) },
            "F30" to Renderer(R.layout.card_stats_player_f30) { v, _ -> CardStatsPlayerF30ViewHolder(v) },
            "F31" to Renderer(R.layout.card_stats_player_f31) { v, _ -> CardStatsPlayerF31ViewHolder(v) },
            "F32" to Renderer(R.layout.card_stats_player_f32) { v, _ -> CardStatsPlayerF32ViewHolder(v) },
            "F33" to Renderer(R.layout.card_stats_player_f33) { v, a -> CardStatsPlayerF33ViewHolder(v, a.viewHolderCache) },
            "F43" to Renderer(R.layout.card_roster_f43) { v, a -> CardRosterF43Viewholder(v, a.loader, a.popup) },
            "G53" to Renderer(R.layout.card_push_toggle_g53) { v, a -> CardPushToggleG53ViewHolder(v, a.provider) },
            "G55" to Renderer(R.layout.card_push_toggle_g55) { v, a -> CardPushToggleG55ViewHolder(v, a.provider) },
            "H15" to Renderer(R.layout.card_sso_profile_h15) { v, a -> CardSSOProfileH15ViewHolder(v, a.loader, a.provider, a.viewHolderCache, a.popup) },
        )
        private val PRESETS: List<String> = RENDERERS.keys.toList()

        /**
         * Content types that fall back to the default media preset when their own preset has no
         * renderer.
         */
        private val MEDIA_CONTENT = setOf(Card.ContentType.Media, Card.ContentType.SavedMedia, Card.ContentType.Highlights)

        /** The card's preset when it has a renderer here; media cards fall back to the large media card. */
        private fun rendererKey(card: Card): String? {
            val preset = card.resolvedPreset
            // A preset with its own renderer wins. Otherwise a Media, SavedMedia or Highlights
            // card falls back to A1; for example, a Media card with preset "X9" shows as A1, while
            // a non-media card with "X9" gets null and so NO_VIEW.
            return when {
                RENDERERS.containsKey(preset) -> preset
                card.contentType in MEDIA_CONTENT -> DEFAULT_MEDIA_PRESET
                else -> null
            }
        }
    }
}
