/*
 * Checks the mobile pay module's card form and card list through MobilePayJourney's helpers
 * against the stub server. Each test signs in a new customer under its own name. The form's errors
 * are read from the dialog it shows. The list is read by laying out the recycler and turning each
 * row into a short string. The cached card list is checked alongside the screen, which shows that
 * a rejected form saves nothing and that a deletion reaches the cache.
 */
package com.selbeza.mobilepay

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.selbeza.mobilepay.MobilePayJourney.click
import com.selbeza.mobilepay.MobilePayJourney.confirmDialog
import com.selbeza.mobilepay.MobilePayJourney.dialogMessage
import com.selbeza.mobilepay.MobilePayJourney.fillCard
import com.selbeza.mobilepay.MobilePayJourney.firstCardThenHub
import com.selbeza.mobilepay.MobilePayJourney.signInWithNewPin
import com.selbeza.mobilepay.MobilePayJourney.type
import com.selbeza.mobilepay.MobilePayJourney.waitFor
import com.selbeza.mobilepay.MobilePayJourney.waitUntil
import com.selbeza.mobilepay.hub.HubActivity
import com.selbeza.mobilepay.register.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MobilePayCardsTest {

    /**
     * Taps the hub's method button and waits for navigation to reach the card list before
     * returning that list's recycler.
     */
    private fun openCardList(hub: HubActivity): RecyclerView {
        click(hub, R.id.button_to_method)
        waitFor(hub, R.id.cardListFragment)
        return hub.findViewById(R.id.recycler)
    }

    /** The rows as "last four digits" plus "*" for the default card, in list order. */
    private fun rows(hub: Activity, recycler: RecyclerView): List<String> {
        // Idles the main looper first so pending adapter updates land, then measures and lays out
        // the recycler at a fixed 1000 by 2000 size. Without the layout no view holders exist, and
        // the !! below would fail.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        // For example, a default card ending 1111 reads "1111*", and another card ending 0004
        // reads "0004".
        return (0 until recycler.adapter!!.itemCount).map { i ->
            val row = recycler.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.card_number_text_i).text.toString() +
                if (row.findViewById<TextView>(R.id.default_text).visibility == android.view.View.VISIBLE) "*" else ""
        }
    }

    @Test
    fun aBadCardNumberIsRejectedAndAGoodOneShowsInTheCardList() {
        val signIn = signInWithNewPin("add-card")
        // Letters inside the number must bring up a dialog and leave nothing in the cache.
        fillCard(signIn, "4111 1111 abcd 1111")
        click(signIn, R.id.card_details_button)
        assertEquals("Card number should only contain numbers.", dialogMessage())
        assertNull(Card.fromCache())

        val hub = firstCardThenHub(signIn)
        val recycler = openCardList(hub)
        // The list loads asynchronously, so the count is awaited before the rows are read. The
        // single card added during onboarding must be the default.
        waitUntil("one card") { recycler.adapter!!.itemCount == 1 }
        assertEquals(1, rows(hub, recycler).size)
        assertTrue(rows(hub, recycler)[0].endsWith("*"))
    }

    @Test
    fun makingAnotherCardDefaultAndDeletingOneChangeTheList() {
        val hub = firstCardThenHub(signInWithNewPin("default-delete"))
        var recycler = openCardList(hub)
        click(hub, R.id.add_card_button)
        waitFor(hub, R.id.cardDetailsFragment)
        fillCard(hub, "5500000000000004")
        click(hub, R.id.card_details_button)
        waitFor(hub, R.id.cardListFragment)
        waitUntil("two cards") { recycler.adapter!!.itemCount == 2 }
        val before = rows(hub, recycler)
        // Splits the rows into the current default with its star stripped and the other card. For
        // example, ["1111*", "0004"] gives first "1111" and second "0004".
        val (first, second) = before.first { it.endsWith("*") }.trimEnd('*') to before.first { !it.endsWith("*") }

        // Make the second card the default.
        recycler.findViewHolderForAdapterPosition(before.indexOf(second))!!.itemView.performClick()
        waitFor(hub, R.id.cardDetailsFragment)
        click(hub, R.id.card_make_default_button)
        confirmDialog()
        waitFor(hub, R.id.paymentSuccessSplash2)
        waitFor(hub, R.id.cardListFragment)
        // The list fragment comes back after the splash, so the recycler is looked up again
        // instead of reusing the earlier one.
        recycler = hub.findViewById(R.id.recycler)
        // The new default must move to the top with its star, and the old default must follow it
        // without one.
        waitUntil("new default") { rows(hub, recycler) == listOf("$second*", first) }

        // Delete the first card.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor(hub, R.id.cardDetailsFragment)
        // For the card at position 1, which is no longer the default, the details button reads
        // DELETE.
        assertEquals("DELETE", MobilePayJourney.buttonText(hub, R.id.card_details_button))
        click(hub, R.id.card_details_button)
        confirmDialog()
        waitFor(hub, R.id.paymentSuccessSplash2)
        waitFor(hub, R.id.cardListFragment)
        recycler = hub.findViewById(R.id.recycler)
        waitUntil("one card left") { rows(hub, recycler) == listOf("$second*") }
        // The cache must hold only the new default, compared by its last four digits.
        assertEquals(listOf(second), Card.fromCache()!!.map { it.cardNumber.takeLast(4) })
    }

    @Test
    fun cardFormRules() {
        val signIn = signInWithNewPin("card-rules")
        // Each rejection starts from a valid form, overwrites one field, submits, and expects that
        // field's dialog message, so only one rule fails at a time.
        fun reject(field: Int, value: String, message: String) {
            fillCard(signIn, "4111111111111111")
            type(signIn, field, value)
            click(signIn, R.id.card_details_button)
            assertEquals(message, dialogMessage())
        }
        reject(R.id.cnumber_entry, "", "Please provide a card number.")
        reject(R.id.name_entry, "", "Please provide a name.")
        // The month field refuses what is no month as it is typed.
        reject(R.id.exp_month_entry, "13", "Please provide an expiry month.")
        reject(R.id.exp_month_entry, "12345678901", "Please provide an expiry month.")
        // The values 13 and the eleven-digit one read as no month at all. A single digit gets the
        // different "valid expiry month" message.
        reject(R.id.exp_month_entry, "1", "Please provide a valid expiry month.")
        reject(R.id.exp_year_entry, "2", "Please provide a valid expiry year")
        // The year 20 is read as already past, so the future-date check refuses it rather than the
        // format check.
        reject(R.id.exp_year_entry, "20", "Please provide expiry date that is in the future.")
        reject(R.id.cvc_entry, "12", "Please provide a valid cvc number")
        reject(R.id.cvc_entry, "12a", "cvc should only contain numbers.")
        reject(R.id.zipcode_entry, "", "Please provide a zipcode.")
        fillCard(signIn, "4111111111111111")
        // Unticking the terms box after a valid fill leaves it as the only fault on the form.
        signIn.findViewById<android.widget.CheckBox>(R.id.terms_checkbox).isChecked = false
        click(signIn, R.id.card_details_button)
        assertEquals("Please agree to the terms and conditions.", dialogMessage())
        // A card that runs out at the end of this month is still good.
        fillCard(signIn, "4111111111111111")
        // Month and year are formatted from the current clock as two-digit MM and yy, the form the
        // fields take. Submitting must reach the success splash.
        type(signIn, R.id.exp_month_entry, java.text.SimpleDateFormat("MM").format(java.util.Date()))
        type(signIn, R.id.exp_year_entry, java.text.SimpleDateFormat("yy").format(java.util.Date()))
        click(signIn, R.id.card_details_button)
        waitFor(signIn, R.id.paymentSuccessSplash2)
    }
}
