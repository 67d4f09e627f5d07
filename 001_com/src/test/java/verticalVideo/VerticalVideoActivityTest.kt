/*
 * Robolectric tests of the vertical video activity, run against the story feed served by
 * StubServer. feed() starts the server and parses its reply into stories. The playback test turns
 * the first story's link into an intent, starts the activity and waits for the story to load. It
 * then drives the main looper's clock and records every selected page with its uptime. The second
 * test checks how story times are parsed.
 */
package verticalVideo

import android.os.Looper
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.xml.NodeFactory
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.example.verticalvideo.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import verticalVideo.carousel.Stories
import java.time.Duration
import java.time.Instant

/** A story of the stand-in's stories feed opens from its link and plays its pages one after another. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class VerticalVideoActivityTest {

    /**
     * Starts the stub server, requests the resolver's base URL with no parameters, and parses the
     * reply bytes into stories; both tests call this first.
     */
    private fun feed(): Stories {
        StubServer.start()
        val connection = ConnectionFactory.getConnectionNoParameters(VerticalVideoResolver.getBaseUrl(RuntimeEnvironment.getApplication()))
        return Stories(NodeFactory.nodeFromBytes(connection.data))
    }

    @Test
    fun aStoryPlaysItsPagesByTheirDurationsThenOpensTheNextStory() {
        val app = RuntimeEnvironment.getApplication()
        val first = feed().stories[0]
        // The resolver builds the intent without launching it, so Robolectric can start the
        // activity from that intent.
        val intent = YCUrlResolver.get().intentForUrl(first.getStoryUrl(), app, URLResolver.LaunchType.DO_NOT_LAUNCH)
        val controller = Robolectric.buildActivity(VerticalVideoActivity_Impl_nfl::class.java, intent).setup()
        val activity = controller.get()
        // Polls for the loaded story for up to 15 s of real time; each pass runs the main looper's
        // due tasks and then sleeps 20 ms. On timeout the adapter assertion below fails.
        val end = System.currentTimeMillis() + 15000
        while (activity.story.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Advances the looper clock by 50 ms so work posted after the load runs before the
        // progress items are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.story_progress).adapter!!.itemCount)
        val shown = mutableListOf<Pair<Int, Long>>()
        // Under Robolectric's paused looper, uptimeMillis follows the looper clock, so the
        // recorded gaps are emulated milliseconds.
        activity.selectedPage.observeForever { shown.add(it to SystemClock.uptimeMillis()) }
        // Steps 100 ms at a time until the activity finishes; the ten-entry cap ends the loop if
        // it never does.
        while (!activity.isFinishing && shown.size < 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Entry 3 is recorded when the last of the three pages ends, and its time closes page 2's
        // span.
        assertEquals(listOf(0, 1, 2, 3), shown.map { it.first })
        // Each page shows for its own duration; the emulated screen's frames add up to a fifth.
        listOf(4000, 3000, 5000).forEachIndexed { page, duration ->
            val shownFor = shown[page + 1].second - shown[page].second
            // Page 0 (4000 ms) passes for spans from 4000 up to 4799 ms; the upper bound is
            // exclusive.
            assertTrue("page $page shown for $shownFor ms", shownFor >= duration && shownFor < duration * 1.2)
        }
        // The intent the activity started after its last page is read back through the shadow.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("s2", next.getStringExtra(VerticalVideoResolver.QUERYPARAM_uuid))
        // runBlocking waits for the suspend read-state query; the story must be marked read once
        // it has played.
        assertTrue(runBlocking { first.getItemIsRead(app) })
    }

    @Test
    fun storyTimesWithAFractionAreReadAsUtc() {
        // stories[0] has a whole-second time and stories[2] has a fraction; both must equal the
        // UTC instant in epoch milliseconds.
        val stories = feed().stories
        assertEquals(Instant.parse("2026-08-25T12:00:00Z").toEpochMilli(), stories[0].getLastUpdatedDate().time)
        assertEquals(Instant.parse("2026-08-20T09:15:30.250Z").toEpochMilli(), stories[2].getLastUpdatedDate().time)
    }
}
