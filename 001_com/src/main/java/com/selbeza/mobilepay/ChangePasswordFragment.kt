/*
 * Declares an empty fragment that can obtain its dependencies through Koin.
 */
package com.selbeza.mobilepay

import androidx.fragment.app.Fragment
import org.koin.core.KoinComponent

class ChangePasswordFragment : Fragment(), KoinComponent
