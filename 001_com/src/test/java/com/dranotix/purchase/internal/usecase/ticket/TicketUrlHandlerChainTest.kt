package com.dranotix.purchase.internal.usecase.ticket

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI

class TicketUrlHandlerChainTest {
    @Test
    fun checkoutUrlsGoToCheckoutArtistUrlsStopAndOthersReachTheDefault() {
        val seen = mutableListOf<String>()
        val checkout = TicketCheckoutUrlHandler().apply { setUpListeners { seen += "checkout ${it.path}" } }
        val artist = TicketArtistUrlHandler()
        val fallback = TicketDefaultUrlHandler().apply { setUpListener { seen += "default ${it.path}" } }
        checkout.nextHandler(artist)
        artist.nextHandler(fallback)

        assertTrue(checkout.shouldHandle(URI("https://www.dranotix.com/checkout/order/1")))
        assertFalse(checkout.shouldHandle(URI("https://www.dranotix.com/artist/7")))
        assertTrue(checkout.shouldHandle(URI("https://example.org/checkout/order/2")))
        assertEquals(listOf("checkout /checkout/order/1", "default /checkout/order/2"), seen)
    }
}
