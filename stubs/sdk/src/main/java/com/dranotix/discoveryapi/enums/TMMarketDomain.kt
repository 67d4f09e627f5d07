/*
 * Stand-in for the ticketing SDK's market domains: the country site whose events are shown.
 */
package com.dranotix.discoveryapi.enums

enum class TMMarketDomain { US }
