/*
 * Lets sign-in fragments request an authentication reset and report its outcome. sendResetEmail
 * shows the global progress bar and passes the stored customer id, API key and e-mail to a view
 * model shared with the host activity; the observer registered in onViewCreated hides the bar and
 * shows a success or error dialog when the view model's response arrives.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.register.hideGlobalProgressBar
import com.selbeza.mobilepay.register.showGlobalProgressBar
import com.selbeza.mobilepay.signIn.MobilePayCore
import com.selbeza.mobilepay.signIn.ResetAuthenticationRequest
import com.selbeza.mobilepay.signIn.SignInViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class AuthBaseFragment : Fragment() {

    private val viewModel: SignInViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null response signals that the reset e-mail was sent
        val responseObserver = Observer<Int?> {
            requireActivity().hideGlobalProgressBar()
            if (it == null) {
                SelbezaDialog.showDialog(
                    requireContext(),
                    "An email has been sent to your registered email address with the instructions to reset authentication.",
                    "Success",
                    "Ok"
                )
            } else {
                // Any non-null value leads here, whatever the number.
                SelbezaDialog.showDialog(
                    requireContext(),
                    "Could not reset authentication method at this time.",
                    "Error",
                    "Ok"
                )
            }

        }
        // Tied to the view lifecycle, so a subclass overriding onViewCreated must call super or no
        // result dialog appears.
        viewModel.resetAuthenticationResponse.observe(viewLifecycleOwner, responseObserver)
    }

    fun sendResetEmail() {
        requireActivity().showGlobalProgressBar()
        val request = ResetAuthenticationRequest(
            MobilePayCore.login.customerId,
            MobilePayCore.login.apiKey,
            MobilePayCore.login.email
        )
        viewModel.resetAuthentication(request)
    }
}
