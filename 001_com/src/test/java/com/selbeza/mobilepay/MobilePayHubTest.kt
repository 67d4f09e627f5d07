/*
 * Drives the mobile pay hub once a new customer has signed in and added a first card. It covers
 * paying with an offer and a tip, going back from the code, the help page, the balance loader, the
 * card terms round trip and the switch to biometric sign-in. Screens are reached by clicks and
 * waited for through the navigation controller's current destination. Lists are read by laying out
 * their recyclers at a fixed size so that view holders exist. The payment result and the return to
 * the hub depend on delayed work, so those waits move the looper clock forward one second per
 * poll.
 */
package com.selbeza.mobilepay

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selbeza.mobilepay.MobilePayJourney.click
import com.selbeza.mobilepay.MobilePayJourney.firstCardThenHub
import com.selbeza.mobilepay.MobilePayJourney.nav
import com.selbeza.mobilepay.MobilePayJourney.signInWithNewPin
import com.selbeza.mobilepay.MobilePayJourney.text
import com.selbeza.mobilepay.MobilePayJourney.waitFor
import com.selbeza.mobilepay.MobilePayJourney.waitUntil
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.hub.HubFragmentDirections
import com.selbeza.mobilepay.transactionHistory.TransactionDetailsAdapter
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MobilePayHubTest {

    /**
     * Measures and lays out the recycler at 1000 by 2000 so its view holders are bound. Without
     * this, row() would find none.
     */
    private fun rows(hub: HubActivity, id: Int): RecyclerView {
        val recycler = hub.findViewById<RecyclerView>(id)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return recycler
    }

    /**
     * The !! fails the test if no holder is bound at that position, for example a row beyond what
     * fits in the layout.
     */
    private fun row(recycler: RecyclerView, position: Int): View =
        recycler.findViewHolderForAdapterPosition(position)!!.itemView

    /** Shows the code until the server's answer opens the result splash; returns its text. */
    private fun showCodeUntilTheResult(hub: HubActivity): String {
        waitFor(hub, R.id.paymentFragment)
        // Each poll moves the looper clock forward a second, so work the payment screen posted
        // with a delay runs well within the wait's real-time limit.
        waitUntil("payment result") {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            nav(hub).currentDestination?.id == R.id.paymentSuccessSplash2
        }
        // For example, "Transaction failed" and "The card was declined." join as "Transaction
        // failed: The card was declined.".
        return text(hub, R.id.success_text) + ": " + text(hub, R.id.message)
    }

    /** The result splash leaves by itself for the hub, whose toolbar shows again. */
    private fun backToHub(hub: HubActivity) {
        // Allows 30 seconds of real time instead of the default 10, and moves the looper a second
        // per poll so the splash's delayed exit can fire.
        waitUntil("back at the hub", 30) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            nav(hub).currentDestination?.id == R.id.hubFragment
        }
        assertEquals(View.VISIBLE, hub.findViewById<Toolbar>(R.id.toolbar).visibility)
    }

    @Test
    fun payingWithAnOfferAndATipIsDeclinedAndTheAttemptOpensFromTheHistory() {
        val hub = firstCardThenHub(signInWithNewPin("pay-offer-tip"))
        // The offers, seen from the hub, are then offered when paying; nothing was granted, so no balance row.
        click(hub, R.id.button_to_giveaway_tokens)
        waitFor(hub, R.id.giveawayTokensFragment)
        waitUntil("offers") { rows(hub, R.id.recycler).adapter!!.itemCount == 2 }
        // Back returns to the hub, so the payment flow below opens the offers screen from the hub.
        hub.onBackPressed()
        waitFor(hub, R.id.hubFragment)

        click(hub, R.id.button_to_payment)
        // Paying opens the offers screen first, before the tips.
        waitFor(hub, R.id.giveawayTokensFragment)
        waitUntil("offers") { rows(hub, R.id.recycler).adapter!!.itemCount == 2 }
        // A finger's tap on the offer's USE picks it: the button leaves the touch to its row.
        val recycler = rows(hub, R.id.recycler)
        val button = row(recycler, 0).findViewById<Button>(R.id.status_button)
        // The button's centre in recycler coordinates is the row's offset plus the button's offset
        // plus half its size. For example, a row at left 0 with a button at left 800 and width 100
        // gives x 850.
        val x = row(recycler, 0).left + button.left + button.width / 2f
        val y = row(recycler, 0).top + button.top + button.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        // A down event and then an up event 50 ms later at the same point make a tap that passes
        // through the recycler's touch handling, which performClick on the button would bypass.
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        // Idles so the pick is applied before the row is read again.
        shadowOf(Looper.getMainLooper()).idle()
        // The picked offer's button keeps the code's own background: no theme tint over it.
        val use = row(rows(hub, R.id.recycler), 0).findViewById<Button>(R.id.status_button)
        assertNull(ViewCompat.getBackgroundTintList(use))
        click(hub, R.id.continueButton)
        waitFor(hub, R.id.tipsFragment)
        // Finds the percentage button labelled 15% among the container's children, and first
        // throws if none matches.
        hub.findViewById<View>(R.id.percentages_container).let { it as android.view.ViewGroup }
            .let { c -> (0 until c.childCount).map { c.getChildAt(it) as Button }.first { it.text == "15%" } }
            .performClick()
        click(hub, R.id.continueButton)
        // The stub declines the card, and the splash shows its title and message joined.
        assertEquals("Transaction failed: The card was declined.", showCodeUntilTheResult(hub))

        backToHub(hub)
        click(hub, R.id.button_to_tx_history)
        waitFor(hub, R.id.transactionHistoryFragment)
        // The failed attempt must appear as a single history row whose type reads Spend.
        waitUntil("the attempt") { rows(hub, R.id.transaction_recycler).adapter!!.itemCount == 1 }
        val attempt = row(rows(hub, R.id.transaction_recycler), 0)
        assertEquals("Spend", attempt.findViewById<android.widget.TextView>(R.id.tx_type).text.toString())
        attempt.performClick()
        waitFor(hub, R.id.transactionDetailsDialog)
        // The details open in a dialog, and its adapter's items must list the picked offer and
        // then the tip, by name.
        val receipt = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.tx_details_recycler)
        assertEquals(listOf("Free soft drink", "Tip 15%"), (receipt.adapter as TransactionDetailsAdapter).items.map { it.name })
    }

    @Test
    fun backFromTheCodeShowsTheTipsAgain() {
        val hub = firstCardThenHub(signInWithNewPin("tips-back"))
        click(hub, R.id.button_to_payment)
        waitFor(hub, R.id.tipsFragment)
        // Skipping the tip goes straight to the code screen.
        click(hub, R.id.skipButton)
        waitFor(hub, R.id.paymentFragment)
        hub.onBackPressed()
        waitFor(hub, R.id.tipsFragment)
        // The tips' view is made anew: its percentages are laid out in it, not in the one left.
        val percentages = hub.findViewById<android.view.ViewGroup>(R.id.percentages_container)
        // After coming back, exactly three buttons are expected, in this order.
        assertEquals(listOf("10%", "15%", "20%"), (0 until percentages.childCount).map { (percentages.getChildAt(it) as Button).text.toString() })
    }

    @Test
    fun helpLoadsTheHelpPageOfTheSetting() {
        val hub = firstCardThenHub(signInWithNewPin("help"))
        click(hub, R.id.button_to_help)
        waitFor(hub, R.id.help)
        val web = hub.findViewById<WebView>(R.id.fragment_help_webview)
        // The help web view must have loaded the module's tmw_help_url string, as recorded by the
        // WebView shadow.
        assertEquals(hub.getString(R.string.tmw_help_url), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun theBalanceLoaderStopsOnceTheBalanceArrives() {
        val hub = firstCardThenHub(signInWithNewPin("balance"))
        // Navigates straight to cash out through the hub's generated direction instead of by a
        // click.
        nav(hub).navigate(HubFragmentDirections.mainFragmentToCashOut())
        waitFor(hub, R.id.cashOut)
        // The ?. keeps a missing loader from throwing, and the wait ends only once the loader
        // exists and is gone.
        waitUntil("the balance") { hub.findViewById<View>(R.id.available_balance_loader)?.visibility == View.GONE }
    }

    @Test
    fun comingBackFromTheCardTermsKeepsTheCardForm() {
        val hub = firstCardThenHub(signInWithNewPin("terms"))
        click(hub, R.id.button_to_method)
        waitFor(hub, R.id.cardListFragment)
        click(hub, R.id.add_card_button)
        waitFor(hub, R.id.cardDetailsFragment)
        click(hub, R.id.termsConditionsNote)
        // The browser opens over the hub, and back comes to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(hub)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub)
        assertEquals(R.id.cardDetailsFragment, nav(hub).currentDestination?.id)
    }

    @Test
    fun switchingToBiometricSignInFromTheSettingsKeepsTheWayBack() {
        // The biometric manager's shadow reports that authentication is possible before the hub
        // starts, so the settings sheet can offer the biometric section.
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(true)
        val hub = firstCardThenHub(signInWithNewPin("bio"))
        click(hub, R.id.button_to_settings)
        waitFor(hub, R.id.settingsFragment)
        click(hub, R.id.settings_authentication)
        // The authentication setting opens a bottom sheet. The cast fails if the latest dialog is
        // anything else.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.biometric_section)!!.performClick()
        waitFor(hub, R.id.fingerprintSignInFragment)

        val toolbar = hub.findViewById<Toolbar>(R.id.toolbar)
        // On the fingerprint screen the toolbar must be shown with a navigation icon, and back
        // must return to settings.
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertNotNull(toolbar.navigationIcon)
        hub.onBackPressed()
        waitFor(hub, R.id.settingsFragment)
    }
}
