/*
 * Shows the biometric sign-in screen, which either sets up biometric login or uses it, with
 * colours and fonts taken from the app's style helpers. onViewCreated finds and styles the views
 * and logs a page-visit event. When biometrics are available it builds the prompt through
 * showBiometricSignInPrompt and opens it at once, and the button lets the user open it again. On
 * success the callback marks biometrics as set up, then pops back, opens HubActivity when cached
 * cards exist, or moves on to card details. The "isNotSetup" argument sets the toolbar state in
 * onResume, the analytics event, and whether the reset button is visible.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.color
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.font
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.imageSkin
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.string
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.register.Card
import com.selbeza.mobilepay.signIn.MobilePayCore

class FingerprintSignInFragment : AuthBaseFragment() {

    /**
     * The views are assigned in onViewCreated, so they must not be read before that call.
     */
    private lateinit var resetBiometricsButton: Button
    private lateinit var openBiometricPrompt: Button
    private lateinit var biometricText: TextView
    private lateinit var biometricTitle: TextView
    private lateinit var biometicImage: ImageView
    private lateinit var container: ConstraintLayout
    /**
     * The prompt and its info are assigned only when biometrics are available, so any use must
     * first check isInitialized, as openBiometrics does.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_biometry, container, false)
    }

    /**
     * This runs on every resume, so the shared activity toolbar is set again each time this screen
     * comes back to the front. If the arguments are null or the key is missing, the else branch
     * runs and shows the toolbar with a back icon.
     */
    override fun onResume() {
        super.onResume()
        val isSetup = arguments?.getBoolean("isNotSetup")
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        toolbar?.apply {
            if (isSetup == true) {
                visibility = View.GONE
                navigationIcon = null
            } else {
                visibility = View.VISIBLE
                navigationIcon =
                    requireContext().getDrawable(imageSkin(R.drawable.tmw_navigation_back))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headerFont = font(MobilePayFontType.bold)
        val bodyFont = font(MobilePayFontType.normal)

        resetBiometricsButton = view.findViewById(R.id.resetAuthButton)
        openBiometricPrompt = view.findViewById(R.id.openBiometricPrompt)
        biometricText = view.findViewById(R.id.confirm_biometric_title)
        biometricTitle = view.findViewById(R.id.setup_pin_title)
        biometicImage = view.findViewById(R.id.fingerprint_image)
        container = view.findViewById(R.id.sign_in_layout)
        resetBiometricsButton.setTextColor(color(R.color.tmw_onboarding_background_text))
        resetBiometricsButton.typeface = bodyFont
        resetBiometricsButton.setBackgroundColor(color(R.color.tmw_onboarding_background))
        // The underline flag is ORed in, so any paint flags already set are kept.
        resetBiometricsButton.paintFlags = resetBiometricsButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        openBiometricPrompt.setTextColor(color(R.color.tmw_onboarding_background_text))
        openBiometricPrompt.typeface = bodyFont
        openBiometricPrompt.setBackgroundColor(color(R.color.tmw_onboarding_background))
        openBiometricPrompt.paintFlags = openBiometricPrompt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        biometicImage.setImageResource(R.drawable.tmw_biometric)
        biometicImage.setColorFilter(color(R.color.tmw_biometric_indicator))
        biometricText.setTextColor(color(R.color.tmw_onboarding_background_text))

        resetBiometricsButton.setOnClickListener {
            sendResetEmail()
        }

        openBiometricPrompt.setOnClickListener {
            openBiometrics()
        }

        // The brand name is put into the paragraph first, so the span offsets below are measured
        // on the formatted length.
        val paragraph = requireContext().getString(R.string.tmw_setup_biometric_text, string(R.string.tmw_brand_name))
        val ss = SpannableString(paragraph)
        // Both spans start 22 characters before the end and stop at the last character, which they
        // exclude. For a 100-character paragraph they cover indices 78 to 98.
        ss.setSpan(CustomTypefaceSpan(headerFont), paragraph.length - "Terms and Conditions.".length  - 1, paragraph.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(UnderlineSpan(), paragraph.length - "Terms and Conditions.".length - 1, paragraph.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        biometricText.setText(ss, TextView.BufferType.SPANNABLE)
        biometricTitle.setTextColor(color(R.color.tmw_onboarding_background_text))
        container.setBackgroundColor(color(R.color.tmw_onboarding_background))
        // The whole text view is clickable, not just the styled part. A click logs an event and
        // opens the terms URL in whatever app handles ACTION_VIEW.
        biometricText.setOnClickListener {
            MobilePayCore.analyticsOpenBiometricTermsAndConditionsEvent()
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(string(R.string.tmw_terms_conditions_url))
                    )
            )
        }

        if (arguments?.getBoolean("isNotSetup") == true) {
            MobilePayCore.analyticsSetupBiometricPageVisitEvent()
        } else {
            // INVISIBLE keeps the button's layout space, so the rest of the screen does not shift.
            resetBiometricsButton.visibility = View.INVISIBLE
            MobilePayCore.analyticsEnterBiometricPageVisitEvent()
        }

        // The prompt is built only here. When biometrics are unavailable, a dialog is shown
        // instead, and both the automatic open below and the button click do nothing.
        if (SelbezaApplication.bioAvailable()) {
            showBiometricSignInPrompt()
        } else {
            SelbezaDialog.showDialog(context, "Biometric ID is not available.", posButton = "Ok")
        }
        biometricTitle.typeface = headerFont
        biometricText.typeface = bodyFont

        // This opens the prompt as soon as the screen appears, so the user does not have to press
        // the button first.
        if (SelbezaApplication.bioAvailable())
            openBiometrics()
    }

    private fun openBiometrics() {
        // This covers the case where the prompt was never built because biometrics were
        // unavailable.
        if (!::biometricPrompt.isInitialized) return
        biometricPrompt.authenticate(promptInfo)
    }

    private fun showBiometricSignInPrompt() {
        // The main executor runs the callback on the UI thread, where navigation and activity
        // calls are allowed.
        val executor = ContextCompat.getMainExecutor(requireContext())
        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {

                // Only success is handled here. Errors and failed attempts go to the base
                // callback, and the user stays on this screen and can retry with the button.
                override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    // The flag is recorded before any navigation, so it is saved whichever branch
                    // follows.
                    SelbezaApplication.setIsBioSetup()
                    // context is null once the fragment is detached, and in that case only the
                    // flag above is saved.
                    context?.let { ctxt ->
                        // Check for cards
                        if (arguments?.getBoolean("shouldPop") == true) {
                            // The back press is posted to run 50 ms later rather than being called
                            // directly inside the callback.
                            Handler().postDelayed({
                                activity?.onBackPressed()
                            }, 50)
                        } else {
                            // A null cache and an empty list both count as having no card.
                            val hasCard = Card.fromCache()?.isNotEmpty() == true
                            if (hasCard) {
                                // With cards, the user goes to HubActivity and this activity is
                                // finished, so pressing back does not return here.
                                startActivity(Intent(ctxt, HubActivity::class.java))
                                activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
                                activity?.finish()
                                onDestroy()
                            } else {
                                // Without cards, the flow stays in the same navigation graph and
                                // moves on to card entry.
                                val action =
                                    FingerprintSignInFragmentDirections.actionBioEntryFragmentToCardDetailsFragment()
                                findNavController().navigate(action)
                            }
                        }
                        onDestroy()
                    }
                }
            })

        // setDeviceCredentialAllowed(true) lets the user use the device PIN, pattern or password
        // instead of a biometric. The title and subtitle are fixed English text.
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder().setTitle("Biometric login")
                .setSubtitle("Log in using your biometric")
                .setDeviceCredentialAllowed(true)
        promptInfo = promptInfoBuilder.build()
    }
}
