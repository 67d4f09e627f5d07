/*
 * Shows the transaction history screen. On view creation it displays the cached transactions at
 * once, asks the shared HubViewModel for fresh history, and replaces the list whenever the
 * LiveData emits. The transactions field and the adapter's list are always assigned together,
 * followed by notifyDataSetChanged. Tapping a row that has items packs its fields into a bundle
 * and opens the details dialog. The toolbar's refund button opens the payment screen with
 * isPayment set to false.
 */
package com.selbeza.mobilepay.transactionHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.hub.HubViewModel
import com.selbeza.mobilepay.signIn.MobilePayCore

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class TransactionHistoryFragment : Fragment(), KoinComponent, OnButtonClickListener {
    /**
     * The Koin sharedViewModel comes from the activity scope, so the history data outlives this
     * fragment's view.
     */
    private val viewModel by sharedViewModel<HubViewModel>()
    private val recyclerView: RecyclerView by bind(R.id.transaction_recycler)
    private val header: TextView by bind(R.id.tx_hist_header)
    private val subheader1: TextView by bind(R.id.td_header)
    private val subheader2: TextView by bind(R.id.ta_header)
    private val subheader3: TextView by bind(R.id.details_header)
    private val adapter = TransactionHistoryAdapter()
    var transactions: List<Transaction> = emptyList()


    override fun onButtonClicked(transaction: Transaction) {
        // Sums the charged values of the complimentary balance usages, which is 0 for an empty
        // list, and passes the result as "balance".
        val positives = transaction.complimentaryBalanceUsage.map { it.charged }.sum()
        val extras = bundleOf(
            "txType" to transaction.type,
            "txRef" to transaction.clientTransactionId,
            "txConc" to transaction.concessionaire,
            "txDate" to transaction.date,
            "txAmount" to transaction.chargedAmount,
            "items" to transaction.items,
            "itemsTotal" to transaction.amount,
            "balance" to positives,
            "tips" to transaction.tip,
            "currency" to transaction.currency,
            "offers" to transaction.tokenAmount,
            "taxes" to transaction.taxAmount,
            "donations" to transaction.donationAmount,
            "discounts" to transaction.discountAmount
            )
        // Navigates by raw action id with a hand-built bundle rather than through the Directions
        // factory for this action.
        findNavController().navigate(
            R.id.action_transactionHistoryFragment_to_transactionDetailsDialog,
            extras)
    }

    /**
     * The refund item uses a custom action view, so taps land on its button rather than the menu
     * item. The button calls performIdentifierAction with the item's id, which routes the tap into
     * onOptionsItemSelected as if the item itself were chosen.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.transaction_history_menu, menu)
        val refundItem = menu.findItem(R.id.refund)
        val actionView = refundItem.actionView
        val refundButton = actionView.findViewById<Button>(R.id.refund_button)
        refundButton.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_refund))
        refundButton.setTextColor(DevUtil.color(R.color.tmw_navigation_background))
        refundButton.setOnClickListener { menu.performIdentifierAction(refundItem.itemId, 0) }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transaction_history, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.refund -> {
                // Refund mode opens the payment screen with no tokens, no tip and isPayment false.
                val action = TransactionHistoryFragmentDirections.actionTransactionHistoryFragmentToPaymentFragment(null, null, false)
                findNavController().navigate(action)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume so the back icon is restored each time the screen returns. If
        // the activity has no toolbar view, nothing is set.
        requireActivity().findViewById<Toolbar?>(R.id.toolbar)?.navigationIcon =
            requireContext().getDrawable(DevUtil.imageSkin(R.drawable.tmw_navigation_back))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the refund button does not
        // appear.
        setHasOptionsMenu(true)
        MobilePayCore.analyticsTransactionsHistoryPageVisitEvent()
        // The request is sent each time the view is created, so coming back after the view was
        // destroyed fetches the history again.
        viewModel.getTransactionHistory(1, 100)
        // LiveData delivers only once the view lifecycle reaches STARTED. Registering here
        // therefore still lets the cached list below appear first, and the emitted value replaces
        // it afterwards.
        viewModel.transactionHistory.observe(viewLifecycleOwner, Observer<List<Transaction>> {
            transactions = it
            adapter.transactions = transactions
            adapter.notifyDataSetChanged()
        })
        header.setTextColor(DevUtil.color(R.color.tmw_page_header_text))
        // When the cache returns null, the screen starts empty until the observer delivers data.
        transactions = Transaction.fromCache() ?: emptyList()
        adapter.listener = this@TransactionHistoryFragment
        recyclerView.adapter = adapter
        adapter.transactions = transactions
        adapter.notifyDataSetChanged()
        val boldFont = DevUtil.font(type = MobilePayFontType.bold)
        val titleFont = DevUtil.font(type = MobilePayFontType.normal)
        header.typeface = boldFont
        subheader1.typeface = titleFont
        subheader2.typeface = titleFont
        subheader3.typeface = titleFont
    }
}
