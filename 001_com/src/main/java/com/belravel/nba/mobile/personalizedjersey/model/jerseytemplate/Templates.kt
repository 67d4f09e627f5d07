/*
 * Serializable set of nullable string fields, each starting as an empty string rather than null.
 */
package com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate

import java.io.Serializable

class Templates : Serializable {

    val id: String? = ""
    val appId : String? = ""
    val name: String? = ""
    val imageUrl: String? = ""
    val landscapeImageUrl : String? = ""
    val swatchImageUrl: String? = ""
    val fontColor: String? = ""

}
