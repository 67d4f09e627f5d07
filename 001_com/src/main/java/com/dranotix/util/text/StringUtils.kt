/*
 * Nullable string helpers: a non-empty mismatch test and a lazy default fallback.
 */
package com.dranotix.util.text

fun String?.compareNotNullAndEquals(obj: String?): Boolean =
		this != null && !isEmpty() && !equals(obj, ignoreCase = false)

fun <R: CharSequence> R?.ifNullOrEmpty(defaultValue: () -> R): R = if(this.isNullOrEmpty()) defaultValue() else this
