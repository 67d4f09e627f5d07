/* Stand-in for the ticketing SDK (ticket purchase is an outside service): a cart that a purchase page reports. */
package com.dranotix.mobile.discovery.data.cart

class Cart
