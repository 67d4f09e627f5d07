/*
 * Binds one ComplimentaryBalance into a list row: the concessionaire names joined by commas, the
 * expiry reformatted for the device time zone, and the amount shown with the symbol of the
 * currency code the caller passes. The holder keeps only view references, so bind sets every text
 * and typeface each time.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.formatTo
import com.selbeza.mobilepay.extensions.toDate
import java.util.Currency
import java.util.TimeZone

class GiveawayTokenBalanceHolder (v: View) : RecyclerView.ViewHolder(v) {
    private val concessionaire = v.findViewById<TextView>(R.id.concessionaire_name)
    private val title = v.findViewById<TextView>(R.id.main_title)
    private val expiry = v.findViewById<TextView>(R.id.expiry_date)
    private val balance_value = v.findViewById<TextView>(R.id.balance_value)

    fun bind(complimentaryBalance: ComplimentaryBalance, currency: String) {

        val font = DevUtil.font(MobilePayFontType.normal)
        val boldFont = DevUtil.font(MobilePayFontType.bold)

        concessionaire.typeface = font
        title.typeface = font
        expiry.typeface = font
        balance_value.typeface = boldFont

        concessionaire.text = complimentaryBalance.concessionaires.joinToString(separator = ", ") { it }

        // Replacing T with a space and dropping Z turns an ISO-style timestamp into the yyyy-MM-dd
        // HH:mm:ss pattern given to toDate.
        var parsedEx = complimentaryBalance.expiryDate.replace("T", " ").replace("Z", "")
        var exDate = parsedEx.toDate("yyyy-MM-dd HH:mm:ss")
        val formattedExDate = exDate.formatTo(zone = TimeZone.getDefault())
        expiry.text = "Expires $formattedExDate"
        // Currency.getInstance expects an ISO 4217 code and throws IllegalArgumentException for an
        // unknown code.
        val ccy = Currency.getInstance(currency)
        val symbol = ccy.symbol
        // Uses the default locale with two decimals, so 12.5 becomes "12.50".
        val balance = String.format("%.2f", complimentaryBalance.amount)
        balance_value.text = "$symbol $balance"
    }

}
