/*
 * Builds and shows an AlertDialog with a title, a message and up to three buttons. Each button
 * runs its optional callback when pressed.
 */
package com.selbeza.mobilepay

import android.content.Context
import androidx.appcompat.app.AlertDialog

object SelbezaDialog {

    fun showDialog(context: Context?, message: String, title: String = "Alert", posButton: String = "", posAction: (() -> Unit)? = null,
                   negButton: String = "", negAction: (() -> Unit)? = null, cancelButton: String = "", cancelAction: (() -> Unit)? = null) {
        // A null context shows nothing and returns without an error.
        if (context != null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            // Buttons left with the default empty label are not shown by AlertDialog.
            builder.setPositiveButton(posButton) { _, _ ->
                posAction?.invoke()
            }
            builder.setNegativeButton(negButton) { _, _ ->
                negAction?.invoke()
            }
            builder.setNeutralButton(cancelButton) { _, _ ->
                cancelAction?.invoke()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }
}
