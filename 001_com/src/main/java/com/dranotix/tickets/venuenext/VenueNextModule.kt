/*
 * Builds a module card with a concession header image, four captions and two buttons, and reports
 * each press to a caller-supplied listener tagged with the module's instance string. A Builder
 * checks the instance before constructing the module. createVenueNextView then sets the header
 * layout, applies any image or text overrides, and wires the left button to ORDER and the middle
 * one to WALLET.
 */
package com.dranotix.tickets.venuenext

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.ModuleBase

/**
 * Builds the VenueNext module view with order and wallet buttons.
 */
class VenueNextModule private constructor(builder: Builder) {
    val instance: String = builder.instance

    data class VenueNextViewClick(
        val instance: String,
        val venueNextAction: VenueNextAction
    )

    data class VenueNextTextOverride(
        val food: ModuleBase.TextOverride? = null,
        val merch: ModuleBase.TextOverride? = null,
        val experiences: ModuleBase.TextOverride? = null,
        val fingertips: ModuleBase.TextOverride? = null
    )

    fun createVenueNextView(
        context: Context,
        imageOverride: ModuleBase.ImageOverride? = null,
        textOverride: VenueNextTextOverride? = null,
        listener: (click: VenueNextViewClick) -> Unit
    ): ModuleBase {
        val moduleBase = ModuleBase(context)
        val contentView = moduleBase.setHeader(R.layout.tickets_venue_concession_image)

        /**
         * Each override is optional; a null group or a null entry leaves that view untouched here.
         */
        imageOverride?.let {
            val image = contentView.findViewById<ImageView>(R.id.tickets_iv_venue_consession)
            it.override(image)
        }
        textOverride?.let {
            it.food?.override(contentView.findViewById<TextView>(R.id.tickets_tv_food))
            it.merch?.override(contentView.findViewById<TextView>(R.id.tickets_tv_merch))
            it.experiences?.override(contentView.findViewById<TextView>(R.id.tickets_tv_experiences))
            it.fingertips?.override(contentView.findViewById<TextView>(R.id.tickets_tv_at_your_fingertips))
        }

        moduleBase.setLeftButtonText(context.getString(R.string.tickets_order))
        /**
         * Every click event captures the same immutable instance value, so the listener can tell
         * modules apart.
         */
        moduleBase.setLeftClickListener { listener(VenueNextViewClick(instance, VenueNextAction.ORDER)) }

        moduleBase.setMiddleButtonText(context.getString(R.string.tickets_wallet))
        moduleBase.setMiddleClickListener { listener(VenueNextViewClick(instance, VenueNextAction.WALLET)) }

        return moduleBase
    }

    data class Builder(var instance: String) {
        fun build(): VenueNextModule {
            // Only an empty string is rejected; an instance made of spaces still passes.
            if (instance.isEmpty()) throw IllegalArgumentException("The instance field cannot be empty")
            return VenueNextModule(this)
        }
    }
}
