package com.belravel.integrations.ticketmaster.activity

import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.integrations.ticketmaster.TMConfigManager
import com.belravel.integrations.ticketmaster.data.TMConfiguration
import com.belravel.nfl.chiefs.R

/**
 * Base of the ticketing screens: a frame for the ticketing SDK's fragment, set up by the subclass
 * (setUpYCConfig) once the ticketing configuration has arrived from the config server.
 */
abstract class TicketmasterIgniteBaseActivity : YinzMenuActivity() {

    var config: TMConfiguration? = null
        protected set

    var brandingColor: Int = 0

    override fun populateViews() {
        setContentView(R.layout.ticketmaster_ignite_activity)
        TMConfigManager.getConfig().observe(this) { loaded ->
            if (loaded != null && config == null) {
                config = loaded
                brandingColor = loaded.brandingColorInt
                setUpYCConfig()
            }
        }
    }

    protected abstract fun setUpYCConfig()
}
