package com.selbeza.mobilepay.payment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Args Class for [PaymentSuccessSplash]
 * Converts input arguments to a PaymentSuccessSplash and provides a Bundle to convert back if needed.
 * In the event a new argument is needed, it should be added as a member of the data class, and
 * inserted into the [fromBundle] and [toBundle] functions.
 *
 * @param pop The option to pop the backstack
 * @param type The type of activity
 * @param message Description of the activity status (or successful payment from merchant)
 */
data class PaymentSuccessSplashArgs(
    val pop: Boolean = true,
    val type: String,
    val message: String?
) : NavArgs {

    /**
     * Writes all three keys, so fromBundle never throws on this class's own output.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("pop", this.pop)
        result.putString("type", this.type)
        result.putString("message", this.message)
        return result
    }


    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentSuccessSplashArgs {
            bundle.classLoader = PaymentSuccessSplashArgs::class.java.classLoader
            // An absent pop defaults to true here, whereas postAction reads the raw bundle, where
            // an absent key is false.
            val __pop: Boolean = if (bundle.containsKey("pop")) {
                bundle.getBoolean("pop")
            } else {
                true
            }
            // type must be present and non-null; either failure throws IllegalArgumentException.
            val __type: String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // message may be null, but its key must still exist.
            val __message: String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            return PaymentSuccessSplashArgs(__pop, __type, __message)
        }
    }
}
