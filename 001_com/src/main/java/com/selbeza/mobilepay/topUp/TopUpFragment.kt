/*
 * Fragment with no members of its own; all behaviour comes from Fragment.
 */
package com.selbeza.mobilepay.topUp

import androidx.fragment.app.Fragment

class TopUpFragment : Fragment() {
}
