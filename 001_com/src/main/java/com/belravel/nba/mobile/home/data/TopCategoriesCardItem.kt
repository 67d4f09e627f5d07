/*
 * Holds an id, title, image URL and link URL as a Parcelable value, written and read field by
 * field in the same order.
 */
package com.belravel.nba.mobile.home.data

import android.os.Parcel
import android.os.Parcelable

data class TopCategoriesCardItem(
    val id: String,
    val title: String,
    val imageURL: String,
    val URL: String
) : Parcelable {
    /**
     * Must read in the order writeToParcel writes; a null string read here throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(imageURL)
        parcel.writeString(URL)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Android finds the creator through this CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<TopCategoriesCardItem> {
        override fun createFromParcel(parcel: Parcel): TopCategoriesCardItem {
            return TopCategoriesCardItem(parcel)
        }
        
        override fun newArray(size: Int): Array<TopCategoriesCardItem?> {
            return arrayOfNulls(size)
        }
    }
}
