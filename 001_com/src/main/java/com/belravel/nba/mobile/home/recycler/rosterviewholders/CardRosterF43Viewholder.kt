/*
 * Renders a roster card that lists the user's favorite players, an edit button and a
 * call-to-action button, all built inside one LinearLayout. bind either asks the loader for the
 * card's roster data or, once it exists, rebuilds the list through bindFavoriteRosterCardData,
 * which always adds the edit item first and then player rows or a hint text. The edit item, the
 * button and a pending login listener all open the same edit popup with the shared selection list,
 * and the button otherwise opens a URL carrying the card's style. Style colors reach the title and
 * button through the color-update overrides.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.CardListActivity
import com.belravel.common.android.bus.events.YCLoginCompleteEvent
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.RosterData
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.personalization.FavoritePlayersSingleton
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R

import de.hdodenhof.circleimageview.CircleImageView

import rx.subscriptions.CompositeSubscription

/**
 * f.43
 * A ViewHolder for the Personalized Card F.43
 */
class CardRosterF43Viewholder(
    itemView: View,
    loader: RecyclerViewDataLoader?,
    editPopup: RedesignCardsListPopup?,
) : BaseViewHolder(itemView) {

    /**
     * Nullable, so every use goes through a safe call; a null loader means a card with no roster
     * data is never loaded here.
     */
    private val loader: RecyclerViewDataLoader?
    private val editPopup: RedesignCardsListPopup?
    private val cardTitle: TextView
    /**
     * Every row is added here as a child view, so rows from the previous bind must be removed
     * before rebuilding.
     */
    private val rosterListContainer: LinearLayout
    private val sponsorImage: ImageView
    private val cardButton: TextView
    /**
     * This same list object is handed to the edit popup. The favorites branch clears and refills
     * it on every bind; the other branch only clears it.
     */
    private var currentSelectedCategories: ArrayList<StatisticsPlayer> = ArrayList()
    /**
     * Holds the login-event registration made by handleUserSSOLoginEvent; it is cleared after the
     * popup reopens and on detach so the listener does not outlive the view.
     */
    private val subscription = CompositeSubscription()

    /**
     * The views are looked up once per holder and reused across binds; the ids must exist in the
     * inflated item layout or findViewById returns null and the property assignments fail.
     */
    init {
        this.loader = loader
        this.editPopup = editPopup
        cardTitle = itemView.findViewById(R.id.card_title)
        rosterListContainer = itemView.findViewById(R.id.roster_list_container)
        sponsorImage = itemView.findViewById(R.id.card_sponsor_image)
        cardButton = itemView.findViewById(R.id.card_button)
    }

    /**
     * Styling is applied before data, so a card still waiting for its roster already shows its
     * colors.
     */
    override fun bind(card: ShadowCard){
        updateStyling(card.style)

        // When the roster items are missing, the loader is asked to fetch them for this adapter
        // position; a later rebind once the data has arrived presumably takes the else branch.
        if (Card.getRosterItemsCardItems(card) == null){
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getRosterItemsCardItems(card)?.let { bindFavoriteRosterCardData(it, card) }
        }
    }

    /**
     * Appends the card style colors to the url as query parameters
     */
    private fun addQueryParamsToUrl(url: String, style: Style, c: Context): String =
        Uri.parse(url).buildUpon()
            .also { builder ->
                mapOf(
                    "card-borderColor" to style.getCardBorderColor(c),
                    "card-backgroundColor" to style.getCardBGColor(c),
                    "card-tintColor" to style.getCardPrimaryTintColor(c),
                    "card-primaryTextColor" to style.getCardPrimaryTextColor(c),
                    "card-secondaryTextColor" to style.getCardSecondaryTextColor(c),
                    "card-secondaryTintColor" to style.getCardSecondaryTintColor(c),
                    "card-tertiaryTintColor" to style.getCardTertiaryTintColor(c),
                    "card-tertiaryTextColor" to style.getCardTertiaryTextColor(c)
                ).forEach { (key, value) -> builder.appendQueryParameter(key, value.toString()) }
            }.build()
            .toString()

    /**
     * Add roster items to the list
     */
    fun bindFavoriteRosterCardData(
        rosterListData: RosterData,
        card: ShadowCard,
    ) {
        // The impression analytics key is rebuilt from the card's analyticsId on every bind, so a
        // recycled holder reports the newly bound card.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardImp(card.analyticsId)
        )
        // A null or blank sponsor URL hides the image, which also clears a logo left over from a
        // previously bound card.
        if (card.style.sponsorLogoUrl.isNullOrBlank()) {
            sponsorImage.hide()
        } else {
            sponsorImage.show()
            Glide.with(context)
                .load(card.style.sponsorLogoUrl)
                .into(sponsorImage)
        }

        // Remove all views, then add the edit button first
        rosterListContainer.removeAllViews()
        // The edit item must be the first child because the button's fallback click finds its
        // container by id inside this list.
        addEditItem(
            rosterListData.players,
            card
        )

        // Shown at the start of each bind; the branches below may hide it again when the card
        // lacks a buttonUrl.
        cardButton.show()
        // Change 'Find players' CTA if categories selected by the user
        if (FavoritePlayersSingleton.canAddFavoritePlayer(context)) {
            // Rows follow the order of the saved ids, not the roster order: saved ids 7 then 3
            // with players 3, 5 and 7 give rows for 7 then 3, while player 5 is skipped. A saved
            // id matching no player adds nothing, and a null id list leaves the selection empty.
            val selectedCategoriesNamesIds: ArrayList<String>? = FavoritePlayersSingleton.getPrefsFavoritePlayerIds(context)
            currentSelectedCategories.clear()
            selectedCategoriesNamesIds?.forEach { categoryInList ->
                rosterListData.players.forEach { category ->
                    if (category.id == categoryInList) {
                        addCategoryItem(category, card)
                        currentSelectedCategories.add(category)
                    }
                }
            }

            val buttonText =
                if (currentSelectedCategories.isNotEmpty())
                    context.resources.getString(R.string.card_f43_button_text_non_zero)
                else
                    context.resources.getString(R.string.card_f43_button_text_zero)

            // With no matching favorites, the hint text follows the edit item instead of player
            // rows.
            if (currentSelectedCategories.isEmpty()) {
                addCTATextView()
            }


            if (card.additionalCardData != null && card.additionalCardData.containsKey("buttonUrl")) {
                cardButton.text = buttonText
                cardButton.setOnClickListener {
                    // The selection is checked when the click happens, not at bind time, so the
                    // list's contents at click time decide between opening the URL and opening the
                    // editor.
                    if (card.takeIf { currentSelectedCategories.isNotEmpty() } != null) {
                        val url: String = card.additionalCardData["buttonUrl"] as String
                        // The whole style is serialized to JSON as STYLE_GSON, and then
                        // addQueryParamsToUrl appends the eight individual colors after it.
                        val urlString: String = Uri.parse(url).buildUpon()
                            .appendQueryParameter("STYLE_GSON", Gson().toJson(card.style))
                            .build()
                            .toString()
                        YCUrlResolver.get()?.resolveUrl(addQueryParamsToUrl(urlString, card.style, context), context)
                    } else {
                        // Reuses the edit item's click handler, so analytics and the popup call
                        // stay in one place.
                        rosterListContainer.findViewById<View>(R.id.card_top_5_edit_item_container).callOnClick()
                    }
                }
            } else {
                cardButton.hide()
            }
        } else {
            // The shared list is emptied here, so the popup opened from the button receives an
            // empty selection.
            currentSelectedCategories.clear()
            addCTATextView()
            if (card.additionalCardData != null && card.additionalCardData.containsKey("buttonUrl")) {
                cardButton.text = context.resources.getString(R.string.card_f43_button_text_zero)
                cardButton.setOnClickListener {
                    cardView.redesignAnalyticsReporter.reportCardClickEvent(
                        cardView.major,
                        cardView.minor,
                        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(card.analyticsId, "EDIT"),
                        Config.APP_ID
                    )
                    // The popup receives the full roster plus the shared selection list, which it
                    // may modify directly.
                    editPopup?.showEditCategoriesPopup(
                        rosterListData.players,
                        currentSelectedCategories,
                        card.style,
                        adapterPosition,
                        false,
                        card.internalName
                    )
                }
            } else {
                cardButton.hide()
            }
        }
    }

    /**
     * Adds the edit button to the roster list
     */
    private fun addEditItem(players: ArrayList<StatisticsPlayer>, card: ShadowCard) {
        // The container is passed as the parent only for layout params; attachToRoot is false, so
        // the view is added explicitly at the end.
        val itemView = inflater.inflate(
            R.layout.card_f43_roster_edit_button,
            rosterListContainer,
            false
        )

        // The cast throws if the layout's root is not a ConstraintLayout.
        itemView as ConstraintLayout

        val editMenuContainer: RelativeLayout =
            itemView.findViewById(R.id.card_top_5_edit_item_container)
        val editMenuIcon: TextView = itemView.findViewById(R.id.card_top_5_edit_item_plus)

        // add styling
        editMenuContainer.background.setTint(card.style.getCardTertiaryTintColor(context))
        // Setting the tint on the shared background drawable may affect other views that use the
        // same drawable unless it is mutated elsewhere.
        editMenuIcon.setTextColor(card.style.getCardTertiaryTintTextColor(context))

        // Each click reports an "EDIT" analytics event and then opens the popup for this holder's
        // current adapter position.
        editMenuContainer.setOnClickListener {
            cardView.redesignAnalyticsReporter.reportCardClickEvent(
                cardView.major,
                cardView.minor,
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(card.analyticsId, "EDIT"),
                Config.APP_ID
            )
            editPopup?.showEditCategoriesPopup(
                players,
                currentSelectedCategories,
                card.style,
                adapterPosition,
                false,
                card.internalName
            )
        }
        // It is appended after removeAllViews in the caller, so it ends up as child zero.
        rosterListContainer.addView(itemView)
    }

    /**
     * Adds items to the card by players
     */
    private fun addCategoryItem(category: StatisticsPlayer, card: ShadowCard) {
        // Each call adds one row at the end, so rows appear in the order the caller iterates the
        // saved ids.
        val itemView = inflater.inflate(
            R.layout.card_f43_roster_item,
            rosterListContainer,
            false
        )
        itemView as ConstraintLayout

        val categoryIcon: CircleImageView = itemView.findViewById(R.id.card_roster_menu_item_icon)
        val like: ImageView = itemView.findViewById(R.id.card_roster_menu_item_favorite)

        // Load category images with Picasso
        if (!category.imageUrl.isNullOrBlank()) {
            // The URL is trimmed before loading; with a blank URL nothing is loaded and the icon
            // keeps whatever the layout provides.
            Picasso.get().load(category.imageUrl.trim()).into(categoryIcon)
        }

        // add styling
        categoryIcon.background.setTint(card.style.getCardSecondaryTintTextColor(context))
        // Only the tint is set on the favorite marker; no click handler is attached to it here.
        like.background.setTint(card.style.getCardSecondaryTintColor(context))

        // Add onclick listeners for category button
        categoryIcon.setOnClickListener {
            // The analytics minor key uses the player's id, so each row reports separately.
            cardView.redesignAnalyticsReporter.reportCardClickEvent(
                cardView.major,
                cardView.minor,
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(card.analyticsId, category.id),
                Config.APP_ID
            )
            // Resolves the player clickthroughURL if not blank
            if (category.cardData.clickthroughURL.isNotBlank()){
                // A non-blank clickthrough URL takes precedence; only when it is blank does the
                // player screen open, with the player's name passed as its title.
                YCUrlResolver.get()?.resolveUrl(category.cardData.clickthroughURL, context)
            } else {
                // otherwise launch player activity
                context.startActivity(PlayerActivity.getIntent(context, category.id)
                    .putExtra(CardListActivity.ACTIVITY_TITLE, category.name))
            }
        }
        // The row is appended after any rows already added in this bind.
        rosterListContainer.addView(itemView)
    }

    /**
     * Adds text when user has no items in their list
     */
    private fun addCTATextView() {
        // Built in code rather than inflated, with a fixed black 12sp label, so it ignores the
        // card style colors.
        val tv = TextView(context)
        tv.text = context.resources.getString(R.string.card_f43_cta)
        tv.setTextSize(12f)
        tv.setTextColor(Color.BLACK)
        tv.gravity = Gravity.CENTER_VERTICAL
        // The size is fixed at 239 by 40 dp, with a 12 dp start margin, all converted to pixels by
        // UiUtils.
        val layoutParams = LinearLayout.LayoutParams(
            UiUtils.dpToPixels(239),
            UiUtils.dpToPixels(40)
        )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.marginStart = UiUtils.dpToPixels(12)
        tv.layoutParams = layoutParams
        rosterListContainer.addView(tv)
    }

    /**
     * Reopens the edit popup once the user completes login
     */
    private fun handleUserSSOLoginEvent(
        allCategories: ArrayList<StatisticsPlayer>,
        selectedCategories: ArrayList<StatisticsPlayer>,
        style: Style,
        internalName: String
    ) {
        // Each call adds another registration; the first login event to arrive reopens the popup
        // and clears every registration held by the subscription.
        subscription.add(
            RxBus.getInstance().register(YCLoginCompleteEvent::class.java) {
                // Any exception while reopening the popup is printed and swallowed, and in that
                // case subscription.clear is skipped, so the listener stays registered.
                try {
                    editPopup?.showEditCategoriesPopup(
                        allCategories,
                        selectedCategories,
                        style,
                        adapterPosition,
                        false,
                        internalName
                    )
                    // Clearing here makes the reopen happen once per login rather than on every
                    // later login event.
                    subscription.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Dropping the registration when the view leaves the window stops a login event from reopening
     * the popup for a detached holder.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    /**
     * Handles updating styling
     * @param color representation of the color used for styling
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        // Only the title follows the primary text color; the player rows and hint text are not
        // restyled here.
        cardTitle.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // The tint replaces the button background's tint list with a single color for every state.
        cardButton.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        // This sets the button's label color, which pairs with the tint set above.
        cardButton.setTextColor(color)
    }
}
