/*
 * One Gson-mapped header text entry with name, value and editable flag; CommemorativeTicket
 * indexes these by key.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName

class HeaderText {

    @SerializedName("editable")
    var editable = false

    @SerializedName("key")
    var key = ""

    @SerializedName("value")
    var value = ""

    @SerializedName("name")
    var name = ""

}
