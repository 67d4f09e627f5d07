/*
 * Shows the stored available balance and its last-update time from shared preferences. At the same
 * time it asks the activity-shared HubViewModel to check the balance, and keeps a progress bar
 * visible until availableBalance emits. The observer only hides the loader. The figures on screen
 * come only from the preference values read in onViewCreated.
 */
package com.selbeza.mobilepay.availableBalance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.hub.HubViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BalanceFragment : Fragment() {
    private lateinit var availableBalance : TextView
    private lateinit var lastUpdatedAt : TextView
    private lateinit var progressBar : ProgressBar

    /**
     * These are the fallback values, and they stay in place when the preferences hold no entry for
     * either key.
     */
    private var updatedAt = "unknown"
    private var lastKnownBalance = 0.0
    private val viewModel: HubViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        availableBalance = view.findViewById(R.id.available_balance_value)
        lastUpdatedAt = view.findViewById(R.id.available_balance_last_updated_text_view)
        progressBar = view.findViewById(R.id.available_balance_loader)

        startAnimation()
        viewModel.checkAvailableBalance()
        // LiveData delivers its latest value to a new observer, so the loader hides at once if the
        // shared model already holds a balance. Tying the observer to viewLifecycleOwner ends it
        // when the view is destroyed.
        viewModel.availableBalance.observe(viewLifecycleOwner, Observer { stopAnimation() })

        val sharedPrefs = SelbezaApplication.selbezaSharedPrefs()
        lastUpdatedAt.text = "${resources.getString(R.string.tmw_last_updated_at)} unknown"

        // The !! throws NullPointerException if selbezaSharedPrefs() returns null. The balance is
        // stored as a Float, and a missing key reads as 0F.
        lastKnownBalance = sharedPrefs!!.getFloat(getString(R.string.tmw_shared_pref_availableBalance), 0F).toDouble()
        updatedAt = sharedPrefs.getString(getString(R.string.tmw_updated_at), "unknown")!!
        // Goes through Float.toString. For example, a stored 12.5 shows "12.5", a stored 20 shows
        // "20.0", and a missing value shows "0.0".
        availableBalance.text = lastKnownBalance.toFloat().toString()
        lastUpdatedAt.text = "${resources.getString(R.string.tmw_last_updated_at)} $updatedAt"

    }


    /**
     * Called before checkAvailableBalance, so the loader is already visible while the check runs.
     */
    fun startAnimation() {
        progressBar.visibility = View.VISIBLE
        progressBar.animate()
    }

    /**
     * Runs on every availableBalance emission and hides the loader without changing the displayed
     * balance.
     */
    fun stopAnimation() {
        progressBar.visibility = View.GONE
        progressBar.clearAnimation()
    }
}
