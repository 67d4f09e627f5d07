/*
 * Opens the injury screen for a week through its intent, waits for the list to fill, then reads
 * each adapter row as the flat list of texts its view contains. The filled week checks the heading
 * row, the team and player order, and that header clicks reorder only that team's players. The
 * empty week checks that a single message row is shown.
 */
package com.belravel.nba.mobile.injury

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.belravel.nba.mobileapp.databinding.InjuryActivityBinding
import com.belravel.nfl.chiefs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The injury report of a week from the stand-in: teams with their players; a header click sorts that team's players. */
@RunWith(RobolectricTestRunner::class)
class InjuryActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
    }

    @Test
    fun weekReportShowsEachTeamAndAHeaderClickSortsItsPlayers() {
        val activity = open("1")
        val binding = InjuryActivityBinding.bind(activity.findViewById(R.id.injury_frame))
        // Once the data has arrived, the frame holds the list as its first child, which open()
        // waited for.
        val list = binding.injuryFrame.getChildAt(0) as ListView
        assertEquals("Week 1 report, updated Wed, Sep 9 9:00 PM", rows(list)[0][0])
        assertEquals(listOf("Kansas City", "87 Marcus Lane", "54 Dev Ortega", "22 Ash Whitfield", "Baltimore", "11 Rory Banks"), names(list))

        // Position 1 is the first team's header row, right after the report heading. A fresh view
        // is built for it so its click handlers can be used directly.
        val header = list.adapter.getView(1, null, list)
        header.findViewById<View>(R.id.injury_row_header_fri).performClick()
        // Sorting by the Friday column turns the order 87, 54, 22 into 54, 22, 87. Clicking the
        // team name then restores the original order.
        assertEquals(listOf("54 Dev Ortega", "22 Ash Whitfield", "87 Marcus Lane"), names(list).subList(1, 4))
        header.findViewById<View>(R.id.injury_team).performClick()
        assertEquals(listOf("87 Marcus Lane", "54 Dev Ortega", "22 Ash Whitfield"), names(list).subList(1, 4))
    }

    @Test
    fun weekWithoutReportSaysNoInjuries() {
        val list = open("9").findViewById<ViewGroup>(R.id.injury_frame).getChildAt(0) as ListView
        assertEquals(listOf(listOf("No injuries reported.")), rows(list))
    }

    private fun open(week: String): InjuryActivity {
        val intent = InjuryActivity.createIntent(RuntimeEnvironment.getApplication(), 2, week)
        val activity = Robolectric.buildActivity(InjuryActivity::class.java, intent).setup().get()
        // Polls for up to five seconds, idling the main looper so the loaded data is delivered,
        // until the frame holds a list with at least one row. On timeout it returns anyway and the
        // assertions fail.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val frame = activity.findViewById<ViewGroup>(R.id.injury_frame)
            if (frame.childCount > 0 && (frame.getChildAt(0) as ListView).adapter.count > 0) break
            Thread.sleep(20)
        }
        return activity
    }

    private fun rows(list: ListView) = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }

    /** Team names and player lines, in table order. */
    private fun names(list: ListView) = rows(list).drop(1).map { it[0] }

    /**
     * Walks the view depth first, in child order. EditText and Button extend TextView, so they
     * count as text, and views that are neither give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
