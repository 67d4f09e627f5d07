/*
 * Shows one card using the individual card layout. The argument strings "name", "number" and "exp"
 * are not shown. They are keys used to look up the real values in the app's shared preferences. A
 * missing name or expiry entry falls back to a default text. The number text changes only when the
 * stored value is exactly 16 characters long.
 */
package com.selbeza.mobilepay.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.extensions.SelbezaApplication

class IndividualCardFragment : Fragment(){

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_card_individual, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the preferences are unavailable, so the view cannot be set up without
        // them.
        val prefs = SelbezaApplication.selbezaSharedPrefs()!!

        val name = view.findViewById<TextView>(R.id.card_name_text_i)

        val number = view.findViewById<TextView>(R.id.card_number_text_i)

        val expiry = view.findViewById<TextView>(R.id.card_expiry_text_i)

        val defText = view.findViewById<TextView>(R.id.default_text)

        var cardNumber = ""

        var nameKey = arguments?.getString("name", "")

        var numberKey = arguments?.getString("number", "")

        var expiryKey = arguments?.getString("exp", "")

        name.text = prefs.getString(nameKey, "John Smith")

        expiry.text = prefs.getString(expiryKey, "12/22")


        val n = prefs.getString(numberKey, "")

        // show only the last four digits of a 16-digit number
        if (n != null && n.length == 16){
            // Takes indices 12 to 15, so "1234567812345678" becomes "5678". The loop below copies
            // these four characters into cardNumber.
            val numFourLong = n.substring(12,16)

            for (i in numFourLong.toCharArray()){
                cardNumber += i
            }

            number.text = cardNumber
        }

        // This only ever makes the badge visible. Otherwise it stays at whatever visibility the
        // layout declares.
        if (nameKey == "card_name" || nameKey == "John Smith")
            defText.visibility = View.VISIBLE

    }
}
