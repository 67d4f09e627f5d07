/*
 * Helpers shared by the mobile pay tests to start the module's activity with a login, move through
 * its screens and read what they show. Each action idles the main looper afterwards so that click
 * and text handlers run before the next step. Waits poll the navigation controller's current
 * destination while advancing the looper against real time, which gives background calls to the
 * stub server time to answer. signInWithNewPin and firstCardThenHub chain these into onboarding:
 * sign-in, PIN, first card, and then the hub activity that the splash starts.
 */
package com.selbeza.mobilepay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.selbeza.mobilepay.signIn.MobilePayActivity
import com.selbeza.mobilepay.signIn.MobilePayEnvironment
import com.selbeza.mobilepay.signIn.SSOLogin
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.selbeza.mobilepay.hub.HubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * Test helper: drives the module's screens the way a user does, against the stand-in server.
 */
object MobilePayJourney {
    /**
     * The key carried by every login that login() builds.
     */
    const val KEY = "host-app-mobile-pay"

    fun login(customer: String, email: String = "$customer@example.com") =
        SSOLogin(customer, KEY, MobilePayEnvironment.Production, email, null, emptyArray())

    fun startMobilePay(customer: String, login: SSOLogin = login(customer)): MobilePayActivity {
        // Starts the stub server before the activity exists.
        StubServer.start()
        // A device always has an id; Robolectric starts without one.
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The login travels as the "login" extra, the same key that MobilePayEntryTest reads from
        // the host launcher's intent.
        val intent = Intent(Intent.ACTION_MAIN).putExtra("login", login)
        return Robolectric.buildActivity(MobilePayActivity::class.java, intent).setup().get()
    }

    fun nav(activity: Activity): NavController = activity.findNavController(R.id.nav_host_fragment)

    /** Runs the main looper, letting background calls finish, until the condition holds. */
    fun waitUntil(what: String, seconds: Int = 10, condition: () -> Boolean) {
        // The limit is real time, not looper time. Each round runs 20 ms of looper clock, checks
        // the condition, then sleeps 20 ms so other threads can progress. With the default 10
        // seconds that is at most about 250 rounds.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        // fail throws, so a condition that never holds ends the test with the awaited thing named
        // in the message.
        fail("timed out waiting for $what")
    }

    /** Lets calls already sent finish. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The destination id's resource name becomes the wait's label, so a timeout names the screen
     * that never came.
     */
    fun waitFor(activity: Activity, destination: Int) =
        waitUntil(activity.resources.getResourceName(destination)) { nav(activity).currentDestination?.id == destination }

    fun click(activity: Activity, id: Int) {
        // performClick runs the listener at once, and the idle then runs whatever the listener
        // posted.
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(activity: Activity, id: Int, text: String) {
        // Setting the text fires the field's text watchers, as typing would, before the looper is
        // idled.
        activity.findViewById<TextView>(id).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Puts one character of the PIN into each of the four fields in order. A PIN shorter than four
     * characters throws.
     */
    fun typePin(activity: Activity, pin: String) =
        listOf(R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4).forEachIndexed { i, id -> type(activity, id, pin[i].toString()) }

    fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * Returns null when there is no alert dialog, when it is not showing, or when it has no
     * message view, so a dismissed dialog reads as no message.
     */
    fun dialogMessage(): String? =
        latestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun confirmDialog() {
        // Presses the latest alert's positive button, and the !! fails if no alert has been shown.
        latestDialog()!!.getButton(Dialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs a new customer in and sets up the PIN 1234; ends on the card form. */
    fun signInWithNewPin(customer: String): MobilePayActivity {
        val activity = startMobilePay(customer)
        waitFor(activity, R.id.SSOInformationFragment)
        click(activity, R.id.next_button)
        click(activity, R.id.setup_pin_button)
        // The same PIN is entered twice in a row.
        typePin(activity, "1234")
        typePin(activity, "1234")
        waitFor(activity, R.id.cardDetailsFragment)
        return activity
    }

    /** Fills the card form; the expiry is two years ahead. */
    fun fillCard(activity: Activity, number: String) {
        // Two years from now, formatted as yy, keeps the expiry in the future. Month 12 puts it at
        // the end of that year.
        val year = Calendar.getInstance().apply { add(Calendar.YEAR, 2) }.time
        type(activity, R.id.cnumber_entry, number)
        type(activity, R.id.name_entry, "Ada Lovelace")
        type(activity, R.id.exp_month_entry, "12")
        type(activity, R.id.exp_year_entry, SimpleDateFormat("yy").format(year))
        type(activity, R.id.cvc_entry, "123")
        type(activity, R.id.zipcode_entry, "12345")
        activity.findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
    }

    /** Adds the first card from the onboarding form and follows the splash into the hub. */
    fun firstCardThenHub(signIn: Activity): HubActivity {
        fillCard(signIn, "4111111111111111")
        click(signIn, R.id.card_details_button)
        waitFor(signIn, R.id.paymentSuccessSplash2)
        assertEquals("Card successfully added", text(signIn, R.id.success_text))
        // The splash starts the hub by itself, and Robolectric only records that start. The test
        // waits for the recorded intent and builds the hub from it.
        waitUntil("hub start") { shadowOf(signIn).peekNextStartedActivity()?.component?.className == HubActivity::class.java.name }
        val hub = Robolectric.buildActivity(HubActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        waitFor(hub, R.id.hubFragment)
        return hub
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun buttonText(activity: Activity, id: Int): String = activity.findViewById<Button>(id).text.toString()
}
