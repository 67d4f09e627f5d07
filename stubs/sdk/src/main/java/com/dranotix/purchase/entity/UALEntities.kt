/* Stand-in for the ticketing SDK (ticket purchase is an outside service): a page view and a user action that a purchase page
 * reports, with the properties it sent. */
package com.dranotix.purchase.entity

data class UALPageView(val properties: Map<String, String>)

data class UALUserAction(val properties: Map<String, String>)
