/*
 * Stand-in for the FanMaker loyalty SDK (no registry serves it): it keeps its key and the user's
 * identifiers, which its web view fragment shows.
 */
package com.fanmaker.sdk

class FanMakerSDK {
    companion object {
        var apiKey: String? = null
            private set
        var ticketmasterID: String? = null
            private set
        var yinzid: String? = null
            private set
        val arbitraryIdentifiers = HashMap<String, String?>()

        val isInitialized: Boolean
            get() = apiKey != null

        fun initialize(apiKey: String) {
            this.apiKey = apiKey
        }

        fun setTicketmasterID(id: String) {
            ticketmasterID = id
        }

        fun setYinzid(id: String) {
            yinzid = id
        }

        fun setArbitraryIdentifiers(identifiers: HashMap<String, String?>) {
            arbitraryIdentifiers.putAll(identifiers)
        }
    }
}
