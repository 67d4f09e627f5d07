/*
 * Shows a time-limited payment QR code and polls the backend until the transaction it starts is
 * resolved. Each time the screen resumes, generateQRCode builds a QRCodeData from the navigation
 * arguments and the current time, draws it, and starts a 60-second CountDownTimer. Every third
 * tick of that timer asks the view model to check the payment, and requestingQRCheck blocks new
 * checks until the observer set up in onViewCreated clears it. A response maps its status to a
 * SuccessFailureType and navigates to the splash screen. Expiry instead shows a dialog whose
 * buttons regenerate the code or leave, and window brightness is forced to full while the fragment
 * lives.
 */
package com.selbeza.mobilepay.payment

import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.extensions.observe
import com.selbeza.mobilepay.qrCode.QRCodeData
import com.selbeza.mobilepay.qrCode.QRCodeGenerator
import com.selbeza.mobilepay.qrCode.encryptedQrString
import com.selbeza.mobilepay.signIn.MobilePayCore
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class PaymentFragment : Fragment(), KoinComponent {

    /**
     * Injected through Koin. The timer calls checkForSuccessfulPayment, onViewCreated observes
     * paymentSuccessful, and onDestroy calls dispose.
     */
    private val viewModel: PaymentViewModel by viewModel()

    private val qrImageView: ImageView by bind(R.id.qr_image)
    private val qrTimer: ImageView by bind(R.id.qr_timer_image)
    private val timerText: TextView by bind(R.id.countdown_text)
    private val topUpLink: TextView by bind(R.id.top_up_link)
    private val newQrCodeTitle: TextView by bind(R.id.new_qr_code)
    private val qrTimeoutTitle: TextView by bind(R.id.qr_timeout)
    private val topUpLinkHeader: TextView by bind(R.id.top_up_link_header)
    private val dialogContainer: ConstraintLayout by bind(R.id.qrDialogContainer)
    private val dialogHeader: View by bind(R.id.header)
    private val ok: Button by bind(R.id.ok)
    private val cancel: Button by bind(R.id.cancel)
    private val topTitle: TextView by bind(R.id.payment_info)
    private val dialog = SelbezaDialog

    /**
     * Window brightness captured in onActivityCreated so that onDestroy can put it back. It stays
     * 1.0f if no AppCompatActivity was found.
     */
    private var previousBrightness: Float = 1.0f

    /**
     * Rebuilt by every generateQRCode before the timer starts, because onTick reads it when it
     * polls.
     */
    private lateinit var qrCodeData: QRCodeData
    /**
     * Assigned only in startCountdownTimer, so the cancel calls guard it with isInitialized first.
     */
    private lateinit var timerAnimation: CountDownTimer
    private val maxQRTime = 60_000L
    private val oneSecond = 1_000L
    /**
     * Ticks since the last poll. It is reset in generateQRCode and whenever a poll fires.
     */
    private var timeSinceQRCheck: Int = 0
    /**
     * True while a payment check is outstanding. It is cleared by the paymentSuccessful observer
     * and by generateQRCode.
     */
    private var requestingQRCheck: Boolean = false

    private var lastKnownBalance: Double = 0.0

    /**
     * Leaves through the activity's back handling and does nothing if the fragment is detached.
     */
    private fun exitPayment() {
        activity?.onBackPressed()
    }

    /**
     * Cancels any earlier timer so only one countdown ticks and polls at a time, then restarts the
     * circular animation alongside it.
     */
    private fun startCountdownTimer() {
        if (::timerAnimation.isInitialized) timerAnimation.cancel()
        timerAnimation = object : CountDownTimer(maxQRTime, oneSecond) {
            override fun onFinish() {
                MobilePayCore.analyticsQRExpiredEvent()
                dialogContainer.visibility = View.VISIBLE
                qrImageView.visibility = View.INVISIBLE
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, padded to two digits. For example, 9400 ms gives "9", which
                // becomes "09", and 60000 ms gives "60".
                var secondsLeft = String.format("%d", millisUntilFinished / oneSecond)
                if(secondsLeft.length == 1){
                    secondsLeft = "0${secondsLeft}"
                }
                val textToken = "EXPIRES IN "
                val timerString = "$textToken$secondsLeft SECONDS"
                val s = SpannableString(timerString)
                // The red span runs from the end of "EXPIRES IN " (index 11) to the end of the
                // digits (index 13), so only the number is coloured.
                s.setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.red)), textToken.length, "$textToken$secondsLeft".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                timerText.setText(s, TextView.BufferType.SPANNABLE)
                timeSinceQRCheck++
                // Poll the payment status every third tick unless a check is still running
                if (timeSinceQRCheck >= 3 && !requestingQRCheck){
                    // The counter is reset and the flag set before the request, so the following
                    // ticks skip polling until a response arrives.
                    timeSinceQRCheck = 0
                    requestingQRCheck = true
                    // The repository appends the code to the query unchanged, so it is escaped
                    // here: its "|" separators are not allowed in a URL as they are.
                    viewModel.checkForSuccessfulPayment(Uri.encode(qrCodeData.encryptedQrString()))
                }
            }
        }
        timerAnimation.start()
        // Assumes qrTimer holds an AnimatedVectorDrawable, which onViewCreated sets. Any other
        // drawable would make this cast throw.
        val circularCountdown = qrTimer.drawable as AnimatedVectorDrawable
        circularCountdown.start()
    }

    /**
     * Stops the timer first so no further poll or expiry dialog fires after navigating, then
     * passes true, the type's name and the message to the splash destination.
     */
    private fun successPaySplash(type: SuccessFailureType, message: String?) {
        if (::timerAnimation.isInitialized) timerAnimation.cancel()
        val directions = PaymentFragmentDirections
            .paymentToSuccessSplash(true,
                type.toString(),
                message)
        findNavController().navigate(directions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    /**
     * Saves the current brightness before overriding it. If no override was active, the saved
     * value is BRIGHTNESS_OVERRIDE_NONE (-1), and restoring it returns control to the system
     * setting.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? AppCompatActivity)?.run {
            val layout: WindowManager.LayoutParams = window.attributes
            previousBrightness = layout.screenBrightness
            layout.screenBrightness = MAX_BRIGHTNESS
            window.attributes = layout
        }
    }

    /**
     * Resets the polling state and encodes the current moment as epoch seconds; the UTC calendar
     * does not change epoch time. For example, 123456789 ms becomes 123456 s.
     */
    fun generateQRCode() {

        MobilePayCore.analyticsGenerateQREvent()

        qrImageView.visibility = View.VISIBLE
        timeSinceQRCheck = 0
        requestingQRCheck = false
        val tz = TimeZone.getTimeZone("UTC")
        val c = Calendar.getInstance(tz)
        val expiry = c.time
        val tip = PaymentFragmentArgs.fromBundle(requireArguments()).tip
        val tokens = PaymentFragmentArgs.fromBundle(requireArguments()).tokens
        // The tip argument is used only when it has exactly two elements: the last is the amount
        // and the first is the type. Any other size leaves both null.
        val upperTip = tip?.run { if (size == 2) last() else null }
        val lowerTip = tip?.run { if (size == 2) first() else null }
        val expiryInSeconds: Long = (expiry.time / 1000)

        qrCodeData =
            QRCodeData(
                hashId = SelbezaApplication.hashId ?: 0,
                time = expiryInSeconds,
                qrVersion = 2,
                tipAmount = upperTip,
                tipType = lowerTip,
                tokens = tokens?.map { it.toLong() }?.toList()
            )

        qrImageView.setImageBitmap(
            QRCodeGenerator().drawQRImage(
                qrCodeData
            )
        )

        startCountdownTimer()
    }

    /**
     * Runs on every resume, so returning from top-up or another screen always gives a fresh code
     * and a full countdown.
     */
    override fun onResume() {
        super.onResume()
        val fragmentActivity = requireActivity()
        fragmentActivity.findViewById<Toolbar>(R.id.toolbar)?.navigationIcon =
            requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back))
        generateQRCode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPrefs = SelbezaApplication.selbezaSharedPrefs()
        qrTimer.setImageDrawable(requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_avd_qr_anim)))
        cancel.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_primary));
        ok.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_secondary));
        dialogHeader.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_round_top));
        timerText.setTextColor(requireContext().resources.getColor(R.color.black))
        val isPayment = PaymentFragmentArgs.fromBundle(requireArguments()).isPayment
        topTitle.text = if(isPayment){
            "SCAN ME TO PAY"
        }else{
            "SCAN ME TO GET A REFUND"
        }
        MobilePayCore.analyticsPaymentPageVisitEvent()
        // The flag is cleared before the null check, so polling resumes even when the response is
        // null. A null response does not navigate.
        observe(viewModel.paymentSuccessful, viewLifecycleOwner){ checkResponse ->
            requestingQRCheck = false
            checkResponse?.apply {
                // The status is matched case-insensitively against the enum names. Any other
                // status still navigates, as TransactionUndetermined.
                var success = SuccessFailureType.TransactionUndetermined
                if(status.lowercase(Locale.getDefault()) == TransactionStatus.completed.toString().lowercase(Locale.getDefault())){
                    success = SuccessFailureType.TransactionSuccess
                    MobilePayCore.analyticsTransactionSuccessEvent()
                }else if(status.lowercase(Locale.getDefault()) == TransactionStatus.failed.toString().lowercase(Locale.getDefault())){
                    success = SuccessFailureType.TransactionFailure
                    MobilePayCore.analyticsTransactionFailedEvent()
                }else if(status.lowercase(Locale.getDefault()) == TransactionStatus.pending.toString().lowercase(Locale.getDefault())){
                    success = SuccessFailureType.TransactionPending
                    MobilePayCore.analyticsTransactionPendingEvent()
                }
                successPaySplash(success, message)
            }
        }
        // The balance is stored as a Float in preferences and widened here. The !! throws if the
        // preferences are null.
        lastKnownBalance = sharedPrefs!!.getFloat(getString(R.string.tmw_shared_pref_availableBalance), 0.0f).toDouble();
        // Cancels the timer before leaving. onResume regenerates the code on return.
        topUpLink.setOnClickListener{
            timerAnimation.cancel()
            val directions = PaymentFragmentDirections.paymentToTopUp()
            findNavController().navigate(directions)
        }

        // The top-up link and its header are always hidden in this screen.
        topUpLink.visibility = View.GONE
        topUpLinkHeader.visibility = View.GONE
        // Both dialog buttons hide the expiry dialog. OK starts a new code and countdown, and
        // Cancel leaves the screen.
        ok.setOnClickListener {
            view.findViewById<ConstraintLayout>(R.id.qrDialogContainer).visibility = View.GONE
            generateQRCode()
        }
        cancel.setOnClickListener {
            view.findViewById<ConstraintLayout>(R.id.qrDialogContainer).visibility = View.GONE
            exitPayment()
        }

        val boldFont = DevUtil.font(MobilePayFontType.bold)
        val normalFont = DevUtil.font(MobilePayFontType.normal)

        topTitle.typeface = boldFont
        timerText.typeface = boldFont
        newQrCodeTitle.typeface = normalFont
        qrTimeoutTitle.typeface = normalFont
        ok.typeface = normalFont
        cancel.typeface = normalFont
    }

    /**
     * Restores the saved brightness, releases the view model, and stops the timer so no tick
     * touches views after destruction.
     */
    override fun onDestroy() {
        (activity as? AppCompatActivity)?.run {
            val layout: WindowManager.LayoutParams = window.attributes
            layout.screenBrightness = previousBrightness
            window.attributes = layout
        }
        viewModel.dispose()
        if (::timerAnimation.isInitialized) timerAnimation.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * 1.0f is the top of WindowManager.LayoutParams' 0–1 brightness scale.
         */
        private const val MAX_BRIGHTNESS: Float = 1.0f
    }
}
