package com.selbeza.mobilepay.extensions

import android.util.Patterns
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Looks the view up in the fragment's view on first use, and again once that view is made anew;
 * while the fragment has no view, the view last found is kept.
 */
fun <T : View> Fragment.bind(@IdRes id: Int): Lazy<T> = object : Lazy<T> {
    private var root: View? = null
    private var found: T? = null
    override val value: T
        get() {
            val current = view ?: root ?: requireView()
            if (current !== root) { root = current; found = current.findViewById(id) }
            return found!!
        }
    override fun isInitialized() = root != null
}

@JvmName("bindIn")
fun <T : View> bind(fragment: Fragment, @IdRes id: Int): Lazy<T> = fragment.bind(id)

fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T?) -> Unit) {
    liveData.observe(owner) { onChanged(it) }
}

fun String.isValidEmail(): Boolean = isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isNumeric(): Boolean = isNotEmpty() && all { it.isDigit() }

/**
 * Parses the text as a UTC time; null when it does not match the pattern.
 */
fun String.toDate(pattern: String): Date? =
    try {
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this)
    } catch (e: ParseException) {
        null
    }

fun Date?.formatTo(pattern: String = "dd MMM yyyy, HH:mm", zone: TimeZone = TimeZone.getDefault()): String? =
    this?.let { SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }.format(it) }
