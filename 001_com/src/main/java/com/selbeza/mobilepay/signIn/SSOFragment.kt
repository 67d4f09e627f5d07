/*
 * Shows a looping animation while it signs the user in by single sign-on. It fetches the client
 * configuration through the shared view model, and the response drives the SSO request. The
 * observer on clientConfigResponse is registered before getClientConfig is called. A non-null
 * response first stores clientToken as the login apiKey and then calls attemptSignIn, which reads
 * that key. Nothing is requested when the stored email fails isValidEmail; a dialog is shown
 * instead, and the animation keeps looping behind it.
 */
package com.selbeza.mobilepay.signIn

import android.annotation.SuppressLint
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.color
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.font
import com.selbeza.mobilepay.devUtil.DevUtil.Companion.imageSkin
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.extensions.isValidEmail
import com.selbeza.mobilepay.extensions.observe
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SSOFragment : Fragment() {

    /**
     * Koin's sharedViewModel gives the instance scoped to the host activity, so other fragments in
     * the same activity see the same view model and its responses.
     */
    private val viewModel: SignInViewModel by sharedViewModel()

    /**
     * Builds the request entirely from MobilePayCore.login plus the device's ANDROID_ID, so apiKey
     * must already hold the client token set in the config observer. A null integrationData is
     * sent as an empty array rather than null.
     */
    private fun attemptSignIn() {

        val ssoRequestObject = SSORequestObject(
            MobilePayCore.login.customerId,
            false,
            Settings.Secure.getString(
                requireContext().contentResolver,
                Settings.Secure.ANDROID_ID
            ),
            "Android",
            MobilePayCore.login.apiKey,
            MobilePayCore.login.integrationData ?: emptyArray(),
            MobilePayCore.login.email
        )

        viewModel.sso(ssoRequestObject)
    }

    private val timer: ImageView by bind(R.id.qr_timer_image)
    private val logoImage: ImageView by bind(R.id.sign_in_info_logo)
    private val loginText: TextView by bind(R.id.loggin_in_text)
    private val container: ConstraintLayout by bind(R.id.sign_in_layout)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sso, container, false)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typeface = font(MobilePayFontType.normal)

        // The drawable returned by imageSkin must be an AnimatedVectorDrawable, because the cast
        // below it throws ClassCastException for any other drawable type.
        timer.setImageDrawable(
            requireContext().getDrawable(
                imageSkin(R.drawable.tmw_avd_sso_anim)
            )
        )

        container.setBackgroundColor(color(R.color.tmw_onboarding_background))
        loginText.setTextColor(color(R.color.tmw_onboarding_background_text))
        loginText.typeface = typeface
        logoImage.setImageResource(imageSkin(R.drawable.tmw_navigation_logo))

        // Fires on every view creation, so returning to this screen records another visit.
        MobilePayCore.analyticsSignInPageVisitEvent()

        // Restart the animation each time it ends so it keeps looping
        val animation = timer.drawable as AnimatedVectorDrawable
        AnimatedVectorDrawableCompat.registerAnimationCallback(
            timer.drawable,
            object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    // Posting to the view's queue restarts the animation after the end callback
                    // has returned, rather than from inside it.
                    timer.post { animation.start() }
                }
            }
        )

        animation.start()

        // Null means the config request failed, and only a generic dialog is shown. A non-null
        // value must set apiKey before attemptSignIn runs, or the request would carry the previous
        // key.
        viewModel.clientConfigResponse.observe(viewLifecycleOwner) {
            if(it != null) {
                MobilePayCore.login.apiKey = it.clientToken
                attemptSignIn()
            }else {
                SelbezaDialog.showDialog(
                    requireContext(),
                    "Something went wrong",
                    cancelButton = "Ok"
                )
            }
        }

        val login = MobilePayCore.login
        // An invalid email blocks the whole flow. For example, an empty email makes no config
        // request, so attemptSignIn is never reached and only the dialog and the looping animation
        // remain.
        if(login.email.isValidEmail()) {
            viewModel.getClientConfig(login.integrationKey)
        }else {
            SelbezaDialog.showDialog(
                requireContext(),
                "Please check you’re logged into the app.\nIf you are logged in, and you see this message - please get in touch with your app’s customer support.",
                "Oops. Something went wrong.",
                cancelButton = "Ok"
            )
        }
    }
}
