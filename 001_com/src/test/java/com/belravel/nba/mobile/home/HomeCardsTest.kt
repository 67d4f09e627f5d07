package com.belravel.nba.mobile.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nfl.chiefs.R
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The home and card pages load their cards XML and card feeds from the stand-in server and show them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeCardsTest {

    @Before
    fun setUp() {
        val server = StubServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.belravel.nfl.chiefs.com.squareup.picasso")
        synchronized(HomeCardsTest::class.java) {
            if (!testRoutes) {
                testRoutes = true
                server.route("/home/Test/Broken") { StubServer.send(it, 500, "text/xml",
                    "<Error><UserMessage><Title>Feed down</Title><Content>Try later.</Content></UserMessage></Error>") }
                server.route("/home/Test/Page") { StubServer.send(it, 200, "text/xml", """
                    <Response><Cards>
                      <Card Type="Single" ContentType="Standings"><AnalyticsID>BROKEN</AnalyticsID>
                        <Parameters><Path>/Test/Broken</Path></Parameters><Header><Title>Broken standings</Title></Header></Card>
                      <Card Type="Single" ContentType="Schedule"><AnalyticsID>OK</AnalyticsID>
                        <Parameters><Path>/Schedule</Path></Parameters><Style><Presets><Preset>D19</Preset></Presets></Style></Card>
                    </Cards></Response>""".trimIndent()) }
            }
        }
    }

    @Test
    fun launcherShowsTheHomeCardsAndAButtonOpensItsFeature() {
        val activity = Robolectric.buildActivity(NBAHomeActivity::class.java).setup().get()
        val texts = allTexts(activity)
        assertTrue(texts.containsAll(listOf("Latest News", "Chiefs open camp with a full roster", "NEWS", "Next Game", "BAL", "Tickets")))

        val button = findText(activity, "All news")
        button.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CardListActivity::class.java.name, started.component!!.className)
        assertEquals("/Cards/News", started.getStringExtra(CardListActivity.LOADING_PATH))
        assertEquals("News", started.getStringExtra(CardListActivity.ACTIVITY_TITLE))
    }

    @Test
    fun eachHolderFamilyBindsItsData() {
        val home = allTexts(Robolectric.buildActivity(NBAHomeActivity::class.java).setup().get())
        val expected = mapOf(
            "schedule H10" to "KC @ LV", "standings" to "Kansas City", "event H2" to "Red Friday pep rally",
            "event carousel H5" to "Training camp open practice", "roster F43" to "Pick your favorite players",
            "player stats F18" to "Texas Tech", "player bio F19" to "Two-time league MVP and the leader of the offense.",
            "coach F18C" to "28 years", "cheerleader G11" to "Dance teacher", "cheerleader F19L" to "Third-year veteran of the squad.",
            "sport F30S" to "Swimming", "medal count E24S" to "Medal count", "medalists E25" to "R. Mason",
            "push toggle G53" to "Breaking news", "repeated media A2" to "Injury report: three players return")
        expected.forEach { (family, text) -> assertTrue("$family shows \"$text\"", text in home) }

        val players = allTexts(page("/Cards/Players"))
        listOf("Alex Carter", "September 17, 1995", "Tyler, Texas", "Sports", "Two-time league MVP and the leader of the offense.",
            "Sam Brooks", "Final scores only").forEach { assertTrue("players page shows \"$it\"", it in players) }
    }

    @Test
    fun aCardWhoseFeedFailsLeavesTheListAndAPageThatFailsSaysWhy() {
        val activity = page("/Test/Page")
        val texts = allTexts(activity)
        assertFalse("the failed card and its header are gone", "Broken standings" in texts)
        assertTrue("the other card stays", "WEEK 17" in texts)

        page("/Test/Missing")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("There is no content at /Test/Missing.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    private fun page(path: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW).putExtra(CardListActivity.LOADING_PATH, path)
        return Robolectric.buildActivity(CardListActivity::class.java, intent).setup().get()
    }

    /** Lets the feeds arrive, then scrolls through the whole list and collects every text shown. */
    private fun allTexts(activity: Activity): Set<String> {
        val list = activity.findViewById<RecyclerView>(R.id.card_activity_recycler_view)
        settle(list, 80)
        val texts = HashSet<String>()
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            settle(list, 2)
            collect(list, texts)
        }
        return texts
    }

    private fun findText(activity: Activity, text: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.card_activity_recycler_view)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            settle(list, 2)
            find(list, text)?.let { return it }
        }
        throw AssertionError("no view shows $text: " + allTexts(activity))
    }

    private fun settle(list: RecyclerView, rounds: Int) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun collect(view: View, into: MutableSet<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    companion object {
        private var testRoutes = false
    }
}
