/*
 * Shows a four-box PIN screen that moves focus from box to box, joins the four digits and compares
 * them with the stored PIN. A correct PIN opens card details or the hub. Wrong entries are counted
 * in SelbezaApplication. The third wrong entry in a row stores a lockdown date and disables the
 * boxes for kLockdownTime seconds. A Timer counts this down, and mHandler posts each tick back to
 * the handler's thread. onResume restarts any lockdown time still left from the stored date, and
 * onPause cancels the timer and enables input again.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController

import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.register.Card
import com.selbeza.mobilepay.signIn.MobilePayCore

import java.util.Date
import java.util.Timer
import java.util.TimerTask

class PinEntryFragment : AuthBaseFragment() {
    private val pin1: TextView by bind(R.id.pin1)
    private val pin2: TextView by bind(R.id.pin2)
    private val pin3: TextView by bind(R.id.pin3)
    private val pin4: TextView by bind(R.id.pin4)
    private val forgotPinButton: TextView by bind(R.id.forgotPinButton)
    private val error: TextView by bind(R.id.errorText)
    private val setupPinTitle: TextView by bind(R.id.setup_pin_title)
    private val background: ConstraintLayout by bind(R.id.sign_in_layout)
    private val logoImage: ImageView by bind(R.id.sign_in_info_logo)
    private val mHandler: Handler = Handler()
    /**
     * Lockdown length in seconds; lockdownCount is also reset to this value after each countdown.
     */
    private val kLockdownTime = 30.0
    /**
     * Seconds left in the current lockdown; update lowers it by one on each timer tick.
     */
    var lockdownCount: Double = kLockdownTime
    /**
     * Set only while a lockdown countdown is running; unlock sets it back to null.
     */
    var lockdownTimer: Timer? = null
    fun showKeyboard() {
        val imm = SelbezaApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyboard() {
        val imm = SelbezaApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops any countdown and enables the boxes again, so a paused screen never keeps
        // a stale timer; onResume rebuilds the lockdown from the stored date.
        unlock()
    }

    override fun onResume() {
        super.onResume()
        // For example, a lockdown stored 12 seconds ago resumes here with 30 - 12 = 18 seconds
        // left.
        lockdownIfNeeded()
        (requireActivity().findViewById<View>(R.id.toolbar) as Toolbar?)?.apply {
            visibility = View.GONE
            navigationIcon = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Set fonts
        val light = DevUtil.font(MobilePayFontType.bold)
        val normal = DevUtil.font(MobilePayFontType.normal)
        setupPinTitle.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        setupPinTitle.typeface = light
        error.typeface = light
        error.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        forgotPinButton.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        forgotPinButton.typeface = normal
        forgotPinButton.setBackgroundColor(DevUtil.color(R.color.tmw_onboarding_background))
        forgotPinButton.paintFlags = forgotPinButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        logoImage.setImageResource(DevUtil.imageSkin(R.drawable.tmw_navigation_logo))
        background.setBackgroundColor(DevUtil.color(R.color.tmw_onboarding_background))
        //Set events
        forgotPinButton.setOnClickListener { sendResetEmail() }
        MobilePayCore.analyticsEnterPinPageVisitEvent()

        // Focus and keyboard start on the first box so typing can begin at once.
        pin1.requestFocus()
        showKeyboard()

        // The first three watchers move focus forward once their box holds text; the fourth box
        // runs check instead, so the PIN is checked once every box is filled.
        pin1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) pin2.requestFocus()
            }
        })
        pin2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) pin3.requestFocus()
            }
        })
        pin3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) pin4.requestFocus()
            }
        })
        pin4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    pin4.clearFocus()
                    check()
                }
            }
        })
    }

    private fun check() {
        hideKeyboard()
        context?.let { ctx ->
            val pinInput = "" + pin1.text + pin2.text + pin3.text + pin4.text
            val wasCorrect = SelbezaApplication.pin() == pinInput
            if (wasCorrect) {
                // A correct PIN resets the wrong-entry streak.
                SelbezaApplication.setWrongPinsInRow(0)
                val cards = Card.fromCache()
                // With no cached cards (null or empty), navigation goes to card details; otherwise
                // the hub activity starts and this activity finishes with a slide animation.
                if(cards.isNullOrEmpty()){
                    val action = PinEntryFragmentDirections.actionPinEntryFragmentToCardDetailsFragment()
                    this.findNavController().navigate(action)
                } else {
                    startActivity(Intent(ctx, HubActivity::class.java))
                    activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
                    activity?.finish()
                    onDestroy()
                }
                onDestroy()
            } else {
                // A missing stored count counts as 0. A stored 1 becomes 2, which is still below
                // 3, so the boxes are cleared for another try; a stored 2 becomes 3, which starts
                // the lockdown.
                val wrongPins = (SelbezaApplication.wrongPinsInRow() ?: 0) + 1
                SelbezaApplication.setWrongPinsInRow(wrongPins)
                if (wrongPins < 3) {
                    showWrongPinError()
                    pin1.text = ""
                    pin2.text = ""
                    pin3.text = ""
                    pin4.text = ""
                    pin1.requestFocus()
                    showKeyboard()
                } else {
                    // The stored date lets lockdownIfNeeded resume the countdown after a pause or
                    // a recreated screen.
                    SelbezaApplication.setPinLockdown(Date())
                    lockdown(kLockdownTime)
                }
            }
        }
    }

    private fun showWrongPinError() {
        error.text = "Wrong Pin"
        error.visibility = View.VISIBLE
    }

    /**
     * Runs once per second on the handler's thread. Starting from 30, it shows 29, 28 and so on;
     * at 0 it shows "0 seconds", then unlock resets the count and enables the boxes.
     */
    internal fun update() {
        lockdownCount -= 1
        updateWithTimeLeft(lockdownCount)
        if (lockdownCount == 0.0) {
            unlock()
        }
    }

    private fun updateWithTimeLeft(timeLeft: Double) {
        error.visibility = View.VISIBLE
        error.text = "Try again in " + timeLeft.toInt() + " seconds"
    }

    /**
     * Cancelling and purging the timer stop further ticks. Resetting the count means the next
     * lockdown starts from the full length.
     */
    private fun unlock(animated: Boolean = true) {
        lockdownTimer?.cancel()
        lockdownTimer?.purge()
        lockdownTimer = null
        lockdownCount = kLockdownTime
        enableLockdown(animated)
    }

    /**
     * The parameter is the enabled state of the boxes. True enables them and hides the error.
     * False disables them, clears the digits and keeps the error shown.
     */
    private fun enableLockdown(animated: Boolean = false) {
        pin1.isEnabled = animated
        pin2.isEnabled = animated
        pin3.isEnabled = animated
        pin4.isEnabled = animated
        if (animated) {
            error.visibility = View.INVISIBLE
        } else {
            pin1.text = ""
            pin2.text = ""
            pin3.text = ""
            pin4.text = ""
            error.visibility = View.VISIBLE
        }
    }

    private fun lockdown(timeLeft: Double) {
        lockdownCount = timeLeft
        // Resetting the streak here means that after a lockdown, three fresh wrong entries are
        // needed to start the next one.
        SelbezaApplication.setWrongPinsInRow(0)
        showWrongPinError()
        updateWithTimeLeft(timeLeft)
        enableLockdown(false)
        lockdownTimer = Timer()
        // The task runs on the Timer's own thread, so it posts update through mHandler to touch
        // views. The first tick has zero delay, so the 30 shown just before becomes 29 at once.
        lockdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                mHandler.post { update() }
            }
        }, 0, 1000)
    }

    private fun lockdownIfNeeded() {
        SelbezaApplication.pinLockdownDate()?.let { pinLockdownDate ->
            val timeBetween = (Date().time - pinLockdownDate.time) / 1000
            var differ = kLockdownTime - timeBetween
            // If the lockdown has already expired (differ of 0 or less), nothing happens.
            if (differ > 0) {
                lockdown(differ)
            }
        }
    }
}
