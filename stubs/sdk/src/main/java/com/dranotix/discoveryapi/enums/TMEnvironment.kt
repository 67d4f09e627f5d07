/*
 * Stand-in for the ticketing SDK's environments (ticket discovery and purchase are an outside
 * service; no registry serves the SDK).
 */
package com.dranotix.discoveryapi.enums

enum class TMEnvironment { Production, Staging }
