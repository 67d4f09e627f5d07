/* Stand-in for the ticketing SDK (ticket purchase is an outside service): the app's listener for the purchase screen's
 * navigation. */
package com.dranotix.purchase.listener

interface TMPurchaseNavigationListener
