/*
 * Shows an onboarding screen that explains SSO activation, then routes to the next sign-in step
 * when Next is pressed. The destination depends on which quick sign-in method is already set up:
 * PIN is checked first, then biometrics, and otherwise the user is offered the choice screen. The
 * rest of onViewCreated applies skinned drawables, colours and typefaces to the bound views. It
 * also replaces the first caption's text with one built from the brand string.
 */
package com.selbeza.mobilepay.signIn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.color
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.font
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.imageSkin
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.string
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.extensions.SelbezaApplication

class SSOInformationFragment : Fragment() {
    private val nextButton : Button by bind(R.id.next_button)
    private val logoImage : ImageView by bind(R.id.sign_in_info_logo)
    /**
     * The property names don't follow the layout ids; for example, firstCircle binds R.id.textView2.
     * firstCircle to fourthCircle are the circled markers, and firstText to fourthText are their
     * captions.
     */
    private val firstCircle : TextView by bind(R.id.textView2)
    private val secondCircle : TextView by bind(R.id.textView4)
    private val thirdCircle : TextView by bind(R.id.textView6)
    private val firstText : TextView by bind(R.id.textView3)
    private val secondText : TextView by bind(R.id.textView5)
    private val thirdText : TextView by bind(R.id.textView7)
    private val fourthCircle : TextView by bind(R.id.fourth_circle)
    private val fourthText : TextView by bind(R.id.fourth_text)
    private val title : TextView by bind(R.id.loggin_in_text)
    private val container : ConstraintLayout by bind(R.id.sign_in_layout)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sso_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records a visit each time the view is created, before any styling is applied.
        MobilePayCore.analyticsSignInInformationPageVisitEvent()
        logoImage.setImageResource(imageSkin(R.drawable.tmw_navigation_logo))
        // The when order gives PIN precedence. For example, with both PIN and biometrics set up,
        // isPinSetup is true first, so the PIN entry screen opens and the biometric branch is
        // never tested.
        nextButton.setOnClickListener {
            findNavController().navigate(
                when {
                    SelbezaApplication.isPinSetup() -> {
                        SSOInformationFragmentDirections.actionSSOInformationFragmentToPinEntryFragment()
                    }
                    SelbezaApplication.isBioSetup() -> {
                        // Called with no argument, so isNotSetup takes its default of true.
                        SSOInformationFragmentDirections.actionSSOInformationFragmentToBioEntryFragment()
                    }
                    else -> {
                        SSOInformationFragmentDirections.actionSSOInformationFragmentToQuickSignInChoice()
                    }
                }
            )
        }
        // Two weights are used: normal for the caption texts, and bold for the button, the circled
        // markers and the title.
        val typeface = font(MobilePayFontType.normal)
        val typeChunk = font(MobilePayFontType.bold)
        // The button background comes from imageSkin, so the skin decides its shape and colour.
        // The button text colour is set further down to contrast with it.
        nextButton.background = requireContext().getDrawable(
            imageSkin(R.drawable.tmw_button_onboarding)
        )
        nextButton.typeface = typeChunk
        firstCircle.typeface = typeChunk
        secondCircle.typeface = typeChunk
        thirdCircle.typeface = typeChunk
        fourthCircle.typeface = typeChunk
        // Each marker makes its own getDrawable call for the same skinned circle resource.
        firstCircle.background = requireContext().getDrawable(
            imageSkin(R.drawable.tmw_circle)
        )
        secondCircle.background = requireContext().getDrawable(
            imageSkin(R.drawable.tmw_circle)
        )
        thirdCircle.background = requireContext().getDrawable(
            imageSkin(R.drawable.tmw_circle)
        )
        fourthCircle.background = requireContext().getDrawable(
            imageSkin(R.drawable.tmw_circle)
        )
        // Only the first caption's text is set here, by interpolating the brand string before "
        // Pay"; the second to fourth captions keep their layout text.
        val amazonPay = string(R.string.tmw_brand_name)
        firstText.text = "Activate $amazonPay Pay with your\nPIN, face or fingerprint"
        firstCircle.setTextColor(color(R.color.tmw_onboarding_button_text))
        secondCircle.setTextColor(color(R.color.tmw_onboarding_button_text))
        thirdCircle.setTextColor(color(R.color.tmw_onboarding_button_text))
        fourthCircle.setTextColor(color(R.color.tmw_onboarding_button_text))
        firstText.setTextColor(color(R.color.tmw_onboarding_background_text))
        firstText.typeface = typeface
        secondText.typeface = typeface
        thirdText.typeface = typeface
        fourthText.typeface = typeface
        secondText.setTextColor(color(R.color.tmw_onboarding_background_text))
        thirdText.setTextColor(color(R.color.tmw_onboarding_background_text))
        fourthText.setTextColor(color(R.color.tmw_onboarding_background_text))
        // The button text uses the screen background colour, so the label reads as the background
        // colour on the skinned button.
        nextButton.setTextColor(color(R.color.tmw_onboarding_background))
        container.setBackgroundColor(color(R.color.tmw_onboarding_background))
        title.setTextColor(color(R.color.tmw_onboarding_background_text))
        title.typeface = typeChunk
    }
}
