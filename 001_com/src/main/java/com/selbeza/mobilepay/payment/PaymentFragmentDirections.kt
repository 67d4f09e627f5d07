package com.selbeza.mobilepay.payment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

/**
 * Private constructor; directions come only from the companion factories.
 */
class PaymentFragmentDirections private constructor() {

    /**
     * Navigation Action for navigating from [PaymentFragment] to [PaymentSuccessSplash]
     * By default, the fragment will be removed from the backstack
     *
     * @param pop Option for adding or removing a fragment from the backstack
     * @param type The type of the activity, indicates success / failure / etc..
     * @param message Description of the activity status (or successful payment from merchant)
     */
    data class PaymentToSuccessSplash(
        val pop: Boolean = true,
        val type: String,
        val message: String?
    ) : NavDirections {

        override val actionId: Int get() = R.id.payment_to_success_splash

        /**
         * Keys must match those read by PaymentSuccessSplash and
         * PaymentSuccessSplashArgs.fromBundle. message is put even when null, so its key is always
         * present, which fromBundle requires.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("pop", this.pop)
            result.putString("type", this.type)
            result.putString("message", this.message)
            return result
        }
    }

    companion object {

        /**
         * Navigation Action for navigating from [PaymentFragment] to [PaymentSuccessSplash]
         *
         * @param pop Option for adding or removing a fragment from the backstack
         * @param type The type of the activity, indicates success / failure / etc..
         * @param message Description of the activity status (or successful payment from merchant)
         */
        fun paymentToSuccessSplash(
            pop: Boolean = true,
            type: String,
            message: String?
        ): NavDirections = PaymentToSuccessSplash(pop, type, message)

        //Action for navigating to TopUp
        fun paymentToTopUp(): NavDirections = ActionOnlyNavDirections(R.id.payment_to_top_up)
    }
}
