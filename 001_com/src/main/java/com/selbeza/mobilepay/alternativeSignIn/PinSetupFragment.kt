/*
 * Runs a two-round PIN entry over four one-character fields. Filling a field moves focus to the
 * next one, and filling the last calls check, which compares the joined digits with firstPin, the
 * only state kept between rounds. A match saves the PIN through SelbezaApplication and calls done,
 * which routes by the "shouldPop" argument and the cached cards. The same argument also decides,
 * in onResume, whether the activity's toolbar is shown with a back icon.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.register.Card
import com.selbeza.mobilepay.signIn.MobilePayCore

/**
 * The PIN is typed twice; when both match it is saved and PIN becomes the sign-in method. With
 * "shouldPop" (from settings) the screen then closes, otherwise it goes on to add a first card or
 * to the hub.
 */
class PinSetupFragment : Fragment() {
    /**
     * The list order is the digit order and the focus chain. It is lazy because the bound views
     * can only be looked up once the fragment has a view.
     */
    private val pins: List<TextView> by lazy { listOf(pin1, pin2, pin3, pin4) }
    /**
     * bind looks the view up again after the fragment's view is recreated, so these stay valid
     * across view recreation.
     */
    private val pin1: TextView by bind(R.id.pin1)
    private val pin2: TextView by bind(R.id.pin2)
    private val pin3: TextView by bind(R.id.pin3)
    private val pin4: TextView by bind(R.id.pin4)
    private val error: TextView by bind(R.id.errorText)
    private val title: TextView by bind(R.id.setup_pin_title)
    private val termsNote: TextView by bind(R.id.termsConditionsNote)
    private val background: ConstraintLayout by bind(R.id.sign_in_layout)
    private val logoImage: ImageView by bind(R.id.sign_in_info_logo)

    /** The first entry, kept while the user confirms it. */
    private var firstPin: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pin_setup, container, false)

    override fun onResume() {
        super.onResume()
        // A missing argument bundle or key counts as false. The toolbar is then hidden and has no
        // back icon, so the user cannot leave the screen that way.
        val shouldPop = arguments?.getBoolean("shouldPop") == true
        // The safe call skips this step when the host activity has no toolbar.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.apply {
            visibility = if (shouldPop) View.VISIBLE else View.GONE
            navigationIcon = if (shouldPop) requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back)) else null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MobilePayCore.analyticsSetupPinPageVisitEvent()
        val bold = DevUtil.font(MobilePayFontType.bold)
        val normal = DevUtil.font(MobilePayFontType.normal)
        title.typeface = bold
        title.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        error.typeface = bold
        error.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        termsNote.typeface = normal
        termsNote.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        logoImage.setImageResource(DevUtil.imageSkin(R.drawable.tmw_navigation_logo))
        background.setBackgroundColor(DevUtil.color(R.color.tmw_onboarding_background))

        termsNote.setOnClickListener {
            MobilePayCore.analyticsOpenPinTermsAndConditionsEvent()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DevUtil.string(R.string.tmw_terms_conditions_url))))
        }

        // Fields 0 to 2 pass focus to the next field when filled, and field 3 runs check. For
        // example, typing 1, 2, 3, 4 moves focus pin1 → pin2 → pin3 → pin4 and then checks "1234".
        pins.forEachIndexed { index, pin ->
            pin.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Clearing the fields in check fires this listener with empty text. Returning
                    // here keeps that reset from moving focus or running check again.
                    if (s.isNullOrEmpty()) return
                    if (index < pins.size - 1) pins[index + 1].requestFocus() else check()
                }
            })
        }
        pin1.requestFocus()
    }

    private fun check() {
        // Joins the four field texts in list order, for example "1","2","3","4" becomes "1234".
        val pin = pins.joinToString("") { it.text }
        // The property is copied to a local so the when branches can compare it as a plain value.
        val first = firstPin
        when {
            // This is the first round. The entry is stored and the title asks for confirmation.
            first == null -> {
                firstPin = pin
                title.text = "Confirm your PIN"
                error.visibility = View.INVISIBLE
            }
            // The confirmation matches. The PIN is saved, marked as set up and the wrong-PIN
            // counter is zeroed before navigating. The return skips the field reset below, since
            // the screen is being left.
            first == pin -> {
                SelbezaApplication.savePin(pin)
                SelbezaApplication.setIsPinSetup()
                SelbezaApplication.setWrongPinsInRow(0)
                done()
                return
            }
            else -> {
                firstPin = null
                title.text = "Set up your PIN"
                error.text = "The PINs do not match"
                error.visibility = View.VISIBLE
            }
        }
        // The fields are cleared first and focus is then put back on pin1, ready for the next
        // round.
        pins.forEach { it.text = "" }
        pin1.requestFocus()
    }

    private fun done() {
        // This reads the same flag as onResume. When opened from settings, the fragment pops back
        // to the previous screen.
        if (arguments?.getBoolean("shouldPop") == true) {
            findNavController().popBackStack()
        } else if (Card.fromCache().isNullOrEmpty()) {
            findNavController().navigate(PinSetupFragmentDirections.actionPinSetupFragmentToCardDetailsFragment())
        } else {
            startActivity(Intent(requireContext(), HubActivity::class.java))
            // The transition is set right after startActivity so it applies to the hub's entry.
            // finish then removes this activity so Back does not return to PIN setup.
            activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            activity?.finish()
        }
    }
}
