/*
 * Shows a full-screen receipt dialog for one transaction, built entirely from the fragment's
 * arguments bundle. onViewCreated reads a currency code, the item list and the reference, date,
 * total and breakdown amounts. It fills the item list through TransactionDetailsAdapter and writes
 * each amount as the currency symbol followed by a two-decimal number. Callers must put these keys
 * in the arguments before showing the dialog. All view access happens in onViewCreated, after
 * onCreateView has inflated custom_tx_dialog.
 */
package com.selbeza.mobilepay.transactionHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.extensions.formatTo
import com.selbeza.mobilepay.extensions.toDate
import com.selbeza.mobilepay.signIn.MobilePayCore
import java.util.Currency

class TransactionDetailsFragment : DialogFragment() {

    private val receiptRef by bind<TextView>(R.id.tx_reference)
    private val receiptDate by bind<TextView>(R.id.tx_date)
    private val receiptAmount by bind<TextView>(R.id.tx_amount_receipt)
    private val totalLabel by bind<TextView>(R.id.tx_total_heading)
    private val closeTxDetails by bind<ImageView>(R.id.close_tx_details)
    private val concessionaire by bind<TextView>(R.id.tx_concessionaire)
    private val mainTitle by bind<TextView>(R.id.tx_details)
    private val itemsTotalValue by bind<TextView>(R.id.items_total_value)
    private val balanceTotalValue by bind<TextView>(R.id.balance_total_value)
    private val tipsTotalValue by bind<TextView>(R.id.tips_total_value)

    private val itemsTotal by bind<TextView>(R.id.items_total)
    private val balanceTotal by bind<TextView>(R.id.balance_total)
    private val tipsTota by bind<TextView>(R.id.tips_total)
    private val offersTotal by bind<TextView>(R.id.offers_total)
    private val offersTotalValue by bind<TextView>(R.id.offers_total_value)
    private val itemsHeader by bind<TextView>(R.id.tx_items_header)
    private val quantityHeader by bind<TextView>(R.id.tx_quantity_header)
    private val priceHeader by bind<TextView>(R.id.tx_price_header)

    private val donationsTotal by bind<TextView>(R.id.donations_total)
    private val donationsTotalValue by bind<TextView>(R.id.donations_total_value)

    private val discountsTotal by bind<TextView>(R.id.discounts_total)
    private val discountsTotalValue by bind<TextView>(R.id.discounts_total_value)

    private val taxesTotal by bind<TextView>(R.id.taxes_total)
    private val taxesTotalValue by bind<TextView>(R.id.taxes_total_value)

    private val recyclerReceiptView by bind<RecyclerView>(R.id.tx_details_recycler)
    /**
     * One adapter instance lives as long as the fragment; onViewCreated attaches it to the list
     * and replaces its items.
     */
    private val receiptAdapter = TransactionDetailsAdapter()

    /**
     * DialogFragment reads this theme when it builds its dialog, which happens before
     * onViewCreated runs.
     */
    override fun getTheme(): Int = R.style.FullScreenDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.custom_tx_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Logs a page-visit event each time the view is created, so a recreated view logs it
        // again.
        MobilePayCore.analyticsTransactionsHistoryDetailsPageVisitEvent()
        
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
        recyclerReceiptView.adapter = receiptAdapter
        // The "currency" argument must be an ISO 4217 code; Currency.getInstance throws for a code
        // it does not know. The symbol depends on the default locale, e.g. "USD" may show as "$"
        // or "US$", and it prefixes every amount below.
        val currency = Currency.getInstance(arguments?.getString("currency"))
        totalLabel.setTextColor(DevUtil.color(R.color.tmw_primary_background))
        receiptAmount.setTextColor(DevUtil.color(R.color.tmw_primary_background))
        closeTxDetails.setColorFilter(DevUtil.color(R.color.tmw_primary_background))
        mainTitle.setTextColor(DevUtil.color(R.color.tmw_primary_background))
        // Both items and currencySymbol are set before notifyDataSetChanged, so rows bind with the
        // right symbol.
        receiptAdapter.items =  arguments?.get("items") as  ArrayList<TransactionItem>
        receiptAdapter.currencySymbol =  currency.symbol
        receiptAdapter.notifyDataSetChanged()

