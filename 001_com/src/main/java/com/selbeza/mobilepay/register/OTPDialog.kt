/*
 * Shows a dialog with a single text field and an optional callback for each button. Submit passes
 * the typed text to posAction, and Cancel calls negAction. A null context shows nothing.
 */
package com.selbeza.mobilepay.register

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

class OTPDialog {

    fun showDialog(context: Context?, posAction: ((String) -> Unit)? = null, negAction: (() -> Unit)? = null) {
        context?.let{
            val builder = AlertDialog.Builder(it)
            val input = EditText(it)

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)

            input.layoutParams = lp

            builder.setView(input)

            builder.setMessage("A one-time pin has been sent to your email. Please enter it here.")

            // The text is read when Submit is pressed, so it holds whatever was typed by then.
            builder.setPositiveButton("Submit") { dialog, which ->
                posAction?.invoke(input.text.toString())
            }
            builder.setNegativeButton("Cancel") { dialog, which ->
                negAction?.invoke()
            }

            val dialog = builder.create()
            dialog.show()

        }
    }

}
