/*
 * Binds one GiveawayToken into a list row: its name, an expiry line and a status button whose
 * background shows whether the token is selected. When isVisibleMode is true the button is hidden.
 * The expiry goes through the same T and Z rewrite and time-zone formatting as
 * GiveawayTokenBalanceHolder, and the row shows a dash when the token has no expiry.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.formatTo
import com.selbeza.mobilepay.extensions.toDate
import java.util.TimeZone

class GiveawayTokenHolder (v: View) : RecyclerView.ViewHolder(v) {
    private val concessionaire = v.findViewById<TextView>(R.id.concessionaire_name)
    private val expiry = v.findViewById<TextView>(R.id.expiry_date)
    private val button = v.findViewById<Button>(R.id.status_button)
    val view = v


     fun bind(token: GiveawayToken, isVisibleMode: Boolean) {

         //set up Fonts
         val font = DevUtil.font(MobilePayFontType.normal)
         concessionaire.typeface = font
         expiry.typeface = font
         button.typeface = font

         // Both branches set the background, so a recycled row never keeps the previous token's
         // selection colour.
         if (token.isSelected) {
             button.setBackgroundResource(R.drawable.tmw_round_corners_green_background)
         } else {
             button.setBackgroundResource(R.drawable.tmw_round_corners_gray_background)
         }

         concessionaire.text = token.name

         if (isVisibleMode) {
             button.visibility = View.GONE
         }

         val expiryDate = token.expiryDate
         // An empty string passes this check and still goes to toDate. Only null shows the dash.
         if (expiryDate != null) {
             val parsedEx = expiryDate.replace("T", " ").replace("Z", "")
             val exDate = parsedEx.toDate("yyyy-MM-dd HH:mm:ss")
             val formattedExDate = exDate.formatTo(zone = TimeZone.getDefault())
             expiry.text = "Expires $formattedExDate"
         } else {
             expiry.text = "Expires -"
         }
    }

}
