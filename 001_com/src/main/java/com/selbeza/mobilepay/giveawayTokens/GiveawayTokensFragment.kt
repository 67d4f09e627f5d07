/*
 * Lets the user pick giveaway tokens before moving on to tips or payment, or only view them when
 * the "isViewOnly" argument is true. onResume fills the adapter from cached tokens and balance,
 * then asks both view models to reload. Their observers reread the cache when new data arrives.
 * Each tap flips the token's isSelected flag and adds it to or removes it from selectedTokens. The
 * continue button passes the selected ids on through navigation. The root view is inflated once
 * and returned again on later onCreateView calls.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.bind
import com.selbeza.mobilepay.hub.HubViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GiveawayTokensFragment : Fragment(), GiveawayTokensAdapter.OnRowClickListener {
    private val tokensViewModel: GiveawayTokensViewmodel by sharedViewModel()
    private val balanceViewModel: HubViewModel by sharedViewModel()
    private val recyclerView by bind<RecyclerView>(R.id.recycler)
    private val header by bind<TextView>(R.id.giveaway_tokens_header)
    private val info by bind<TextView>(R.id.information_text)
    private val skipButton by bind<Button>(R.id.skipButton)
    private val continueButton by bind<Button>(R.id.continueButton)
    private val adapter = GiveawayTokensAdapter()

    var tokens: List<GiveawayToken> = listOf()
    var balances: List<ComplimentaryBalance> = listOf()
    /**
     * Keyed by token id, so one token is stored at most once. Because a HashMap is used, the order
     * of the ids sent on continue is not defined.
     */
    var selectedTokens: HashMap<Int, GiveawayToken> = HashMap()
    val isVisibleMode: Boolean
        get() = arguments?.getBoolean("isViewOnly") ?: false
    private var myRoot: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated only on the first call. Later calls hand back the same view, so its earlier
        // state is kept.
        if (myRoot == null) {
            myRoot = inflater.inflate(R.layout.fragment_giveaway_tokens, container, false)
        }
        return myRoot
    }

    override fun onResume() {
        super.onResume()
        // Cached data is shown first. refreshData then starts the reloads, whose results come back
        // through the observers registered in onViewCreated.
        updateData()
        refreshData()
        val toolbar : Toolbar? = requireActivity().findViewById(R.id.toolbar)
        if (toolbar != null) {
            toolbar.visibility = View.VISIBLE
            toolbar.navigationIcon = requireContext().getDrawable(
                DevUtil.imageSkin(R.drawable.tmw_navigation_back)
            )
        }
    }

    override fun onTokenClicked(
        token: GiveawayToken,
        position: Int
    ) {
        // The flag is changed on the token object in the adapter's list. sortedBy copies
        // references, not tokens, so the change shows when the row is rebound.
        val wasSelected = token.isSelected
        token.isSelected = !token.isSelected

        // Add or remove the token from a hash map as needed
        if (wasSelected) { // was already selected
            selectedTokens.remove(token.id)
        } else {
            selectedTokens[token.id] = token
        }

        // The position comes from the adapter, so only the tapped row is rebound to show its new
        // selection state.
        adapter.notifyItemChanged(position)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // define the skip button's functionality and that of the `continue` button
        if (isVisibleMode) {
            skipButton.visibility = Button.INVISIBLE
            continueButton.visibility = Button.INVISIBLE
            // The adapter starts with false, so it only needs to be set in this branch.
            adapter.isVisibleMode = isVisibleMode
        } else {
            skipButton.setOnClickListener {
                // Skipping goes to tips without passing any token ids.
                GiveawayTokensFragmentDirections.actionGiveawayTokensFragmentToTipsFragment().run {
                    findNavController().navigate(this)
                }
            }

            continueButton.setOnClickListener {
                // At least one token must be selected. Otherwise a dialog is shown and navigation
                // does not happen.
                if (selectedTokens.isEmpty()) {
                    SelbezaDialog.showDialog(requireContext(), "Please select at least one token to continue.")
                    return@setOnClickListener
                }

                // Get the tokens selected and pass them in the nav direction
                val tokenIds = selectedTokens.keys.toIntArray()
                // Tips comes next only when the cached config holds exactly true. A missing config
                // or a missing setting leads to payment.
                val direction =
                    if (ClientConfig.fromCache()?.configuration?.settings?.tips?.enabled == true) {
                        GiveawayTokensFragmentDirections.actionGiveawayTokensFragmentToTipsFragment(tokenIds)
                    } else {
                        GiveawayTokensFragmentDirections.actionGiveawayTokensFragmentToPaymentFragment(
                            tokenIds, null, true
                        )
                    }

                findNavController().navigate(direction)
            }
        }

        // Set up the recycler view
        recyclerView.adapter = adapter
        adapter.listener = this

        // Listen to changes in data and update the adapter
        tokensViewModel.giveawayTokens.observe(
            viewLifecycleOwner,
            Observer {
                // Null values are ignored. updateData reads the cache rather than the value it
                // receives.
                it?.run { updateData() }
            }
        )

        balanceViewModel.availableBalance.observe(
            viewLifecycleOwner,
            Observer {
                // Every value, including null, makes the list rebuild from the cache.
                updateData()
            }
        )

        header.setTextColor(DevUtil.color(R.color.tmw_page_header_text))
        val typeface = DevUtil.font(MobilePayFontType.bold)
        header.typeface = typeface
        skipButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        skipButton.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_primary))
        continueButton.setTextColor(DevUtil.color(R.color.tmw_secondary_background_text))
        continueButton.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_secondary))
        skipButton.typeface = typeface
        continueButton.typeface = typeface
    }

    /**
     * Refresh the view's data by fetching new tokens and the available balance
     */
    fun refreshData() {
        // Tokens are reloaded only when the cached config flag is true. The balance check always
        // runs.
        val showTokens = ClientConfig.fromCache()?.configuration?.settings?.showGiveawayTokens

        if (showTokens == true) {
            tokensViewModel.loadGiveawayTokens()
        }

        balanceViewModel.checkAvailableBalance()
    }

    /**
     * Get the cached offers/tokens and update the recyclerView's adapter
     */
    fun updateData() {
        tokens = GiveawayToken.fromCache() ?: listOf()
        val balance = Balance.fromCache()
        balances = balance?.complimentaryBalances ?: listOf()
        // The adapter shows tokens by expiryDate, earliest first, while the tokens field keeps the
        // cache order.
        adapter.tokens = tokens.sortedBy { it.expiryDate }
        adapter.balances = balances
        // When no balance is cached, the currency is left empty.
        adapter.currency = balance?.currency ?: ""
        adapter.notifyDataSetChanged()

        // The empty message takes priority over the view-only message. With no tokens and no
        // balances, it is shown even in view-only mode.
        info.text = when {
            tokens.isEmpty() && balances.isEmpty() -> "You have no offers currently available."
            isVisibleMode -> "Please see your current offers."
            else -> "Please select your offers."
        }
    }
}
