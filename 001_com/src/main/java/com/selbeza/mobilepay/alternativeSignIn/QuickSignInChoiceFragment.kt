/*
 * Shows the quick sign-in choice screen, skins its logo, buttons, text and background through
 * DevUtil, and sends the user either to PIN setup or to biometric entry using the generated
 * directions. onViewCreated binds the views, logs a page-visit analytics event and wires the two
 * buttons. Each button logs its own analytics event before it navigates. onResume hides the
 * activity toolbar on its own, apart from the view setup.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.selbeza.mobilepay.signIn.MobilePayCore

/**
 * Onboarding step where the user picks PIN or biometric quick sign-in. The biometric choice
 * appears only when SelbezaApplication.bioAvailable() is true.
 */
class QuickSignInChoiceFragment : Fragment() {
    /**
     * These lateinit views are assigned only in onViewCreated, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView
    private lateinit var info: TextView
    private lateinit var logoImage: ImageView
    private lateinit var setupPin : Button
    private lateinit var setupBio : Button
    /**
     * This field is the screen's root layout, not the parent ViewGroup passed to onCreateView
     * under the same name.
     */
    private lateinit var container: ConstraintLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_authentication_choice, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, so the toolbar is hidden again each time the screen comes back to
        // the foreground, for example after back navigation. The ?. skips the step when the
        // activity has no view with this id.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.apply {
            visibility = View.GONE
            navigationIcon = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typeface = DevUtil.font(MobilePayFontType.normal)
        val typefaceBold = DevUtil.font(MobilePayFontType.bold)

        logoImage = view.findViewById(R.id.sign_in_info_logo)
        container = view.findViewById(R.id.sign_in_layout)
        title = view.findViewById(R.id.sign_in_choice_header)
        info = view.findViewById(R.id.sin_in_choise_info)

        // The drawable id goes through DevUtil.imageSkin before use, and so do both button
        // backgrounds below.
        logoImage.setImageResource(DevUtil.imageSkin(R.drawable.tmw_navigation_logo))

        // This fires each time the view is created, which includes coming back to this screen from
        // the back stack.
        MobilePayCore.analyticsAuthorizationPageVisitEvent()

        setupPin = view.findViewById<Button>(R.id.setup_pin_button)
        setupBio = view.findViewById<Button>(R.id.setup_fingerprint_button)

        title.typeface = typefaceBold
        info.typeface = typeface
        setupPin.typeface = typefaceBold
        setupBio.typeface = typefaceBold

        // GONE takes the button out of the layout, so when biometrics are unavailable, PIN setup
        // is the only choice and takes up no extra space.
        setupBio.visibility = if (SelbezaApplication.bioAvailable()) View.VISIBLE else View.GONE

        setupBio.setOnClickListener {
            MobilePayCore.analyticsSelectBiometricEvent()
            // Passes isNotSetup = false explicitly, which overrides the default of true.
            findNavController().navigate(QuickSignInChoiceFragmentDirections.actionQuickSignInChoiceToBioEntryFragment(false))
        }

        setupPin.setOnClickListener {
            MobilePayCore.analyticsSelectPinEvent()
            findNavController().navigate(QuickSignInChoiceFragmentDirections.actionQuickSignInChoiceToPinSetupFragment())
        }

        setupBio.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_onboarding))
        setupPin.background = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_button_onboarding))

        title.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        info.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))

        // The button text takes the screen background colour, while the title and info text take
        // the onboarding text colour.
        setupBio.setTextColor(DevUtil.color(R.color.tmw_onboarding_background))
        setupPin.setTextColor(DevUtil.color(R.color.tmw_onboarding_background))

        container.setBackgroundColor(DevUtil.color(R.color.tmw_onboarding_background))
    }
}
