/*
 * Serializable holder of an image URL and a Templates list, empty by default.
 */
package com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate

import java.io.Serializable

class TemplateResponse : Serializable {
    var imageUrl: String = ""

    val templates: List<Templates> = emptyList()
}
