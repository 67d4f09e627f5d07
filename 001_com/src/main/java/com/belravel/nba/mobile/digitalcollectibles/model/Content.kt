/*
 * Gson-mapped content item with type, source URL and editable and selected flags; compareTo sorts
 * by selectionOrder.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName

class Content : Comparable<Content> {

    @SerializedName("editable")
    var editable = false

    @SerializedName("selected")
    var selected = false

    @SerializedName("uuid")
    var uuid = ""

    @SerializedName("sequence_number")
    var sequenceNumber = -1

    @SerializedName("selection_order")
    var selectionOrder = -1

    @SerializedName("name")
    var name = ""

    @SerializedName("type")
    var type = ""

    @SerializedName("source_url")
    var sourceUrl = ""


    @SerializedName("selection_max_items")
    var selectionMaxItems = 5

    /**
     * Sorts ascending by selectionOrder, so CommemorativeTicket's sort puts order 0 before 1 and
     * the -1 default ahead of both.
     */
    override fun compareTo(other: Content): Int {
        return selectionOrder.compareTo(other.selectionOrder)
    }

}
