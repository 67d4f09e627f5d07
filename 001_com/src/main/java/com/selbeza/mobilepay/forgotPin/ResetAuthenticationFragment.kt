/*
 * Shows a static screen: it inflates its layout, then restyles it through DevUtil. The title gets
 * a bold font and the details a normal font, and both get the same text colour. The logo gets a
 * skinned image and the root layout a background colour. onResume also shows the host activity's
 * toolbar with a skinned back icon. The view fields are delegated to bind by view id and are used
 * in onViewCreated, after the layout has been inflated.
 */
package com.selbeza.mobilepay.forgotPin

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind

class ResetAuthenticationFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        return inflater.inflate(
            R.layout.fragment_reset_authentication, container,
            false
        )
    }

    private val pin1: TextView by bind(R.id.pin1)

    private val details: TextView by bind(R.id.forgot_pin_details)

    private val forgotPinTitle: TextView by bind(R.id.forgot_pin_title)

    private val background: ConstraintLayout by bind(R.id.sign_in_layout)

    private val logoImage: ImageView by bind(R.id.sign_in_info_logo)

    override fun onResume() {
        super.onResume()

        // The toolbar belongs to the activity, not this layout. If no view has that id, the lookup
        // returns null and the block is skipped.
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            it.visibility = View.VISIBLE
            // The drawable id passes through DevUtil.imageSkin before lookup, the same mapping
            // used for the logo.
            it.navigationIcon =
                requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get fonts
        val titleFont: Typeface? = DevUtil.font(MobilePayFontType.bold)
        // Both fonts are nullable. TextView accepts a null typeface and then falls back to its
        // default.
        val detailsFont: Typeface? = DevUtil.font(MobilePayFontType.normal)

        forgotPinTitle.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        forgotPinTitle.typeface = titleFont
        details.typeface = detailsFont
        details.setTextColor(DevUtil.color(R.color.tmw_onboarding_background_text))
        logoImage.setImageResource(DevUtil.imageSkin(R.drawable.tmw_navigation_logo))
        background.setBackgroundColor(DevUtil.color(R.color.tmw_onboarding_background))
    }

}
