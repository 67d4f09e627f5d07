/*
 * Shows a full-screen result splash after a payment or card action, then leaves it on a timer.
 * onViewCreated reads the "type" and "message" strings from the fragment arguments, picks an icon,
 * heading text and analytics event for that type, and schedules a Timer whose task moves to the UI
 * thread to call postAction. postAction either goes back or, when the "pop" argument is false,
 * starts a new HubActivity and finishes the current one. onDestroyView cancels the timer so the
 * task cannot fire after the view is gone.
 */
package com.selbeza.mobilepay.payment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.signIn.MobilePayCore
import java.util.Timer
import java.util.TimerTask
import org.koin.core.KoinComponent

class PaymentSuccessSplash : Fragment(), KoinComponent {

    /**
     * Set in onViewCreated and cleared in onDestroyView; it holds the one pending task that ends
     * the splash.
     */
    private var timer: Timer? = null

    /* =========================================================== *
	 *                      UI METHODS (START)                     *
	 * =========================================================== */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_pay_success_splash, container, false)

    override fun onResume() {
        super.onResume()

        // This fragment has it's own title bar, so hide the Toolbar
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        // This runs on every resume, so the toolbar stays hidden when the user returns to this
        // screen; nothing in this class makes it visible again.
        toolbar?.visibility = View.GONE
        toolbar?.navigationIcon = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val successTextView: TextView = view.findViewById(R.id.success_text)
        val successImageView: ImageView = view.findViewById(R.id.success_image)
        val separator: View = view.findViewById(R.id.separator)
        val messageTextView: TextView = view.findViewById(R.id.message)

        //Get Font Typefaces
        val boldFont = DevUtil.font(MobilePayFontType.bold)
        val normalFont = DevUtil.font(MobilePayFontType.normal)

        //Assign the TextViews their font
        successTextView.typeface = boldFont
        messageTextView.typeface = normalFont

        // Values are read straight from the arguments Bundle, not through
        // PaymentSuccessSplashArgs, so a missing "type" or "message" becomes null here instead of
        // throwing.
        val args = arguments
        val type = args?.getString("type")
        val message = args?.getString("message")
        val timeout: Long

        // With a message, the splash stays up for 10000 ms (10 s) so it can be read; without one,
        // the separator and message are hidden and it closes after 2000 ms.
        if (message != null) {
            messageTextView.text = message
            timeout = 10000L
        } else {
            separator.visibility = View.GONE
            messageTextView.visibility = View.GONE
            timeout = 2000L
        }

        // The type is matched against enum constant names, so "TransactionFailure" gives the
        // failure icon and "Transaction failed". Pending and undetermined results log no analytics
        // event.
        val typeString = when (type) {
            SuccessFailureType.TransactionSuccess.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_success)
                MobilePayCore.analyticsSuccessScreenVisitEvent()
                "Transaction successful"
            }
            SuccessFailureType.TransactionFailure.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_failure)
                MobilePayCore.analyticsFailureScreenVisitEvent()
                "Transaction failed"
            }
            SuccessFailureType.TransactionPending.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_success)
                "Transaction pending"
            }
            SuccessFailureType.TransactionUndetermined.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_failure)
                "Transaction status unknown"
            }
            SuccessFailureType.AddCard.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_success)
                MobilePayCore.analyticsSuccessScreenVisitEvent()
                "Card successfully added"
            }
            SuccessFailureType.MadeCardDefault.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_success)
                MobilePayCore.analyticsSuccessScreenVisitEvent()
                "Card successfully made default"
            }
            SuccessFailureType.DeleteCard.toString() -> {
                successImageView.setImageResource(R.drawable.tmw_success)
                MobilePayCore.analyticsSuccessScreenVisitEvent()
                "Card successfully removed"
            }
            else -> null
        }

        // An unknown or missing type leaves the layout's default heading text unchanged.
        if (typeString != null)
            successTextView.text = typeString


        // A non-daemon Timer thread named "SettingUp"; run() executes on that background thread,
        // which is why the work is posted to the UI thread.
        timer = Timer("SettingUp", false)
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // activity may already be null, and isAdded is checked again on the UI thread
                // because the fragment can be detached between the timer firing and the posted
                // block running.
                activity?.runOnUiThread { if (isAdded) postAction() }
            }
        }, timeout)
    }

    override fun onDestroyView() {
        // Cancelling here stops a pending task from navigating after the view is torn down, for
        // example when the user leaves before the timeout.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    /* =========================================================== *
	 *                       UI METHODS (END)                      *
	 * =========================================================== */

    /* =========================================================== *
	 *                       HELPER METHODS (START)                *
	 * =========================================================== */
    /**
     * After the splashscreen finishes, go back to the previous screen
     * UNLESS the "pop" argument is false, then start a new HubActivity and finish this one
     */
    fun postAction() {
        val args = arguments

        // A Bundle without a "pop" key reads as false and takes the HubActivity branch; only null
        // arguments fall through to onBackPressed.
        if (args?.getBoolean("pop") == false) {
            startActivity(Intent(context, HubActivity::class.java))
            activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            activity?.finish()
            onDestroy()
        } else {
            // Hands control to the activity's back handling to leave the splash.
            activity?.onBackPressed()
        }
    }

    /* =========================================================== *
	 *                         HELPER METHODS (END)                *
	 * =========================================================== */
}
