/*
 * An empty Fragment subclass with no members or behaviour of its own.
 */
package com.selbeza.mobilepay.signIn

import androidx.fragment.app.Fragment

class SignInFragment : Fragment() {

}
