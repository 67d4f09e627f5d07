/*
 * Restricts an EditText to a month number. It rebuilds the text the edit would produce and rejects
 * the edit by returning an empty string.
 */
package com.selbeza.mobilepay.utils

import android.text.InputFilter
import android.text.Spanned

class MonthInputFilter : InputFilter {
  override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
    val string = dest.toString()
    // Splices source into dest between dstart and dend. For example, dest "1" with the cursor at 1
    // and source "2" gives "12".
    val finalString =
      string.substring(0, dstart) + source.toString() + string.substring(dend, string.length)

    // Empty text, such as after a deletion, is allowed. Text must start with 0 or 1, so "5" is
    // rejected and single-digit months need a leading zero.
    if (finalString.isEmpty()
        || finalString.first() == '0' || finalString.first() == '1') {
      if (finalString.isNotEmpty()
          && (finalString.length > 2 || (finalString.toIntOrNull() ?: 13) > 12 || finalString == "00")) {
        return ""
      }
    } else {
      return ""
    }

    return source.toString()
  }
}
