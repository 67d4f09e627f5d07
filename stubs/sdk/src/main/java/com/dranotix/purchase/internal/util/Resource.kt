/* Stand-in for the ticketing SDK (ticket purchase is an outside service): a use case's result; the one kind used here holds the
 * exception that stopped it. */
package com.dranotix.purchase.internal.util

sealed class Resource<out T> {
    data class Error(val exception: Exception) : Resource<Nothing>()
}
