/*
 * Declares a Fragment that is also a Koin component, so it can resolve dependencies through Koin.
 */
package com.selbeza.mobilepay.register

import androidx.fragment.app.Fragment
import org.koin.core.KoinComponent

class RegisterFragment : Fragment(), KoinComponent
