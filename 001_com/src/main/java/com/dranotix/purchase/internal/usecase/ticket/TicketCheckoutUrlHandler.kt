/*
 * Claims checkout URLs in a chain of URL handlers and passes them to the callback given to
 * setUpListeners. A URI counts as checkout only if its host first passes the allow-list in
 * isValidHost, which is built from the three contains*Host groups. After that, either the path
 * must hold a checkout segment or the host must be one of the listed checkout hosts. URIs that
 * don't match go to the next handler, or yield false at the end of the chain.
 */
package com.dranotix.purchase.internal.usecase.ticket

import java.net.URI

class TicketCheckoutUrlHandler : TicketUrlBaseHandler() {
    private var handleUrlForCheckout: ((URI) -> Unit)? = null

    override fun shouldHandle(uri: URI): Boolean {
        return if (isCheckoutUrl(uri.toString())) {
            // If setUpListeners was never called, the URL is still claimed and true is returned
            // without any action.
            handleUrlForCheckout?.let { it(uri) }
            true
        } else {
            nextHandler?.shouldHandle(uri) ?: false
        }
    }

    private fun isCheckoutUrl(url: String): Boolean {
        // Rejects relative or host-less URLs up front, which also means uri.host below is
        // non-null.
        if (!isValidHost(url)) return false

        val uri = URI(url)
        val host = uri.host.lowercase()
        val path = uri.path.orEmpty()

        // Checkout paths on a known host
        if (path.contains("checkout/order")
            || path.contains("/checkout/reserve")
            || matchesDomain(host, "checkout.dranotix.com")
        )
            return true

        // Known checkout hosts, including staging and preprod ones
        return (matchesDomain(host, "checkout.ticketmaster.ca")
                || matchesDomain(host, "checkout.livenation.com")
                || matchesDomain(host, "checkout.livenation.ca")
                || host.contains("stage.checkout")
                || host.contains("checkout.tmus.preprod.ticketmaster")
                || matchesDomain(host, "checkout.nonprod9.us-east-1.tktm.io")
                || matchesDomain(host, "checkout.nonprod-tmaws.io")
                || host.contains("checkout.tmus.preprod")
                || host.contains("checkout.lnus.preprod"))
    }

    private fun isValidHost(url: String): Boolean {
        val uri = URI(url)
        // The host is lowercased so the domain comparisons below ignore case; a null host makes
        // the whole check false.
        val host = uri.host?.lowercase()

        return host != null
                && (containsNAHost(host)
                || containsInternationalHost(host)
                || containsOtherHosts(host))
    }

    private fun matchesDomain(host: String, domain: String): Boolean {
        // Matches only on a label boundary: "a.dranotix.com" matches "dranotix.com", but
        // "xticketmaster.com" does not.
        return host == domain || host.endsWith(".$domain")
    }

    private fun containsNAHost(host: String): Boolean {
        return (matchesDomain(host, "dranotix.com")
                || matchesDomain(host, "dranotix.com")
                || matchesDomain(host, "ticketmaster.ca")
                || matchesDomain(host, "livenation.ca")
                || matchesDomain(host, "livenation.com")
                || matchesDomain(host, "ticketmaster.net")
                || matchesDomain(host, "livenation.net"))
    }

    private fun containsInternationalHost(host: String): Boolean {
        return matchesDomain(host, "ticketmaster.co.uk")
                || matchesDomain(host, "ticketmaster.ie")
                || matchesDomain(host, "dranotix.com.au")
                || matchesDomain(host, "ticketmaster.co.nz")
                || matchesDomain(host, "dranotix.com.mx")
    }

    private fun containsOtherHosts(host: String): Boolean {
        val labels = host.split('.')
        // The label before the top-level one must start with "ticketmastertest". So
        // "a.ticketmastertest2.com" passes, while "localhost" has only one label and fails.
        return (labels.size >= 2 && labels[labels.size - 2].startsWith("ticketmastertest"))
                || matchesDomain(host, "ccp.tmconst.com")
                || matchesDomain(host, "americanexpress.com")
                || matchesDomain(host, "us-east-1.tktm.io")
                || matchesDomain(host, "us-east-1.pub-tktm.io")
                || matchesDomain(host, "nonprod-tmaws.io")
    }

    fun setUpListeners(handleUrlForCheckout: (URI) -> Unit) {
        this.handleUrlForCheckout = handleUrlForCheckout
    }
}
