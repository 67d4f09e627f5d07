/*
 * Robolectric tests that drive the MobilePay sign-in screens through the MobilePayJourney helpers,
 * then check what SelbezaApplication has stored: the token, the hash id, the environment, the PIN,
 * the PIN-setup flag, the wrong-PIN count and the lockdown date. Each test passes a customer
 * string to startMobilePay or signInWithNewPin. The forgot-PIN test starts the same customer three
 * times, so each start continues from what the one before it left. returningCustomer stores the
 * state of an earlier sign-in before launching, so the activity opens on PIN entry rather than on
 * the SSO information screen. The assertions compare exact on-screen texts, so a change to any of
 * those strings fails these tests.
 */
package com.selbeza.mobilepay

import android.widget.TextView
import com.selbeza.mobilepay.MobilePayJourney.click
import com.selbeza.mobilepay.MobilePayJourney.dialogMessage
import com.selbeza.mobilepay.MobilePayJourney.signInWithNewPin
import com.selbeza.mobilepay.MobilePayJourney.startMobilePay
import com.selbeza.mobilepay.MobilePayJourney.typePin
import com.selbeza.mobilepay.MobilePayJourney.waitFor
import com.selbeza.mobilepay.MobilePayJourney.waitUntil
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.signIn.MobilePayEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobilePaySignInTest {

    @Test
    fun firstSignInSavesTheTokenAndSetsUpThePin() {
        // The whole first sign-in runs in one helper; the PIN assertion below expects it to have
        // chosen and confirmed 1234.
        val activity = signInWithNewPin("first-sign-in")

        assertNotNull(SelbezaApplication.token)
        assertNotNull(SelbezaApplication.hashId)
        // The environment recorded at sign-in must be Production, the same value returningCustomer
        // stores by hand.
        assertEquals(MobilePayEnvironment.Production, SelbezaApplication.getLoggedInWithEnvironment())
        assertEquals("1234", SelbezaApplication.pin())
        assertTrue(SelbezaApplication.isPinSetup())
        // No card yet: the card form opens for onboarding.
        assertEquals("ADD", MobilePayJourney.buttonText(activity, R.id.card_details_button))
    }

    @Test
    fun pinSetupStartsOverWhenTheConfirmationDiffers() {
        // The path goes from the SSO information screen to next and then to the setup button; the
        // first typePin is the choice and the second is the confirmation.
        val activity = startMobilePay("pin-mismatch")
        waitFor(activity, R.id.SSOInformationFragment)
        click(activity, R.id.next_button)
        click(activity, R.id.setup_pin_button)
        typePin(activity, "1234")
        assertEquals("Confirm your PIN", activity.findViewById<TextView>(R.id.setup_pin_title).text.toString())
        // A confirmation that differs from the choice makes the screen show the mismatch error
        // instead of saving.
        typePin(activity, "4321")

        assertEquals("The PINs do not match", activity.findViewById<TextView>(R.id.errorText).text.toString())
        // A mismatch stores nothing, so pin() stays null until a matching pair has been typed.
        assertNull(SelbezaApplication.pin())
        // Two entries of 5555 are needed: the mismatch sent the flow back to the first entry, so
        // the first 5555 is a new choice and the second its confirmation.
        typePin(activity, "5555")
        typePin(activity, "5555")
        waitFor(activity, R.id.cardDetailsFragment)
        assertEquals("5555", SelbezaApplication.pin())
    }

    /** A returning customer with a PIN goes straight to PIN entry. */
    private fun returningCustomer(customer: String): com.selbeza.mobilepay.signIn.MobilePayActivity {
        // Stores the state an earlier sign-in would leave: environment, integration key, PIN 2468
        // and the setup flag. The context is set first because the other setters are called on the
        // same application object.
        SelbezaApplication.setContext(RuntimeEnvironment.getApplication())
        SelbezaApplication.setLoggedInWithEnvironment(MobilePayEnvironment.Production)
        SelbezaApplication.setLoggedInWithIntegrationKey(MobilePayJourney.KEY)
        SelbezaApplication.savePin("2468")
        SelbezaApplication.setIsPinSetup()
        val activity = startMobilePay(customer)
        waitFor(activity, R.id.pinEntryFragment)
        return activity
    }

    @Test
    fun threeWrongPinsLockThePinFor30Seconds() {
        // The stored PIN is 2468, so 1111, 2222 and 3333 are three wrong PINs in a row.
        val activity = returningCustomer("wrong-pins")
        typePin(activity, "1111")
        assertEquals("Wrong Pin", activity.findViewById<TextView>(R.id.errorText).text.toString())
        typePin(activity, "2222")
        // The counter reads 2 after the second miss; the third miss is the one that locks.
        assertEquals(2, SelbezaApplication.wrongPinsInRow())
        typePin(activity, "3333")

        // The countdown starts at once: 30, then 29 a second later.
        val countdown = activity.findViewById<TextView>(R.id.errorText).text.toString()
        // The pattern accepts 29 as well as 30 because a second may pass between the lock starting
        // and this read.
        assertTrue(countdown, countdown.matches(Regex("Try again in (30|29) seconds")))
        assertFalse(activity.findViewById<TextView>(R.id.pin1).isEnabled)
        assertNotNull(SelbezaApplication.pinLockdownDate())
        // When the lock starts, a lockdown date is stored and the wrong-PIN counter goes back to
        // 0, so a new lock needs three more misses.
        assertEquals(0, SelbezaApplication.wrongPinsInRow())
    }

    @Test
    fun theRightPinWithoutACardOpensTheCardForm() {
        val activity = returningCustomer("right-pin")
        // This is the PIN that returningCustomer saved, so entry succeeds; with no card stored,
        // the next screen is the card form.
        typePin(activity, "2468")
        waitFor(activity, R.id.cardDetailsFragment)
    }

    @Test
    fun forgotPinAsksForAResetWhichTheNextSignInApplies() {
        val activity = returningCustomer("forgot-pin")
        click(activity, R.id.forgotPinButton)
        // dialogMessage() can be null before the dialog appears, so the check compares with true
        // instead of calling a method on a possibly null result.
        waitUntil("reset dialog") { dialogMessage()?.startsWith("An email has been sent") == true }

        // The server asks for the reset at the next sign-in: the PIN is dropped and the choice
        // starts over.
        val again = startMobilePay("forgot-pin")
        waitFor(again, R.id.SSOInformationFragment)
        // At this second start the stored PIN-setup flag has been cleared, so the customer has to
        // choose a PIN again.
        assertFalse(SelbezaApplication.isPinSetup())
        MobilePayJourney.settle()

        // The app told the server the reset is done, so a PIN set up again is kept.
        SelbezaApplication.savePin("1357")
        SelbezaApplication.setIsPinSetup()
        // A third start for the same customer opens on PIN entry, which shows the reset is not
        // applied a second time.
        waitFor(startMobilePay("forgot-pin"), R.id.pinEntryFragment)
    }

    @Test
    fun aLoginWithoutAValidEmailIsNotSent() {
        // The login supplied here carries an address that is not a valid email, so the app should
        // refuse it before sending anything.
        val activity = startMobilePay("no-email", MobilePayJourney.login("no-email", "not an email"))
        waitUntil("dialog") { dialogMessage()?.startsWith("Please check you") == true }
        // No token is stored because no login request went out.
        assertNull(SelbezaApplication.token)
        // Navigation stays on the SSO screen behind the dialog.
        assertEquals(R.id.ssoFragment, MobilePayJourney.nav(activity).currentDestination?.id)
    }
}
