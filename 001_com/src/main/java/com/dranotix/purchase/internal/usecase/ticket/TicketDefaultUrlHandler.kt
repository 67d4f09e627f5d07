/*
 * Catch-all end of a URL handler chain: every URI goes to the setUpListener callback, if one is
 * set, and shouldHandle always returns true.
 */
package com.dranotix.purchase.internal.usecase.ticket

import java.net.URI

class TicketDefaultUrlHandler : TicketUrlBaseHandler() {
    private var handleUrlForDefaultCase: ((URI) -> Unit)? = null

    override fun shouldHandle(uri: URI): Boolean {
        handleUrlForDefaultCase?.let { it(uri) }
        return true
    }

    fun setUpListener(handleUrlForDefaultCase: (URI) -> Unit) {
        this.handleUrlForDefaultCase = handleUrlForDefaultCase
    }
}
