/*
 * Home hub screen of the payment flow. It inflates the hub layout, looks up its buttons, and
 * applies skinned backgrounds, colours and fonts from DevUtil. It reads the stored customer id and
 * balance, then wires each button to a navigation action. The cached client configuration, cards
 * and giveaway tokens decide whether offers appear and which screen the pay button opens. The
 * offers badge is counted from cached tokens and complimentary balances when the view is created
 * and again on each resume. The deep-link button appears only when the current login carries a
 * deep link.
 */
package com.selbeza.mobilepay.hub

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nex3z.notificationbadge.NotificationBadge
import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.SelbezaDialog
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.giveawayTokens.Balance
import com.selbeza.mobilepay.giveawayTokens.GiveawayToken
import com.selbeza.mobilepay.register.Card
import com.selbeza.mobilepay.signIn.MobilePayCore
import org.koin.core.KoinComponent

class HubFragment : Fragment(), KoinComponent {

    val logTag = "HubFragment"

    private lateinit var mainTitle: TextView
    private lateinit var paymentButton: Button
    private lateinit var giveawayTokensButton: Button
    private lateinit var topUpButton: Button
    private lateinit var cashOutButton: Button
    private lateinit var transactionHistoryButton: Button
    private lateinit var helpButton: Button
    private lateinit var settingsButton: Button
    private lateinit var deepLinkButton: ImageButton
    /**
     * Shows the combined count from checkGiveawayTokensBadge; it is hidden when that count is zero
     * or when offers are switched off in the configuration.
     */
    private lateinit var badge: NotificationBadge
    private lateinit var deepLinkContainer: ConstraintLayout

