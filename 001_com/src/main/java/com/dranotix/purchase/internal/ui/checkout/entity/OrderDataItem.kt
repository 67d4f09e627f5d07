/*
 * Holds one checkout order line item for Gson mapping; every field is nullable, so a JSON key that
 * is absent comes through as null.
 */
package com.dranotix.purchase.internal.ui.checkout.entity

import com.google.gson.annotations.SerializedName

data class OrderDataItem(
    @SerializedName("basePrice") val basePrice: Double?,
    @SerializedName("convenienceFee") val convenienceFee: Double?,
    @SerializedName("facilityFee") val facilityFee: Double?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("tax") val tax: Double?,
    @SerializedName("ticketTypeID") val ticketTypeID: String?,
    @SerializedName("ticketTypeName") val ticketTypeName: String?
)
