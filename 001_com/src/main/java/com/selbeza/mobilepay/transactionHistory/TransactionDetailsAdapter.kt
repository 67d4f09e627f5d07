/*
 * Shows the line items of one transaction receipt in a RecyclerView, one row per TransactionItem
 * with its name, quantity and line total. The owner sets items and currencySymbol and then calls
 * notifyDataSetChanged. onCreateViewHolder inflates a transaction_details_item row, and
 * onBindViewHolder passes the item at that position plus the shared symbol to ViewHolder.bind.
 */
package com.selbeza.mobilepay.transactionHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType

class TransactionDetailsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val txReceiptItem: TextView
        private val txReceiptQuantity: TextView
        private val txReceiptAmount: TextView

        init {
            txReceiptAmount = view.findViewById(R.id.tx_receipt_amount)
            txReceiptItem = view.findViewById(R.id.tx_receipt_item_name)
            txReceiptQuantity = view.findViewById(R.id.tx_receipt_quantity)
        }

        /**
         * The line total is quantity times unitPrice formatted to two decimals after the symbol
         * and a space, e.g. a product of 7.5 with symbol "$" shows "$ 7.50"; the typeface is set
         * again on every bind.
         */
        fun bind(details: TransactionItem, currencySymbol: String) {
            val typeface = DevUtil.font(MobilePayFontType.normal)
            txReceiptAmount.typeface = typeface
            txReceiptItem.typeface = typeface
            txReceiptQuantity.typeface = typeface
            txReceiptItem.text = details.name
            txReceiptAmount.text = "$currencySymbol ${String.format("%.2f", details.quantity * details.unitPrice)}"
            txReceiptQuantity.text = details.quantity.toString()
        }
    }

    /**
     * Assigning items does not redraw the list; the caller must call notifyDataSetChanged
     * afterwards, as the fragment does.
     */
    var items: List<TransactionItem> = ArrayList()
    var currencySymbol: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_details_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(items[position], currencySymbol)
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

}
