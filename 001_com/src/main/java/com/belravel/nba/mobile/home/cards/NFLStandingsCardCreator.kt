/*
 * Builds a standings table from nested LinearLayouts: an optional bold title, a bold header row in
 * the secondary colour, then one row per team in the primary colour. getStandingsCard supplies the
 * football columns, and buildTable is shared with the basketball creator, which passes its own
 * columns. Every row is a rank cell, a name cell and one cell per column, and layout weights set
 * their widths.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.statistics.team.data.TeamData

/**
 * Builds the standings table of a standings card: the table's title, a header row and one row a
 * team, with the columns that the league shows (NFL: W L T PCT).
 */
object NFLStandingsCardCreator {

    fun getStandingsCard(
        container: ViewGroup,
        teamData: TeamData,
        context: Context,
        analyticsMajor: String,
        cardClickListener: View.OnClickListener?,
        style: Style
    ): View? = buildTable(context, teamData, style, cardClickListener, showRank = style.showStandingsRank,
        columns = listOf("W", "L", "T", "PCT")) { listOf(it.wins, it.losses, it.ties, it.pct) }

    /**
     * Header and team rows line up only when values returns as many strings as columns holds; a
     * shorter list gives that team's row fewer cells than the header.
     */
    internal fun buildTable(
        context: Context,
        teamData: TeamData,
        style: Style,
        cardClickListener: View.OnClickListener?,
        showRank: Boolean,
        columns: List<String>,
        values: (TeamData.TeamStanding) -> List<String>
    ): View {
        val table = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = UiUtils.dpToPixels(12)
            setPadding(pad, pad, pad, pad)
            // The whole table takes the card's click listener, not each row.
            setOnClickListener(cardClickListener)
        }
        val primary = style.getCardPrimaryTextColor(context)
        val secondary = style.getCardSecondaryTextColor(context)
        // The title is skipped when empty; its weighted layout params are then replaced so the
        // title spans the full width.
        if (teamData.title.isNotEmpty()) {
            table.addView(cell(context, teamData.title, primary, 3f, bold = true).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
        // With showRank false the rank cell still exists with empty text, so every row keeps the
        // same cell layout.
        table.addView(row(context, if (showRank) "#" else "", "TEAM", columns, secondary, bold = true))
        for (team in teamData.teams) {
            // A team with an empty name shows its tricode instead.
            table.addView(row(context, if (showRank) team.rank else "", team.name.ifEmpty { team.tricode }, values(team), primary, bold = false))
        }
        return table
    }

    /**
     * Weights are 0.5 for rank, 2.5 for name and 1 per value column; with four columns the total
     * is 7, so the name gets 2.5/7 of the width and each value 1/7.
     */
    private fun row(context: Context, rank: String, name: String, columns: List<String>, color: Int, bold: Boolean): View {
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        row.addView(cell(context, rank, color, 0.5f, bold))
        row.addView(cell(context, name, color, 2.5f, bold))
        for (value in columns) {
            row.addView(cell(context, value, color, 1f, bold))
        }
        return row
    }

    private fun cell(context: Context, text: String, color: Int, weight: Float, bold: Boolean) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        textSize = 14f
        if (bold) setTypeface(typeface, Typeface.BOLD)
        // Width 0 with a weight makes the horizontal row share its width by weight, not by text
        // length.
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        setPadding(0, UiUtils.dpToPixels(4), 0, UiUtils.dpToPixels(4))
    }
}
