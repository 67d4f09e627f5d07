/*
 * Gson-mapped badge with selection state, name, image and link; compareTo sorts badges by
 * selectionOrder.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName

class Badge: Comparable<Badge> {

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

    @SerializedName("image_url")
    var imageUrl = ""

    @SerializedName("link")
    var link = ""

    @SerializedName("selection_max_items")
    var selectionMaxItems = 5

    /**
     * Sorts ascending by selectionOrder, so the -1 default comes first: orders 2, -1, 0 sort as
     * -1, 0, 2.
     */
    override fun compareTo(other: Badge): Int {
        return selectionOrder.compareTo(other.selectionOrder)
    }
}
