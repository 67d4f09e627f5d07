/* Stand-in for the ticketing SDK (ticket purchase is an outside service): a transaction and its products that a purchase page reports. */
package com.dranotix.mobile.discovery.data.transaction

class Transaction

class Product
