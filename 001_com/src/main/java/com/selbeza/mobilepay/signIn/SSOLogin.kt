/*
 * Holds the settings for an SSO sign-in as a Parcelable, so they can travel through a Parcel and
 * be rebuilt. writeToParcel and the Parcel constructor must use the same field order: customerId,
 * integrationKey, environment name, email, deepLink, an element count, then each IntegrationData.
 */
package com.selbeza.mobilepay.signIn

import android.os.Parcel
import android.os.Parcelable

class SSOLogin(
    val customerId: String,
    val integrationKey: String,
    val environment: MobilePayEnvironment = MobilePayEnvironment.Production,
    val email: String,
    val deepLink: String? = null,
    val integrationData: Array<IntegrationData>? = null
) : Parcelable {

    /**
     * writeToParcel does not write apiKey, so a copy rebuilt from a Parcel has this default value
     * again.
     */
    internal var apiKey: String = ""

    /**
     * Reads the fields in the order writeToParcel writes them. A negative count gives a null
     * array; for example, -1 comes from a null integrationData. A count of 2 reads two elements
     * with IntegrationData's creator. Each !! throws if a required string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        MobilePayEnvironment.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { n -> if (n < 0) null else Array(n) { IntegrationData.CREATOR.createFromParcel(parcel) } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerId)
        parcel.writeString(integrationKey)
        // The environment is stored by enum name and restored with valueOf, which throws for a
        // name that is not a MobilePayEnvironment constant.
        parcel.writeString(environment.name)
        parcel.writeString(email)
        parcel.writeString(deepLink)

        // A null integrationData is written as a count of -1. The count goes first so the reader can size the
        // array before reading the elements.
        val size = integrationData?.size ?: -1
        parcel.writeInt(size)
        for (i in 0 until size) {
            integrationData!![i].writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SSOLogin> {
        override fun createFromParcel(parcel: Parcel): SSOLogin {
            return SSOLogin(parcel)
        }

        override fun newArray(size: Int): Array<SSOLogin?> {
            return arrayOfNulls(size)
        }
    }
}