    private lateinit var sharedPrefs: SharedPreferences
    private var customerId = 0
    private var lastKnownBalance = 0.00

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hub, container, false)
    }

    /**
     * Reading giveawayTokensButton here relies on the fragment lifecycle calling onViewCreated
     * first, since the lateinit field is set there.
     */
    override fun onResume() {
        super.onResume()
        // The badge is recounted on every resume while offers are shown so it reflects cache
        // changes made on other screens.
        if (giveawayTokensButton.visibility != View.GONE) {
            checkGiveawayTokensBadge()
        }
        // Resets the host activity's toolbar on every resume: it becomes visible with no
        // navigation icon. The safe call makes this a no-op if the activity layout has no toolbar.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.apply {
            visibility = View.VISIBLE
            navigationIcon = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MobilePayCore.analyticsHomePageVisitEvent()
        // Orientation is set on the host activity, so it stays portrait for whatever that activity
        // shows next until something else changes it.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        badge = view.findViewById(R.id.badge)

        mainTitle = view.findViewById(R.id.hub_header)
        cashOutButton = view.findViewById(R.id.button_to_cash_out)
        deepLinkContainer = view.findViewById(R.id.deep_link)
        deepLinkButton = view.findViewById(R.id.deep_button)
        // Kept as a local because only this method and its click listeners use it.
        val paymentMethodButton: Button = view.findViewById(R.id.button_to_method)
        topUpButton = view.findViewById(R.id.button_to_top_up)
        paymentButton = view.findViewById(R.id.button_to_payment)
        giveawayTokensButton = view.findViewById(R.id.button_to_giveaway_tokens)
        transactionHistoryButton = view.findViewById(R.id.button_to_tx_history)
        helpButton = view.findViewById(R.id.button_to_help)
        settingsButton = view.findViewById(R.id.button_to_settings)

        // white label
        mainTitle.setTextColor(DevUtil.color(R.color.tmw_page_header_text))

        // Each background takes the drawable id returned by DevUtil.imageSkin for the base
        // resource, so the skin decides the drawable.
        deepLinkContainer.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        deepLinkButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        paymentMethodButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        paymentMethodButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))

        paymentButton.setBackgroundResource(DevUtil.imageSkin(R.drawable.tmw_button_pay))
        paymentButton.setTextColor(DevUtil.color(R.color.tmw_pay_button_text))

        transactionHistoryButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        transactionHistoryButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        giveawayTokensButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        giveawayTokensButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        helpButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        helpButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))
        settingsButton.background = requireContext().getDrawable(
            DevUtil.imageSkin(R.drawable.tmw_button_primary)
        )
        settingsButton.setTextColor(DevUtil.color(R.color.tmw_primary_background_text))


        // The non-null assertion throws if the application's preferences are unavailable, so the
        // screen cannot be built without them.
        sharedPrefs = SelbezaApplication.selbezaSharedPrefs()!!
        customerId = sharedPrefs.getInt(
            getString(R.string.tmw_shared_pref_customerId), 0
        )
        // The balance is stored as a Float and widened to Double here. A missing key yields 0f,
        // which gives 0.0.
        lastKnownBalance = sharedPrefs.getFloat(
            getString(R.string.tmw_shared_pref_availableBalance), 0f
        ).toDouble()

        paymentMethodButton.setOnClickListener {
            goToCardsList()
        }

        cashOutButton.setOnClickListener {
            val action = HubFragmentDirections.mainFragmentToCashOut()
            findNavController().navigate(action)
        }

        topUpButton.setOnClickListener {
            val action = HubFragmentDirections.mainFragmentToTopUp()
            findNavController().navigate(action)
        }

        // The configuration is read once, and the pay-button listener below uses this snapshot.
        // Cache changes after view creation are not seen until the view is rebuilt.
        val clientConfig = ClientConfig.fromCache()
        // Only an explicit false hides offers. A null config, settings object or flag falls
        // through to the else branch and shows the badge count.
        if (clientConfig?.configuration?.settings?.showMyOffers == false) {
                giveawayTokensButton.visibility = View.GONE
                badge.visibility = View.GONE
        } else {
            checkGiveawayTokensBadge()
        }

        paymentButton.setOnClickListener {
            val cards = Card.fromCache()

            // A null or empty card cache blocks payment; the dialog's action sends the user to the
            // card list instead.
            if (cards.isNullOrEmpty()) {
                SelbezaDialog.showDialog(context,
                    "Add at least one payment method to proceed.",
                    "No payment methods",
                    "Ok",
                    { goToCardsList() })
            } else {
                // with giveaway tokens enabled and cached, offer them before paying
                val giveawayTokens = GiveawayToken.fromCache()
                // Destinations are tried in order: giveaway tokens, then tips, then payment. For
                // example, if showGiveawayTokens is true but the token cache is empty and tips are
                // enabled, the user goes to tips. Tokens are chosen only when both the flag and a
                // non-empty cache hold.
                val action = if (clientConfig?.configuration?.settings?.showGiveawayTokens == true && !giveawayTokens.isNullOrEmpty()) {
                    HubFragmentDirections.mainFragmentToGiveawayTokens(false)
                } else if (clientConfig?.configuration?.settings?.tips?.enabled == true) {
                    HubFragmentDirections.actionHubFragmentToTipsFragment()
                } else {
                    HubFragmentDirections.mainFragmentToPayment(null, null, true)
                }

                findNavController().navigate(action)
            }
        }

        giveawayTokensButton.setOnClickListener {
            // Unlike the pay flow, which passes false, this opens the same destination with its
            // default argument.
            val action = HubFragmentDirections.mainFragmentToGiveawayTokens()
            findNavController().navigate(action)
        }

        transactionHistoryButton.setOnClickListener {
            val action = HubFragmentDirections.mainFragmentToTxHistory()
            findNavController().navigate(action)
        }

        helpButton.setOnClickListener {
            val action = HubFragmentDirections.mainFragmentToHelp()
            findNavController().navigate(action)
        }

        settingsButton.setOnClickListener {
            val action = HubFragmentDirections.mainFragmentToSettings()
            findNavController().navigate(action)
        }

        paymentMethodButton.visibility = View.VISIBLE
        // INVISIBLE, unlike GONE, keeps these buttons' space in the layout.
        topUpButton.visibility = View.INVISIBLE
        cashOutButton.visibility = View.INVISIBLE


        // With no deep link on the login, the container is removed from the layout entirely.
        if (MobilePayCore.login.deepLink != null) {
            deepLinkContainer.visibility = View.VISIBLE
            deepLinkButton.setImageResource(
                DevUtil.imageSkin(R.drawable.tmw_deep_link)
            )
            deepLinkButton.setOnClickListener {
                // With developer settings on, a dialog stands in for launching the external link.
                if (SelbezaApplication.enableDevSettings) {
                    SelbezaDialog.showDialog(
                        requireContext(),
                        "Would open client application section outside of the SDK via deep link"
                    )
                } else {
                    val uri = Uri.parse(MobilePayCore.login.deepLink)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Checks with flags 0 that some activity can handle the URI. If none can, the
                    // click silently does nothing and no analytics event is sent; calling
                    // startActivity without a handler would throw ActivityNotFoundException.
                    val activities = requireActivity().packageManager.queryIntentActivities(
                        intent,
                        0
                    )
                    if (activities.size > 0) {
                        MobilePayCore.analyticsDeepLinkEvent()
                        startActivity(intent)
                    }
                }
            }
        } else {
            deepLinkContainer.visibility = View.GONE
        }
        // apply fonts
        val boldFont = DevUtil.font(MobilePayFontType.bold)
        val fontPrimary = DevUtil.font(MobilePayFontType.normal)

        paymentButton.typeface = boldFont
        paymentMethodButton.typeface = fontPrimary
        transactionHistoryButton.typeface = fontPrimary
        giveawayTokensButton.typeface = fontPrimary
        settingsButton.typeface = fontPrimary
        helpButton.typeface = fontPrimary
        mainTitle.typeface = boldFont
    }

    /**
     * Shows the number of cached giveaway tokens and complimentary balances on the badge.
     */
    fun checkGiveawayTokensBadge() {

        // Both caches are read fresh on each call, so the count reflects whatever other screens
        // last stored.
        val giveawayTokens = GiveawayToken.fromCache()
        val balance = Balance.fromCache()
        // A null or empty token list counts 0, and a null balance counts 0. For example, 2 cached
        // tokens plus 1 complimentary balance gives 3.
        val size = (if (giveawayTokens.isNullOrEmpty() == true) 0 else giveawayTokens.size) +
            (if (balance == null) 0 else balance.complimentaryBalances.size)

        // A total of zero hides the badge rather than showing "0".
        if (size > 0) {
            badge.setNumber(size)
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * Shared by the payment-method button and the no-cards dialog so both reach the card list the
     * same way.
     */
    fun goToCardsList() {
        val action = HubFragmentDirections.mainFragmentToCardList()
        findNavController().navigate(action)
    }
}
