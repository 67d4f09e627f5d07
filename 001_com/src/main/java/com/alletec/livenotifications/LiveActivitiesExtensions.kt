package com.alletec.livenotifications

import android.content.Context
import android.content.res.Resources
import java.util.Date

/** The string resource, or the fallback's value where the resource is blank or missing. */
fun Context.stringNotNull(id: Int, fallback: () -> String = { "" }): String =
    try {
        getString(id).ifBlank { fallback() }
    } catch (e: Resources.NotFoundException) {
        fallback()
    }

/** Seconds since the epoch as a Date. */
fun Double.toDate(): Date = Date((this * 1000).toLong())
