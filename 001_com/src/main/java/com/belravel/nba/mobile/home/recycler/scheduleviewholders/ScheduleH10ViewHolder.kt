/*
 * Fills one schedule card row with either a game or a bye week, and builds a row of tappable
 * buttons under it. ScheduleH10ViewHolder looks up its child views once, when it is constructed.
 * bind reads the schedule item from the card and writes team tricodes, records, scores, broadcast
 * info, venue and start time. It then calls showHideViewsForGameState, which picks the visible
 * views from the item's type alone. The buttons are rebuilt from the item's list on every bind,
 * and a tap goes either through YCUrlResolver or into WebActivity. The two color overrides let the
 * base holder restyle primary and secondary text.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nfl.chiefs.R

/**
 * The holder is reused for many cards, so any view that bind writes only under a condition keeps
 * whatever text or image the previous card left in it.
 */
class ScheduleH10ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val liveStateIcon: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_state_info)
    private val gameQuarter: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_quarter)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)

    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)

    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)

    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)

    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)

    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)


    private val liveIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_live_indicator)
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val teamsInfo: TextView = itemView.findViewById(R.id.card_schedule_new_team_names)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val radioInfo: TextView = itemView.findViewById(R.id.card_schedule_new_radio_info)
    private val tvInfo: TextView = itemView.findViewById(R.id.card_schedule_new_tv_info)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)

    private val byeWeekTeamRecord : TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)

    /**
     * super.bind runs first. If card.data is null, or Card.getScheduleItem returns null, the row
     * is left exactly as the previous bind left it.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        if(card.data != null) {
            val scheduleItem = Card.getScheduleItem(card)

            if (scheduleItem != null) {

                // The item describes the game from its own team's side. When home is true, that
                // team is the home side; otherwise the opponent is. For example, with team KC,
                // opponent DEN and home false, the label reads "KC @ DEN".
                val homeTeam = if(scheduleItem.home) scheduleItem.team.tricode else scheduleItem.opponent.tricode
                val awayTeam = if(scheduleItem.home) scheduleItem.opponent.tricode else scheduleItem.team.tricode

                val homeTeamRec = if(scheduleItem.home) scheduleItem.team.record else scheduleItem.opponent.record
                val awayTeamRec = if(scheduleItem.home) scheduleItem.opponent.record else scheduleItem.team.record

                // The matchup label is written only when both tricodes are non-empty; the records
                // below are likewise skipped when empty.
                if (homeTeam.isNotEmpty() && awayTeam.isNotEmpty()) {
                    teamsInfo.text = "$awayTeam @ $homeTeam"
                }

                if (homeTeamRec.isNotEmpty()) {
                    homeTeamRecord.text = homeTeamRec
                }

                if (awayTeamRec.isNotEmpty()) {
                    awayTeamRecord.text = awayTeamRec
                }

                // These strings are assigned as given even when they are empty. The scores and
                // live clock are written for every type, and showHideViewsForGameState decides
                // whether they are seen.
                gameDate.text = scheduleItem.scheduleHeader
                tvInfo.text = scheduleItem.tv
                radioInfo.text = scheduleItem.radio
                gameVenue.text = scheduleItem.venue

                gameQuarter.text = scheduleItem.quarterShortHand
                gameClock.text = scheduleItem.clock

                homeScore.text = scheduleItem.home_score
                awayScore.text = scheduleItem.away_score

                // A TBA game shows the card_schedule_tbd string. Otherwise dateObject is formatted
                // with TIME_FORMATTER_TZ. Any exception from that path is logged, and the raw
                // dateTime string is shown instead.
                try {
                    if(scheduleItem.isTBA){
                        gameTime.text = context.resources.getString(R.string.card_schedule_tbd)
                    }else{
                        gameTime.text = DateFormatter.formatDate(
                            scheduleItem.dateObject,
                            DateFormatter.TIME_FORMATTER_TZ
                        )
                    }
                } catch (e: Exception) {
                    DLog.e("Invalid date format in Schedule Card. Using default format", e)
                    gameTime.text = scheduleItem.dateTime
                }

                // The bye-week logo URL is looked up twice, once to test it and once to load it. A
                // null or blank URL skips the load, so byeWeekLogo keeps its earlier image.
                if(scheduleItem.type == ScheduleGame.Type.BYE){
                    if (!LogoFactory.logoUrl(scheduleItem.team.tricode, LogoFactory.BackgroundType.LIGHT).isNullOrBlank()) {
                        Picasso.get()
                            .load(LogoFactory.logoUrl(scheduleItem.team.tricode, LogoFactory.BackgroundType.LIGHT)!!.trim())
                            .noPlaceholder()
                            .into(byeWeekLogo)
                    }

                    // The bye-week record view is only shown here, never hidden, so an empty
                    // record leaves its visibility unchanged.
                    if(scheduleItem.team.record.isNotEmpty()){
                        byeWeekTeamRecord.text = scheduleItem.team.record
                        byeWeekTeamRecord.show()
                    }
                }

                // Visibility is set after all text is written and depends only on the item's type.
                showHideViewsForGameState(scheduleItem.type)

                // The container is cleared before it is refilled, so a recycled holder does not
                // pile up buttons from earlier cards. A null or empty button list hides the whole
                // container.
                if (scheduleItem.buttons != null && scheduleItem.buttons.isNotEmpty()) {
                    buttonsContainer.apply {
                        removeAllViews()
                        show()

                        scheduleItem.buttons.forEach { button ->
                            val buttonView = LayoutInflater.from(context)
                                .inflate(
                                    R.layout.card_schedule_new_button,
                                    this,
                                    false
                                ) as LinearLayout

                            // Width 0 with weight 1 splits the container evenly. With three
                            // buttons, each takes a third of the width, minus its 15dp side
                            // margins.
                            val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                            layoutParams.setMargins(UiUtils.dpToPixels(15), 0, UiUtils.dpToPixels(15), 0)
                            buttonView.layoutParams = layoutParams

                            val title: TextView = buttonView.findViewById(R.id.card_schedule_new_button_title)
                            val imageView: ImageView = buttonView.findViewById(R.id.card_schedule_new_button_image)
                            val separator: View = buttonView.findViewById(R.id.card_schedule_new_button_separator)
                            val holder: ViewGroup = buttonView.findViewById(R.id.card_schedule_new_button_holder)

                            // The separator is hidden on every button, whatever the button holds.
                            separator.hide()

                            // Image only, title only, or image with title
                            when {
                                // A button with both imageUrl and Title blank matches no branch.
                                // Its title and image keep the visibility set in the inflated
                                // layout.
                                button.imageUrl.isNullOrBlank().not() && button.Title.isNullOrBlank() -> {
                                    imageView.show()
                                    title.hide()
                                    Picasso.get()
                                        .load(button.imageUrl.trim())
                                        .into(imageView)
                                }
                                button.Title.isNullOrBlank().not() && button.imageUrl.isNullOrBlank() -> {
                                    imageView.hide()
                                    title.show()
                                    title.text = button.Title
                                    title.setTextColor(card.style.getCardPrimaryTextColor(context))
                                }
                                // The 5dp left padding puts space between the image and the title
                                // when both are shown.
                                button.Title.isNullOrBlank().not() && button.imageUrl.isNullOrBlank().not() -> {
                                    imageView.show()
                                    title.show()
                                    title.text = button.Title
                                    title.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                                    title.setTextColor(card.style.getCardPrimaryTextColor(context))
                                    Picasso.get()
                                        .load(button.imageUrl.trim())
                                        .into(imageView)
                                }
                            }

                            // A YC link goes to YCUrlResolver with PUSH_TOP, and if
                            // YCUrlResolver.get() returns null the tap does nothing. Any other URL
                            // opens WebActivity, with the URL string passed under the
                            // "YinzMenuActivity url param" extra.
                            buttonView.setOnClickListener {
                                if (button.ycUrl.isYCLink()) {
                                    YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                                }
                                else {
                                    val launchWeb = Intent(context, WebActivity::class.java)
                                    launchWeb.putExtra("YinzMenuActivity url param", button.ycUrl.toStringUrl())
                                    context.startActivity(launchWeb)
                                }
                            }
                            // Each button's holder is given a rectangle filled with the card
                            // background color and outlined in the card border color, then 10dp
                            // padding on every side.
                            holder.background = GradientDrawable().getStyledRectangleDrawable(
                                card.style.getCardBGColor(context),
                                card.style.getCardBorderColor(context),
                                1,
                                0
                            )
                            holder.setPadding(
                                UiUtils.dpToPixels(10),
                                UiUtils.dpToPixels(10),
                                UiUtils.dpToPixels(10),
                                UiUtils.dpToPixels(10)
                            )

                            // The view was inflated with attachToRoot false, so it is only
                            // attached here, after its layout params and listener are set.
                            addView(buttonView)
                        }
                    }
                } else {
                    buttonsContainer.hide()
                }

            }
        }
    }

    /**
     * Each branch sets only the views it names; any view a branch leaves out keeps its earlier
     * visibility. SCHEDULED shows records and start time and hides scores. CURRENT swaps records
     * for scores and the live clock. FINAL also hides TV and radio and shows the final indicator.
     * Any other type changes nothing.
     */
    fun showHideViewsForGameState(type:ScheduleGame.Type){
        when(type) {
            ScheduleGame.Type.SCHEDULED -> {
                gameDate.show()
                radioInfo.show()
                tvInfo.show()
                awayScore.hide()
                homeScore.hide()
                awayTeamRecord.show()
                homeTeamRecord.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                teamsInfo.show()
                gameVenue.show()
                liveStateIcon.hide()
                gameTime.show()
                finalStateIndicator.hide()
            }

            ScheduleGame.Type.CURRENT->{
                gameDate.show()
                radioInfo.show()
                tvInfo.show()
                teamsInfo.show()
                awayTeamRecord.hide()
                homeTeamRecord.hide()
                awayScore.show()
                homeScore.show()
                finalStateIndicator.hide()
                gameVenue.show()
                liveStateIcon.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameTime.hide()
            }

            ScheduleGame.Type.FINAL->{
                gameDate.show()
                radioInfo.hide()
                tvInfo.hide()
                awayTeamRecord.hide()
                homeTeamRecord.hide()
                awayScore.show()
                homeScore.show()
                finalStateIndicator.show()
                gameVenue.show()
                teamsInfo.show()
                liveStateIcon.hide()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                gameTime.hide()
            }

            // The bye branch swaps the two containers and hides broadcast and time views. It
            // leaves scores, records, the matchup label, venue and the live-state view as the last
            // bind set them.
            ScheduleGame.Type.BYE ->{
                byeweekContainer.show()
                nonByeWeekContainer.hide()
                tvInfo.hide()
                radioInfo.hide()
                gameDate.hide()
                gameTime.hide()
                finalStateIndicator.hide()
            }
            else ->{

            }
        }
    }


    /**
     * These views take the primary color. liveIndicator, radio and TV take the secondary color
     * below. Button titles are colored separately in bind from card.style.
     */
    override fun updateCardPrimaryTextColor(textColor: Int) {
        gameDate.setTextColor(textColor)
        gameTime.setTextColor(textColor)
        teamsInfo.setTextColor(textColor)
        finalStateIndicator.setTextColor(textColor)
        gameVenue.setTextColor(textColor)
        awayScore.setTextColor(textColor)
        homeScore.setTextColor(textColor)
        gameQuarter.setTextColor(textColor)
        gameClock.setTextColor(textColor)
        awayTeamRecord.setTextColor(textColor)
        homeTeamRecord.setTextColor(textColor)
        byeWeekTeamRecord.setTextColor(textColor)
        byeWeekText.setTextColor(textColor)
    }

    /**
     * Only the live indicator and the broadcast lines use the secondary text color.
     */
    override fun updateCardSecondaryTextColor(textColor: Int) {
        liveIndicator.setTextColor(textColor)
        radioInfo.setTextColor(textColor)
        tvInfo.setTextColor(textColor)
    }
}
