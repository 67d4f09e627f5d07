/*
 * Cash-out screen that inflates its layout, makes the submit button open an alert dialog, and
 * embeds a BalanceFragment in a child container. The child is attached in onViewCreated, not
 * onCreateView, because the transaction targets a container id inside this fragment's own layout.
 */
package com.selbeza.mobilepay.cashOut

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.availableBalance.BalanceFragment
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.hub.HubViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CashOutFragment : Fragment() {

    /**
     * Activity-scoped HubViewModel from Koin, so fragments of the same activity get the same
     * instance; NONE skips lazy locking and assumes main-thread access.
     */
    private val viewModel: HubViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel()
    }

    private val submitButton: Button by bind(R.id.cashout_submit_button)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cash_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpButtons()
        addFragment(BalanceFragment())
    }

    private fun setUpButtons() {
        submitButton.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Alert")
                    .setMessage("Payment gateway not found.")
                    .setPositiveButton("Ok") { _, _ -> }
                    .show()
        }
    }

    private fun addFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Replace rather than add, so a repeated call swaps the container's content instead of
        // stacking another balance fragment.
        transaction.replace(R.id.ca_current_balance_container, fragment)
        // The commit is queued, so the child attaches after this method returns.
        transaction.commit()
    }

}
