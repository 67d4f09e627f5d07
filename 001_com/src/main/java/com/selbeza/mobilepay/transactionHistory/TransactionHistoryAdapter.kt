/*
 * Shows a list of transactions as rows in a RecyclerView. Each row is inflated from the item
 * layout and filled by ViewHolder.bind, which applies DevUtil fonts, colours and skin, a
 * currency-formatted amount and a label for the type code. Rows whose transaction has items show a
 * details icon, and tapping them forwards the transaction to the shared listener. Callers set
 * transactions and listener from outside, and must call notifyDataSetChanged after replacing the
 * list.
 */
package com.selbeza.mobilepay.transactionHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication

import java.util.Currency

class TransactionHistoryAdapter : RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder>() {
    /**
     * The click lambdas read this field when the row is tapped, not when it is bound, so assigning
     * a listener later still reaches rows that are already on screen.
     */
    var listener: OnButtonClickListener? = null
    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards or rows show stale data.
     */
    var transactions: List<Transaction> = emptyList()

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val transaction = transactions[position]
        holder.bind(transaction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved.
        val txHistView = LayoutInflater.from(parent.context).inflate(R.layout.transaction_history_item, parent, false)
        return ViewHolder(txHistView)
    }

    class TransactionType {
        companion object {
            /**
             * Maps numeric type codes to display labels. An unknown code falls back to its decimal
             * text, so 9 becomes "9".
             */
            fun string(type: Int): String {
                return when (type) {
                    0 -> "Spend"
                    1 -> "Preload"
                    2 -> "Refund"
                    3 -> "Complimentary Load"
                    4 -> "Refund Load"
                    5 -> "Token Spend"
                    else -> {
                        type.toString()
                    }
                }
            }
        }
    }

    /**
     * It is an inner class so its click lambdas can reach the adapter's listener.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val txType: TextView = view.findViewById(R.id.tx_type)
        private val txAmount: TextView = view.findViewById(R.id.tx_amount)
        private val detailsButton: ImageView = view.findViewById(R.id.tx_details)
        private val concessionaire: TextView = view.findViewById(R.id.conces)
        private val container: ConstraintLayout = view.findViewById(R.id.tx_item)

        /**
         * Every property, including visibility and the click listener, is reassigned on each bind,
         * because a recycled holder otherwise keeps the previous row's state.
         */
        fun bind(transaction: Transaction) {
            val titleFont = DevUtil.font(type = MobilePayFontType.normal)
            txType.typeface = titleFont
            txAmount.typeface = titleFont
            concessionaire.typeface = titleFont
            txType.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
            txAmount.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
            detailsButton.setColorFilter(DevUtil.color(R.color.tmw_primary_background_text))
            concessionaire.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
            // Currency.getInstance throws IllegalArgumentException for a code that is not a valid
            // ISO 4217 currency. The symbol and the decimal separator follow the default locale.
            // For example, "USD" and 12.5 give "$ 12.50" in a US locale, with the space coming
            // from the format string.
            val currencyString = Currency.getInstance(transaction.currency).symbol + " %.2f".format(transaction.chargedAmount)
            txAmount.text = currencyString
            txType.text = TransactionType.string(transaction.type.toInt())
            concessionaire.text = transaction.concessionaire
            container.background = SelbezaApplication.context.getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_primary))
            // INVISIBLE, unlike GONE, keeps the icon's layout space, so the other views in the row
            // do not shift.
            if (transaction.items.isNotEmpty()) {
                detailsButton.visibility = View.VISIBLE
            } else {
                detailsButton.visibility = View.INVISIBLE
            }
            if (transaction.items.isNotEmpty()) {
                // If no listener is set, the tap is ignored.
                view.setOnClickListener {
                    listener?.onButtonClicked(transaction)
                }
            } else {
                view.setOnClickListener {
                    // No listener needed
                    print("")
                }
            }
        }
    }
}
