/*
 * Robolectric tests of the card-based screens. NBAHomeActivity and CardListActivity load a cards
 * XML for a path from the StubServer and bind each card's feed into a RecyclerView. The tests
 * scroll through that list and collect the texts shown. setUp adds four extra routes once, guarded
 * by a class lock and a companion flag, and later tests reuse them. The helpers share one pattern:
 * idle the main looper, force an exact 1080 by 1920 measure and layout, and sleep briefly, so
 * feeds arriving off the main thread get bound into rows.
 */
package com.belravel.nba.mobile.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.fanmaker.FanMakerActivity
import com.belravel.integrations.ticketmaster.activity.TicketmasterPreRetailLauncherActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity
import com.belravel.nba.mobile.infogate.AuthInfoGateLandingActivity
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nfl.chiefs.R
import com.belravel.nflkcar.PermissionGateActivity
import com.belravel.vrplayer.CardboardActivity
import com.fanmaker.sdk.FanMakerSDK
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import verticalVideo.VerticalVideoActivity_Impl_nfl

/**
 * The home and card pages load their cards XML and card feeds from the stand-in server and show
 * them; the home's links reach every registered feature.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeCardsTest {

    @Before
    fun setUp() {
        val server = StubServer.start()
        // PicassoProvider is registered under the authority derived from the app's package, so
        // card images can load through Picasso.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.belravel.nfl.chiefs.com.squareup.picasso")
        // The class lock and the companion flag ensure the routes are added only once, even though
        // setUp runs before every test.
        synchronized(HomeCardsTest::class.java) {
            if (!testRoutes) {
                testRoutes = true
                // Answers with HTTP 500 and an Error body carrying a user message. It serves as
                // the feed of the broken card.
                server.route("/home/Test/Broken") { StubServer.send(it, 500, "text/xml",
                    "<Error><UserMessage><Title>Feed down</Title><Content>Try later.</Content></UserMessage></Error>") }
                // Card paths are relative to /home: the first card's feed /Test/Broken is served
                // by the /home/Test/Broken route and must drop out of the list. The second card's
                // /Schedule feed must stay.
                server.route("/home/Test/Page") { StubServer.send(it, 200, "text/xml", """
                    <Response><Cards>
                      <Card Type="Single" ContentType="Standings"><AnalyticsID>BROKEN</AnalyticsID>
                        <Parameters><Path>/Test/Broken</Path></Parameters><Header><Title>Broken standings</Title></Header></Card>
                      <Card Type="Single" ContentType="Schedule"><AnalyticsID>OK</AnalyticsID>
                        <Parameters><Path>/Schedule</Path></Parameters><Style><Presets><Preset>D19</Preset></Presets></Style></Card>
                    </Cards></Response>""".trimIndent()) }
                // A page with one schedule card, whose feed is /Test/Game.
                server.route("/home/Test/Plain") { StubServer.send(it, 200, "text/xml", """
                    <Response><Cards>
                      <Card Type="Single" ContentType="Schedule"><AnalyticsID>PLAIN_GAME</AnalyticsID>
                        <Parameters><Path>/Test/Game</Path></Parameters><Style><Presets><Preset>D19</Preset></Presets></Style></Card>
                    </Cards></Response>""".trimIndent()) }
                // A game whose single button has a URL but neither a title nor an image.
                // aGameWhoseButtonHasNeitherTitleNorImageIsShown loads it through /Test/Plain.
                server.route("/home/Test/Game") { StubServer.send(it, 200, "text/xml", """
                    <Response><Game Id="g3" Type="SCHEDULED" Home="true"><Week>WEEK 3</Week><Date>2026-09-27T17:00:00Z</Date>
                      <Team><TriCode>KC</TriCode></Team><Opponent><TriCode>DEN</TriCode></Opponent>
                      <Buttons><Button><URL>yc://feature/HOME</URL></Button></Buttons></Game></Response>""".trimIndent()) }
            }
        }
    }

    @Test
    fun launcherShowsTheHomeCardsAndAButtonOpensItsFeature() {
        val activity = Robolectric.buildActivity(NBAHomeActivity::class.java).setup().get()
        val texts = allTexts(activity)
        assertTrue(texts.containsAll(listOf("Latest News", "Chiefs open camp with a full roster", "NEWS", "Next Game", "BAL", "Tickets")))
        assertEquals("Chiefs", activity.title.toString())
        // The regex must match the whole text: a July day from 20 to 29, then any hour on the hour
        // with AM or PM, for example "Jul 24, 7:00 PM".
        assertTrue("a media card shows its item's date", texts.any { Regex("Jul 2\\d, \\d+:00 [AP]M").matches(it) })
        // A width above zero shows that the title view was laid out across the card rather than
        // left collapsed.
        assertTrue("the standings title takes the card's width", findText(activity, "AFC West").width > 0)

        val button = findText(activity, "All news")
        // Clicking the card button starts CardListActivity, with the card's path and title passed
        // as extras.
        button.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CardListActivity::class.java.name, started.component!!.className)
        assertEquals("/Cards/News", started.getStringExtra(CardListActivity.LOADING_PATH))
        assertEquals("News", started.getStringExtra(CardListActivity.ACTIVITY_TITLE))
    }

    @Test
    fun eachHolderFamilyBindsItsData() {
        // All families are checked against one pass over the home. Each map key only names the
        // family in the failure message.
        val home = allTexts(Robolectric.buildActivity(NBAHomeActivity::class.java).setup().get())
        val expected = mapOf(
            "schedule H10" to "KC @ LV", "standings" to "Kansas City", "event H2" to "Red Friday pep rally",
            "event carousel H5" to "Training camp open practice", "roster F43" to "Pick your favorite players",
            "player stats F18" to "Texas Tech", "player bio F19" to "Two-time league MVP and the leader of the offense.",
            "coach F18C" to "28 years", "cheerleader G11" to "Dance teacher", "cheerleader F19L" to "Third-year veteran of the squad.",
            "sport F30S" to "Swimming", "medal count E24S" to "Medal count", "medalists E25" to "R. Mason",
            "push toggle G53" to "Breaking news", "repeated media A2" to "Injury report: three players return")
        expected.forEach { (family, text) -> assertTrue("$family shows \"$text\"", text in home) }

        // The player and people holders are checked on the /Cards/Players page, where those cards
        // live.
        val players = allTexts(page("/Cards/Players"))
        listOf("Alex Carter", "September 17, 1995", "Tyler, Texas", "Sports", "Two-time league MVP and the leader of the offense.",
            "Sam Brooks", "Final scores only").forEach { assertTrue("players page shows \"$it\"", it in players) }
    }

    @Test
    fun aCardWhoseFeedFailsLeavesTheListAndAPageThatFailsSaysWhy() {
        val activity = page("/Test/Page")
        val texts = allTexts(activity)
        // The failed card is removed together with its header title, while the schedule card's
        // WEEK 17 text stays.
        assertFalse("the failed card and its header are gone", "Broken standings" in texts)
        assertTrue("the other card stays", "WEEK 17" in texts)

        // No route serves this path. The page reports the failure in a dialog, which the next loop
        // waits for.
        page("/Test/Missing")
        var rounds = 0
        // rounds++ < 200 caps the wait at 200 single settle rounds of about 25 ms each.
        while (ShadowDialog.getLatestDialog() == null && rounds++ < 200) settleFor(1)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("There is no content at /Test/Missing.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun aGameWhoseButtonHasNeitherTitleNorImageIsShown() {
        // The game must still bind and show its week, even with a button that has no title and no
        // image.
        assertTrue("WEEK 3" in allTexts(page("/Test/Plain")))
    }

    @Test
    fun signingInShowsTheUsersNameInTheWelcomeOfTheProfileCard() {
        val activity = Robolectric.buildActivity(NBAHomeActivity::class.java).setup().get()
        assertFalse("Welcome, Jordan!" in allTexts(activity))
        BelravelAccountManager.signIn("jordan@example.com", "arrowhead")
        try {
            // The welcome text appears on the same activity after sign-in, without the activity
            // being rebuilt. The finally block signs out even if the assertion fails.
            assertTrue("Welcome, Jordan!" in allTexts(activity))
        } finally {
            YinzThirdPartyIntegrationManager.setLoginStatus(false, null)
        }
    }

    @Test
    fun onboardingShowsOverTheHomeOnceItsConfigArrivesAndNotAgainWhenDone() {
        val homeScreen = Robolectric.buildActivity(NBAHomeActivity::class.java).setup()
        val home = homeScreen.get()
        var started: Intent? = null
        // Up to 100 rounds of 25 ms, idling the looper each time, because onboarding is started
        // only once its config has arrived.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(home).nextStartedActivity
            // Starts queued by the home are taken one by one and ignored until the onboarding
            // start is found.
            if (started?.component?.className == ModernOnboardingActivity::class.java.name) break
            Thread.sleep(25)
        }
        assertEquals(ModernOnboardingActivity::class.java.name, started?.component?.className)

        // Drains the queue of started activities, so the check at the end sees only starts made
        // after this point.
        while (shadowOf(home).nextStartedActivity != null) continue
        val onboarding = Robolectric.buildActivity(ModernOnboardingActivity::class.java, started).setup().get()
        // Get Started must request POST_NOTIFICATIONS, and Done then finishes the onboarding.
        find(onboarding.window.decorView, "Get Started")!!.performClick()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(onboarding).lastRequestedPermission.requestedPermissions.toList())
        find(onboarding.window.decorView, "Done")!!.performClick()
        assertTrue(onboarding.isFinishing)

        // Drains again, so any start left by the finished onboarding does not count against the
        // second home.
        while (shadowOf(home).nextStartedActivity != null) continue
        val againScreen = Robolectric.buildActivity(NBAHomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // With onboarding done, the second home starts nothing.
        assertEquals(null, shadowOf(againScreen.get()).nextStartedActivity)
        // Both homes' card loads are still under way; closing the homes cancels them, so that no
        // answer lands in the next test after Robolectric has reset.
        againScreen.pause().stop().destroy()
        homeScreen.pause().stop().destroy()
    }

    @Test
    fun everyRegisteredFeatureOpensFromTheHomeMenu() {
        // All three consents are set, so consent-gated features open instead of prompting.
        YCConsentManager.getInstance(RuntimeEnvironment.getApplication()).setConsents(true, true, true, RuntimeEnvironment.getApplication())
        val home = Robolectric.buildActivity(NBAHomeActivity::class.java).setup().get()
        // The result is ignored. The call only lets the feeds load and the list settle before
        // titles are searched.
        allTexts(home)
        // A linked map keeps the clicks in the listed order.
        val expected = linkedMapOf(
            "Stories" to VerticalVideoActivity_Impl_nfl::class.java, "Game Center" to BoxScoreActivity::class.java,
            "Stadium in VR" to CardboardActivity::class.java, "Rewards" to FanMakerActivity::class.java,
            "Face paint in AR" to PermissionGateActivity::class.java, "My tickets" to WebActivity::class.java,
            "Buy tickets" to WebActivity::class.java, "Upcoming events" to TicketmasterPreRetailLauncherActivity::class.java,
            "Gate entry" to WebActivity::class.java)
        val opened = HashMap<String, Intent>()
        expected.forEach { (title, cls) ->
            var target = findText(home, title)
            // A title view is often not clickable itself, so the loop climbs to its nearest
            // clickable ancestor.
            while (!target.isClickable && target.parent is View) target = target.parent as View
            target.performClick()
            var started = shadowOf(home).nextStartedActivity
            // Onboarding starts can be queued among a click's starts. They are skipped to reach
            // the feature's own activity.
            while (started?.component?.className == ModernOnboardingActivity::class.java.name) started = shadowOf(home).nextStartedActivity
            assertEquals(title, cls.name, started?.component?.className)
            opened[title] = started!!
        }
        assertEquals("g2026-01", opened["Game Center"]!!.getStringExtra("YinzMenuActivity id param"))
        // The gate entry link passes its full URL to WebActivity in the url extra.
        assertEquals("http://127.0.0.1:8765/home/Web/gate", opened["Gate entry"]!!.getStringExtra("YinzMenuActivity url param"))

        // The VR activity is built from the intent the home started. Its texts are read from the
        // window, because it has no card list.
        val vr = Robolectric.buildActivity(CardboardActivity::class.java, opened["Stadium in VR"]).setup().get()
        val texts = HashSet<String>().also { collect(vr.window.decorView, it) }
        assertTrue(texts.toString(), texts.containsAll(listOf("Stadium in VR", "A 360° walk from the tunnel to midfield.")))
    }

    @Test
    fun eventAndPlayerPagesShowTheItemOfTheirId() {
        // The item is chosen by the id extra. Id e99 below has no content, and its load ends in
        // the error dialog naming /Events/Detail.
        val event = Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("YinzMenuActivity id param", "e6")).setup().get()
        assertTrue("Family day" in allTexts(event))

        val player = Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.getIntent(RuntimeEnvironment.getApplication(), "10")).setup().get()
        assertTrue(allTexts(player).containsAll(listOf("Chris Hall", "Eugene, Oregon")))

        Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("YinzMenuActivity id param", "e99")).setup().get()
        // 40 settle rounds, about a second, for the failed load and its dialog to appear.
        settleFor(40)
        assertEquals("There is no content at /Events/Detail.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun fanMakerAsksAGuestToSignInThenOpensWithTheirTicketingId() {
        val app = RuntimeEnvironment.getApplication()
        YCConsentManager.getInstance(app).setConsents(true, true, true, app)
        val guest = Robolectric.buildActivity(FanMakerActivity::class.java).setup().get()
        try {
            // A guest opening FanMakerActivity is first sent to the sign-in screen.
            val signIn = shadowOf(app).nextStartedActivity
            assertEquals(AuthInfoGateLandingActivity::class.java.name, signIn?.component?.className)
            val signInScreen = Robolectric.buildActivity(AuthInfoGateLandingActivity::class.java, signIn).setup()
            // The user signs in while the sign-in screen is up, then that screen is closed. The
            // waiting FanMakerActivity is expected to continue and add its fragment.
            BelravelAccountManager.signIn("jordan@example.com", "arrowhead")
            signInScreen.pause().stop().destroy()
            // Up to 400 rounds of about 25 ms each for the fragment to be added.
            for (i in 0 until 400) {
                if (guest.supportFragmentManager.findFragmentById(R.id.fanmaker_fragment_container) != null) break
                settleFor(1)
            }
            assertNotNull(guest.supportFragmentManager.findFragmentById(R.id.fanmaker_fragment_container))
            // The ticketing id from the signed-in profile is handed to FanMakerSDK.
            assertEquals("TM-556677", FanMakerSDK.ticketmasterID)
            // A second FanMakerActivity opened as a member shows the fragment straight away,
            // without the sign-in step.
            val member = Robolectric.buildActivity(FanMakerActivity::class.java).setup().get()
            assertNotNull(member.supportFragmentManager.findFragmentById(R.id.fanmaker_fragment_container))
        } finally {
            YinzThirdPartyIntegrationManager.setLoginStatus(false, null)
        }
    }

    @Test
    fun fanMakerSendsASignedInMembersTicketingId() {
        val app = RuntimeEnvironment.getApplication()
        YCConsentManager.getInstance(app).setConsents(true, true, true, app)
        BelravelAccountManager.signIn("jordan@example.com", "arrowhead")
        // A blank id is set first, so only a new write of the member's id can make the check pass.
        FanMakerSDK.setTicketmasterID(" ")
        try {
            val member = Robolectric.buildActivity(FanMakerActivity::class.java).setup().get()
            assertNotNull(member.supportFragmentManager.findFragmentById(R.id.fanmaker_fragment_container))
            for (i in 0 until 400) {
                if (FanMakerSDK.ticketmasterID == "TM-556677") break
                settleFor(1)
            }
            assertEquals("TM-556677", FanMakerSDK.ticketmasterID)
        } finally {
            YinzThirdPartyIntegrationManager.setLoginStatus(false, null)
        }
    }

    @Test
    fun aPlayerAlertOfADeviceNotYetRegisteredSavesItsTagAndOptsInOnceNotificationsAreAllowed() {
        // Clears stored push state, so the device counts as not yet registered and no tags are
        // saved.
        BetterC2DMManager.clearState()
        val players = page("/Cards/Players")
        allTexts(players)
        // The switch sits in the row around the label and is found through the label's parent.
        val offers = findText(players, "Ticket offers").parent as View
        offers.findViewById<View>(R.id.card_push_tag_toggle).performClick()
        // Without the permission granted, the toggle requests POST_NOTIFICATIONS and still saves
        // the tag.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(players).lastRequestedPermission.requestedPermissions.toList())
        assertTrue("the tag is saved as the switch shows it", "tickets" in BetterC2DMManager.getAllTags())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val breaking = findText(players, "Breaking news").parent as View
        // With the permission granted, toggling Breaking news sets HAS_OPTED_IN. The breaking tag
        // is expected to be absent from the saved tags afterwards.
        breaking.findViewById<View>(R.id.card_push_tag_toggle).performClick()
        assertTrue("a device whose notifications are allowed opts in", BetterC2DMManager.HAS_OPTED_IN)
        assertFalse("breaking" in BetterC2DMManager.getAllTags())
    }

    /**
     * One round is a main-looper idle followed by a 25 ms sleep. The polling loops in these tests
     * count in these rounds.
     */
    private fun settleFor(rounds: Int) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * Opens CardListActivity for a path relative to the server's /home routes, so
     * page("/Test/Page") is served by /home/Test/Page.
     */
    private fun page(path: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW).putExtra(CardListActivity.LOADING_PATH, path)
        return Robolectric.buildActivity(CardListActivity::class.java, intent).setup().get()
    }

    /** Lets the feeds arrive, then scrolls through the whole list and collects every text shown. */
    private fun allTexts(activity: Activity): Set<String> {
        val list = activity.findViewById<RecyclerView>(R.id.card_activity_recycler_view)
        // 80 settle rounds, a little over two seconds, for the feeds to arrive before scrolling
        // starts.
        settle(list, 80)
        val texts = HashSet<String>()
        // Scrolling to each position in turn makes the RecyclerView bind that row, so texts from
        // rows that are never on screen together are still collected. The set drops repeated
        // texts.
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
        // The failure message lists every text found, which means scanning the whole list again.
        throw AssertionError("no view shows $text: " + allTexts(activity))
    }

    private fun settle(list: RecyclerView, rounds: Int) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            // An exact measure and layout each round makes the RecyclerView lay out and bind the
            // rows for its current scroll position.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            Thread.sleep(25)
        }
        // A final idle runs any work posted by the last layout.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun collect(view: View, into: MutableSet<String>) {
        // Views that are not VISIBLE are skipped together with their children, so hidden
        // placeholders add no texts.
        if (view.visibility != View.VISIBLE) return
        // Empty texts are not added.
        if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun find(view: View, text: String): View? {
        // Matches the whole text exactly, searching depth-first. The first matching view wins.
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    companion object {
        /**
         * Kept in the companion because JUnit creates a new instance for each test. It is set once
         * the routes have been added.
         */
        private var testRoutes = false
    }
}
