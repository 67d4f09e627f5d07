/*
 * Runs the settings screen: it shows the current sign-in method, the customer's pay ID and a
 * version label, and lets the user switch authentication. Tapping the change-authentication row
 * opens a bottom sheet with biometric, PIN and cancel options. The biometric and PIN options
 * dismiss the sheet and navigate through SettingsFragmentDirections with shouldPop set to true.
 * onCreateView inflates the root only once per instance, onViewCreated fills in text, listeners
 * and fonts, and onResume re-skins the activity toolbar's back icon.
 */
package com.selbeza.mobilepay.settings

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.signIn.MobilePayCore

class SettingsFragment : Fragment() {
    private val authValue: TextView by bind(this, R.id.value)
    private val version: TextView by bind(this, R.id.version)
    private val header: TextView by bind(this, R.id.settings_header)
    private val clientCustomerId: TextView by bind(this, R.id.clientCustomerId)

    private lateinit var changeAuthentication: TextView
    var mBottomDialogNotificationAction: BottomSheetDialog? = null
    /**
     * Cached root view, so later onCreateView calls on this instance return the same view instead
     * of inflating again.
     */
    private var myRoot: View? = null

    private fun showDialogNotificationAction() {
        try {

            // Inflated without a parent because the dialog becomes its container through
            // setContentView.
            val view: View =
                requireActivity().layoutInflater.inflate(R.layout.dialog_bottom_notification_action, null)

            mBottomDialogNotificationAction = BottomSheetDialog(requireContext())
            mBottomDialogNotificationAction!!.setContentView(view)
            mBottomDialogNotificationAction!!.show()

            val biometricSection = view.findViewById<LinearLayout>(R.id.biometric_section)
            val pinSection = view.findViewById<LinearLayout>(R.id.pin_section)
            val cancelSection = view.findViewById<LinearLayout>(R.id.cancel_section)

            // The biometric row is shown only when biometrics are available and not yet set up.
            // For example, bioSetup false and available true gives VISIBLE, while bioSetup true
            // hides it whatever the availability.
            biometricSection.visibility = if (SelbezaApplication.isBioSetup() || !SelbezaApplication.bioAvailable()) View.GONE else View.VISIBLE

            cancelSection.setOnClickListener {
                mBottomDialogNotificationAction!!.dismiss()
            }

            biometricSection.setOnClickListener {
                MobilePayCore.analyticsSelectBiometricEvent()
                // Dismissing before navigating keeps the sheet from staying on screen over the
                // next destination.
                mBottomDialogNotificationAction!!.dismiss()
                val action = SettingsFragmentDirections.actionSettingsFragmentToFingerprintSignInFragment(
                    shouldPop = true
                )
                findNavController().navigate(action)
            }

            pinSection.setOnClickListener {
                MobilePayCore.analyticsSelectPinEvent()
                mBottomDialogNotificationAction!!.dismiss()
                val action = SettingsFragmentDirections.actionSettingsFragmentToPinSetupFragment2(
                    shouldPop = true
                )
                findNavController().navigate(action)
            }

            // set background transparent
            val bottomSheet = mBottomDialogNotificationAction!!.findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )
            // If the sheet container is not found, the !! throws and the catch below handles it,
            // so the already shown dialog keeps its default background.
            bottomSheet!!.background = null

        } catch (e: Exception) {
            // show() has already run, so a failure after it leaves a visible dialog that may have
            // no click handlers attached.
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the cached view means view state such as text and listeners survives when the
        // fragment's view is recreated.
        if (myRoot == null) {
            myRoot = inflater.inflate(R.layout.fragment_settings, container, false)
        }

        return myRoot
    }

    override fun onResume() {
        super.onResume()

        // Skinned back icon on the activity's toolbar
        val toolbar: Toolbar? = requireActivity().findViewById(R.id.toolbar)
        // The toolbar belongs to the activity and may be missing, in which case the icon is left
        // as it is. Running this on every resume re-applies the icon after returning from other
        // screens.
        if (toolbar != null) {
            toolbar.navigationIcon = requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MobilePayCore.analyticsSettingsPageVisitEvent()

        header.setTextColor(DevUtil.color(R.color.tmw_page_header_text))
        authValue.setTextColor(DevUtil.color(R.color.tmw_primary_background))

        val brandName = DevUtil.string(R.string.tmw_brand_name)
        // With brand name B and customerId 42, the label reads "B Pay ID: 42".
        val mobilePayAccountId = "$brandName Pay ID: ${MobilePayCore.login.customerId}"
        clientCustomerId.text = mobilePayAccountId
        // The version label is a fixed literal and is not read from package info.
        version.text = "Version: 3.1.1"

        changeAuthentication = view.findViewById(R.id.settings_authentication)
        changeAuthentication.setOnClickListener {
            MobilePayCore.analyticsChangeAuthenticationInSettingsVisitEvent()
            showDialogNotificationAction()
        }
        // The label is decided from isBioSetup each time the view is created, not on resume.
        authValue.text = if (SelbezaApplication.isBioSetup()) { "BIOMETRIC ID" } else { "PIN" }

        // Set fonts
        val fontNormal: Typeface? = DevUtil.font(MobilePayFontType.normal)
        val fontBold: Typeface? = DevUtil.font(MobilePayFontType.bold)
        changeAuthentication.typeface = fontBold
        authValue.typeface = fontBold
        version.typeface = fontNormal
        header.typeface = fontBold
        clientCustomerId.typeface = fontNormal
    }
}
