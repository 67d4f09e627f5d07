/*
 * Renders one schedule entry as a card row: week label, date, opponent logo and tricode, a home or
 * away label, and either a final score or one action button. A bye week shows only the week label
 * and the bye indicator. `bind` gets the schedule item from the card, sets each view's visibility
 * for the bye or game case, and fills in the texts. It then branches on the game type, where
 * `populateButtons` sets up the first button's content, click target and background. The base
 * class's color hooks recolor the same views the bind fills.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.makeInvisible
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nfl.chiefs.R

/**
 * All views are looked up once at construction. Because each bind may follow a different item,
 * bind sets every view's visibility explicitly rather than relying on the layout's defaults.
 */
class ScheduleD19ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val weekText: TextView = itemView.findViewById(R.id.card_schedule_new_week)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val opponentLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_opponent_logo)
    private val VsAtLabel: TextView = itemView.findViewById(R.id.card_schedule_new_scheduled_game_vs)
    private val opponentName: TextView = itemView.findViewById(R.id.card_schedule_new_opponent_name)

    private val gameResult: TextView = itemView.findViewById(R.id.card_schedule_new_game_result)

    /**
     * `buttonContainer` holds the icon, the title and the click listener. `buttonContainerBG`
     * carries the painted background. A final game hides the first but keeps the second painted
     * with the card color.
     */
    private val buttonContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_button_container)
    private val buttonIcon: ImageView = itemView.findViewById(R.id.card_schedule_new_button_icon)
    private val buttonTitle: TextView = itemView.findViewById(R.id.card_schedule_new_button_text)
    private val buttonContainerBG : ViewGroup = itemView.findViewById(R.id.button_container_BG)

    private val byeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_indicator)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)


    /**
     * Nothing below runs when the card has no data or no schedule item can be read from it. In
     * that case the views keep whatever the previous bind left in them.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        if(card.data != null){
            Card.getScheduleItem(card)?.let { scheduleItem ->

                if (scheduleItem.isDefault) {
                    // Only default items get the card style's background, tint border and corner
                    // radius here.
                    updateBackgroundAndBorderColor(
                        card.style.getCardBGColor(context),
                        card.style.getCardPrimaryTintColor(context),
                        card.style.cardCornerRadius.radiusInDp
                    )
                }

                if (scheduleItem.type == ScheduleGame.Type.BYE) {
                    weekText.text = scheduleItem.weekLabel
                    byeWeekContainer.show()
                    gameDate.makeInvisible()
                    gameResult.hide()

                    buttonContainerBG.makeInvisible()
                    opponentLogo.hide()
                    VsAtLabel.makeInvisible()
                    opponentName.makeInvisible()

                } else {
                    // These calls undo each of the changes the bye branch makes, so a row that
                    // last showed a bye week becomes a full game row again.
                    byeWeekContainer.hide()
                    gameDate.show()
                    buttonContainerBG.show()
                    opponentLogo.show()
                    VsAtLabel.show()
                    opponentName.show()

                    val logoName = LogoFactory.logoUrl(
                        scheduleItem.opponent.tricode,
                        LogoFactory.BackgroundType.LIGHT
                    )
                    // A blank logo URL skips the load entirely. Because `noPlaceholder` is used,
                    // the image view keeps whatever drawable it already had until a new image
                    // arrives.
                    if (!logoName.isNullOrBlank()) {
                        Picasso.get().load(logoName.trim()).noPlaceholder().into(opponentLogo)
                    }

                    weekText.text = scheduleItem.weekLabel
                    // A home game gets the "vs" string and an away game gets the "at" string.
                    VsAtLabel.text = getVsTextFromGameState(scheduleItem.home)
                    opponentName.text = scheduleItem.opponent.tricode

                    if (scheduleItem.type != ScheduleGame.Type.BYE) {
                        // A TBA game shows the TBD string. Otherwise the date object is formatted
                        // as month and day. Any exception from formatting falls back to the
                        // preformatted `date_formatted` text.
                        try {
                            if (scheduleItem.isTBA) {
                                gameDate.text = context.resources.getString(R.string.card_schedule_tbd)
                            } else {
                                gameDate.text = DateFormatter.formatDate(scheduleItem.dateObject, DateFormatter.DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR)
                            }
                        } catch (e: Exception) {
                            DLog.e("Invalid date format in Media Card. Using default format", e)
                            gameDate.text = scheduleItem.date_formatted
                        }

                        // This runs after the date logic, so a final game always shows the "final"
                        // string in place of its date.
                        if (scheduleItem.type == ScheduleGame.Type.FINAL) {
                            gameDate.text = context.resources.getString(R.string.card_schedule_state_final_lower)
                        }
                    }

                    // CURRENT and SCHEDULED are handled the same way. Any other type is only
                    // logged, so the result text and button stay as the previous bind left them.
                    when(scheduleItem.type) {

                        ScheduleGame.Type.CURRENT -> {

                            gameResult.hide()

                            populateButtons(scheduleItem.buttons,card.style)
                        }

                        ScheduleGame.Type.SCHEDULED -> {

                            gameResult.hide()

                            populateButtons(scheduleItem.buttons,card.style)

                        }

                        ScheduleGame.Type.FINAL -> {

                            // The score lists this team's side first. For example, with home
                            // scores of 24 and away scores of 17, a home game shows "<result>
                            // 24-17", while an away game shows "<result> 17-24".
                            gameResult.text = if(scheduleItem.home) {
                                "${scheduleItem.resultToString} ${scheduleItem.home_score}-${scheduleItem.away_score}"
                            } else {
                                "${scheduleItem.resultToString} ${scheduleItem.away_score}-${scheduleItem.home_score}"
                            }
                            gameResult.show()

                            buttonContainer.hide()

                            // The card background color is passed as both of the first two
                            // arguments, so the slot where the button was blends into the card.
                            buttonContainerBG.background = GradientDrawable().getStyledRectangleDrawable(
                                card.style.getCardBGColor(context),
                                card.style.getCardBGColor(context),
                                0,
                                0
                            )
                        }

                        else -> Log.w("Schedule", "Unknown game type:" + scheduleItem.type)
                    }
                }
            }
        }

    }


    /**
     * A single primary color covers the week, date, vs/at label, opponent name and bye text.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        weekText.setTextColor(color)
        gameDate.setTextColor(color)
        VsAtLabel.setTextColor(color)
        opponentName.setTextColor(color)
        byeWeekText.setTextColor(color)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
       buttonTitle.setTextColor(color)
    }

    override fun updateCardSecondaryTintTextColor(color: Int) {
        gameResult.setTextColor(color)
    }

    private fun getVsTextFromGameState(isHome: Boolean): String {
        return if (isHome) {
            context.resources.getString(R.string.card_schedule_vs_upper)
        } else {
            context.resources.getString(R.string.card_schedule_at_upper)
        }
    }

    /**
     * Only the first button in the list is used. An empty list hides the button container.
     */
    private fun populateButtons(buttons: List<ScheduleGame.Button>, style: Style) {

        if (buttons.isNotEmpty()) {
            val button = buttons[0]

            // The first branch handles an image URL with a blank title, showing the icon only. The
            // second handles a title with a blank image URL, showing text only.
            if(!button.imageUrl.isNullOrBlank()
                && button.Title.isNullOrBlank()){
                buttonIcon.show()
                buttonTitle.hide()

                Picasso.get().load(button.imageUrl.trim()).into(buttonIcon)
            }
            else if(!button.Title.isNullOrBlank()
                && button.imageUrl.isNullOrBlank()){

                buttonIcon.hide()
                buttonTitle.show()
                buttonTitle.text = button.Title
                // The tint text color is applied here from the style, in addition to the
                // `updateCardPrimaryTintTextColor` hook.
                buttonTitle.setTextColor(style.getCardPrimaryTintTextColor(context))
            }
            else{
                buttonIcon.show()
                buttonTitle.show()
                buttonTitle.text = button.Title
                buttonTitle.setTextColor(style.getCardPrimaryTintTextColor(context))
                if (!button.imageUrl.isNullOrBlank()) {
                    Picasso.get().load(button.imageUrl.trim()).into(buttonIcon)
                } else {
                    buttonIcon.hide()
                }
            }

            // The listener is replaced on every bind and captures this button. A YC link goes to
            // the resolver with PUSH_TOP, and the call does nothing if `get()` returns null. Any
            // other URL opens `WebActivity` with the URL string passed as an extra.
            buttonContainer.setOnClickListener {
                if (button.ycUrl.isYCLink) {
                    YCUrlResolver.get()?.resolveUrl(
                        button.ycUrl,
                        context,
                        URLResolver.LaunchType.PUSH_TOP
                    )
                } else {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra(
                        "YinzMenuActivity url param",
                        button.ycUrl.toStringUrl()
                    )
                    context.startActivity(intent)
                }
            }
            // The button's own color is used whenever its `backgroundColor` is non-empty.
            // Otherwise the card's primary tint color is used. Either way, the same color is
            // passed for both of the first two arguments.
            if(button.backgroundColor.isNotEmpty()) {
                buttonContainerBG.background = GradientDrawable().getStyledRectangleDrawable(
                    button.getButtonBGcolor(context),
                    button.getButtonBGcolor(context),
                    0,
                    5
                )
            }else {
                buttonContainerBG.background = GradientDrawable().getStyledRectangleDrawable(
                    style.getCardPrimaryTintColor(context),
                    style.getCardPrimaryTintColor(context),
                    0,
                    5
                )
            }
            // The container is shown only after its content, listener and background are all set.
            buttonContainer.show()
        } else {
            buttonContainer.hide()
        }

    }
}
