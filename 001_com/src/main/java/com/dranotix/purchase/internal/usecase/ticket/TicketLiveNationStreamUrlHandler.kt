/*
 * Claims live-stream URLs in a URL handler chain. Paths containing "lnplus" or "extstream" go to
 * the setUpListener callback and return true, even when no callback is set. Other URIs pass to the
 * next handler, or yield false.
 */
package com.dranotix.purchase.internal.usecase.ticket

import java.net.URI

class TicketLiveNationStreamUrlHandler : TicketUrlBaseHandler() {
    private var handleUrlForLiveNationStream: ((URI) -> Unit)? = null

    override fun shouldHandle(uri: URI): Boolean {
        return if (isLiveNationStream(uri)) {
            handleUrlForLiveNationStream?.let { it(uri) }
            true
        } else {
            nextHandler?.shouldHandle(uri) ?: false
        }
    }

    private fun isLiveNationStream(uri: URI): Boolean {
        return uri.path.orEmpty().contains("lnplus") || uri.path.orEmpty().contains("extstream")
    }

    fun setUpListener(handleUrlForLiveNationStream: (URI) -> Unit) {
        this.handleUrlForLiveNationStream = handleUrlForLiveNationStream
    }
}
