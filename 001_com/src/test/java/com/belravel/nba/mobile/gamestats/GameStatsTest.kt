/*
 * Loads ScoresActivity and BoxScoreActivity against StubServer data and checks what their rows
 * show. It also checks that clicking a score row starts BoxScoreActivity with that game's id
 * extra. A GAME_STATS feature URL with an id must resolve to that game's box score, and
 * CurrentGameRequest must return the live game. await polls the main looper until a condition
 * holds or five seconds pass. texts flattens any view into its TextView texts in depth-first
 * order.
 */
package com.belravel.nba.mobile.gamestats

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity
import com.belravel.nba.mobile.gamestats.scores.ScoresActivity
import com.belravel.nba.mobile.http.CurrentGameRequest
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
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

/** The scores list and the box score load the stand-in's season; a score row and the home's Game Center link open the box score. */
@RunWith(RobolectricTestRunner::class)
class GameStatsTest {

    @Before
    fun setUp() {
        StubServer.start()
    }

    @Test
    fun scoresListShowsTheDaysGamesAndARowOpensItsBoxScore() {
        val activity = Robolectric.buildActivity(ScoresActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.loading_list)
        await { list.adapter.count > 0 }
        // Each row becomes its list of texts. Row 0 is a date header, and game rows follow with
        // the two team lines first and the status line third.
        val rows = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }
        assertEquals(listOf("Sun, Jan 4, 2026"), rows[0])
        assertEquals(listOf("Kansas City  27", "@ Las Vegas  17"), rows[1].take(2))
        // The live game is found by its score text rather than by a fixed position.
        val live = rows.indexOfFirst { it.contains("Baltimore  10") }
        assertEquals("Q3 8:42 · Home Stadium", rows[live][2])

        list.performItemClick(list.adapter.getView(live, null, list), live, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BoxScoreActivity::class.java.name, started.component!!.className)
        // The game id travels under the "YinzMenuActivity id param" extra key, the same key the
        // home tests read for Game Center.
        assertEquals("g2026-01", started.getStringExtra("YinzMenuActivity id param"))
    }

    @Test
    fun gameCenterLinkShowsThatGamesBoxScoreAndTheCurrentGameIsTheLiveOne() {
        // A bare Activity serves only as the context for resolveUrl.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The id query parameter of the feature URL chooses which game's box score is shown.
        val intent = YCUrlResolver.get().resolveUrl("yc://feature/GAME_STATS?id=g2025-17", home)
        val box = Robolectric.buildActivity(BoxScoreActivity::class.java, intent).setup().get()
        val content = box.findViewById<ViewGroup>(android.R.id.content)
        await { texts(content).isNotEmpty() }
        assertEquals(listOf("Kansas City  27", "Las Vegas  17"), texts(content))

        // call() returns an Rx Observable. toBlocking().first() waits on the test thread for its
        // first item.
        val current = CurrentGameRequest(RuntimeEnvironment.getApplication()).call().toBlocking().first()
        assertEquals("g2026-01", current.id)
        assertEquals("14", current.homeScore)
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 20 ms, repeating until it holds
     * or 5000 ms have passed. The final assert reports a timeout.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("loaded in time", done())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