        val txRef = arguments?.getString("txRef")
        val txDate = arguments?.getString("txDate")
        val txAmount = arguments?.getDouble("txAmount")
        val txConc = arguments?.getString("txConc")
        val itemsTotalAmount = arguments?.getDouble("itemsTotal")
        // Bundle.getDouble returns 0.0 for a missing key, so an amount that is absent from the
        // arguments shows as 0.00.
        val balanceAmount = arguments?.getDouble("balance")!!
        val tipsAmount = arguments?.getDouble("tips")
        val offersAmount = arguments?.getDouble("offers")!!
        val taxesAmount = arguments?.getDouble("taxes")!!
        val donationsAmount = arguments?.getDouble("donations")!!
        val discountsAmount = arguments?.getDouble("discounts")!!

        // Every amount is the symbol, a space and the value to two decimals in the default locale,
        // e.g. symbol "€" and 4.5 give "€ 4.50", or "€ 4,50" where the locale uses a decimal
        // comma.
        itemsTotalValue.text = "${currency.symbol} " + String.format("%.2f", itemsTotalAmount)
        balanceTotalValue.text = "${currency.symbol} " + String.format("%.2f", balanceAmount)
        tipsTotalValue.text = "${currency.symbol} " + String.format("%.2f", tipsAmount)
        offersTotalValue.text = "${currency.symbol} " + String.format("%.2f", offersAmount)
        discountsTotalValue.text = "${currency.symbol} " + String.format("%.2f", discountsAmount)
        donationsTotalValue.text = "${currency.symbol} " + String.format("%.2f", donationsAmount)
        taxesTotalValue.text = "${currency.symbol} " + String.format("%.2f", taxesAmount)

        // Strip the ISO-8601 separators; fall back to the raw text if it can't be parsed
        val dateString = txDate?.replace("T", " ")?.replace("Z", "")
        // The stripped text must match date, space, time and six fractional digits for toDate to
        // parse it. When toDate returns null, the stripped string is shown unchanged.
        val formattedDate = dateString?.toDate("yyyy-MM-dd HH:mm:ss.SSSSSS")?.formatTo() ?: dateString
        concessionaire.text = txConc
        // A missing txRef is interpolated as the text "null" after the fixed "REF# " prefix.
        receiptRef.text = "REF# $txRef"
        receiptDate.text = "Date: $formattedDate"
        receiptAmount.text = "${currency.symbol} " + String.format("%.2f", txAmount)
        closeTxDetails.setColorFilter(DevUtil.color(R.color.tmw_primary_background))
        mainTitle.setTextColor(DevUtil.color(R.color.tmw_primary_background))
        // The close icon is the dialog's dismiss control.
        closeTxDetails.setOnClickListener {
            dismiss()
        }

        // Both fonts are fetched once and shared by all labels; only the receipt total and its
        // heading use the bold font.
        val normalFont = DevUtil.font(MobilePayFontType.normal)
        val boldFont = DevUtil.font(MobilePayFontType.bold)

        receiptRef.typeface = normalFont
        receiptDate.typeface = normalFont
        receiptAmount.typeface = boldFont
        totalLabel.typeface = boldFont
        concessionaire.typeface = normalFont
        mainTitle.typeface = normalFont
        itemsTotalValue.typeface = normalFont
        balanceTotalValue.typeface = normalFont
        tipsTotalValue.typeface = normalFont
        offersTotal.typeface = normalFont
        offersTotalValue.typeface = normalFont
        taxesTotal.typeface = normalFont
        taxesTotalValue.typeface = normalFont
        donationsTotal.typeface = normalFont
        donationsTotalValue.typeface = normalFont
        discountsTotal.typeface = normalFont
        discountsTotalValue.typeface = normalFont


        itemsTotal.typeface = normalFont
        balanceTotal.typeface = normalFont
        tipsTota.typeface = normalFont

        itemsHeader.typeface = normalFont
        quantityHeader.typeface = normalFont
        priceHeader.typeface = normalFont
    }
}
