package com.selbeza.mobilepay.payment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Args Class for [PaymentFragment]
 * Converts input arguments to a PaymentFragment and provides a Bundle to convert back if needed.
 * In the event a new argument is needed, it should be added as a member of the data class, and
 * inserted into the [fromBundle] and [toBundle] functions.
 *
 * @param tokens Enabled tokens for processing payment
 * @param tip Tip amounts
 * @param isPayment Flag for if opening a pay or RTM
 *
 */
data class PaymentFragmentArgs(
    val tokens: IntArray?,
    val tip: IntArray?,
    val isPayment: Boolean = true
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentFragmentArgs) return false

        return when {
            !tokens.contentEquals(other.tokens) -> false
            !tip.contentEquals(other.tip) -> false
            isPayment != other.isPayment -> false
            else -> true
        }
    }

    /**
     * Hashes array contents, not references, so args holding equal token and tip values hash
     * alike; a null array adds 0.
     */
    override fun hashCode(): Int {
        var result = tokens.contentHashCode()
        result = 31 * result + tip.contentHashCode()
        result = 31 * result + (if (isPayment) 1 else 0)
        return result
    }

    /**
     * contentToString prints the elements, e.g. "tokens=[1, 2]", and "null" for a null array.
     */
    override fun toString(): String {
        return "PaymentFragmentArgs(tokens=${tokens.contentToString()}, " +
                "tip=${tip.contentToString()}, isPayment=$isPayment)"
    }

    /**
     * Keys must match those read in fromBundle; isPayment is always written, so a round trip never
     * falls back to its default.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putIntArray("tokens", this.tokens)
        result.putIntArray("tip", this.tip)
        result.putBoolean("isPayment", this.isPayment)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentFragmentArgs {
            // Set before any read so the Bundle unpacks with this app's class loader.
            bundle.classLoader = PaymentFragmentArgs::class.java.classLoader
            // Only the key must exist; a key stored with a null array passes and gives null
            // tokens.
            val __tokens: IntArray?
            if (bundle.containsKey("tokens")) {
                __tokens = bundle.getIntArray("tokens")
            } else {
                throw IllegalArgumentException("Required argument \"tokens\" is missing and does not have an android:defaultValue")
            }
            val __tip: IntArray?
            if (bundle.containsKey("tip")) {
                __tip = bundle.getIntArray("tip")
            } else {
                throw IllegalArgumentException("Required argument \"tip\" is missing and does not have an android:defaultValue")
            }
            // An absent isPayment means a payment, matching the constructor default.
            val __isPayment: Boolean = if (bundle.containsKey("isPayment")) {
                bundle.getBoolean("isPayment")
            } else {
                true
            }
            return PaymentFragmentArgs(__tokens, __tip, __isPayment)
        }
    }
}
