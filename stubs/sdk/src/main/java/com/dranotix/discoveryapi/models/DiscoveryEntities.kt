/*
 * Stand-in for the ticketing SDK's discovery entities: what the pre-purchase page shows events of,
 * an attraction (a team) or a venue, and an event.
 */
package com.dranotix.discoveryapi.models

abstract class DiscoveryAbstractEntity(val id: String?, val type: String)

class DiscoveryAttraction(val attractionId: String?) : DiscoveryAbstractEntity(attractionId, "attraction")

class DiscoveryVenue(val venueId: String?) : DiscoveryAbstractEntity(venueId, "venue")

class DiscoveryEvent(val eventId: String?) : DiscoveryAbstractEntity(eventId, "event")
