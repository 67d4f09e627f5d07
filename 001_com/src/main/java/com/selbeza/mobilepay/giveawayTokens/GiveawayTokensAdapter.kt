/*
 * Shows complimentary balance rows followed by giveaway token rows in one list. Each position's
 * row type is decided by comparing it with the balance count, and that type selects the layout and
 * holder in onCreateViewHolder and the binding in onBindViewHolder. The owner sets tokens,
 * balances, currency and isVisibleMode, then notifies the adapter. Token taps go to listener only
 * when not in view-only mode.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R

val kGTBalanceRowType = 0
val kGTTokenRowType = 1

class GiveawayTokensAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isVisibleMode = false
    var tokens: List<GiveawayToken> = listOf()
    var balances: List<ComplimentaryBalance> = listOf()
    var listener: OnRowClickListener? = null
    var currency: String = ""

    override fun getItemCount(): Int {
        return tokens.size + balances.size
    }

    override fun getItemViewType(position: Int): Int {
        // With 2 balances and 3 tokens, positions 0 and 1 are balance rows and 2 to 4 are token
        // rows.
        return if (position < balances.size) {
            kGTBalanceRowType
        } else {
            kGTTokenRowType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == kGTBalanceRowType) {
            (holder as GiveawayTokenBalanceHolder).bind(
                balances[position],
                currency
            )
        } else {
            (holder as GiveawayTokenHolder).apply {
                // Token rows come after the balance rows, so position 3 with 2 balances binds
                // tokens[1].
                val token = tokens[position - balances.size]

                bind(token, isVisibleMode)
                // In view-only mode rows stay clickable but do nothing
                if (isVisibleMode) {
                    view.setOnClickListener { }
                } else {
                    view.setOnClickListener {
                        // The adapter position is passed on, not the index into tokens.
                        listener?.onTokenClicked(token, position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == kGTBalanceRowType) {
            GiveawayTokenBalanceHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_giveaway_tokens_balance_row, parent, false)
            )
        } else {
            GiveawayTokenHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_giveaway_tokens_row, parent, false)
            )
        }
    }

    interface OnRowClickListener {
        fun onTokenClicked(token: GiveawayToken, position: Int)
    }
}
