/*
 * Exercises the media screen and the MediaItem model. The first test builds the screen from a
 * feature link, waits for the feed, and checks the row types and a heading. It then clicks a
 * video, a news and an audio row in turn, checking that they start the video player, open the web
 * screen, or play inline in a docked bar. The second test checks that an item with several type
 * letters keeps its own letters after another such item is created.
 */
package com.belravel.nba.mobile.media

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.media.list.MediaListAdapter
import com.belravel.nba.mobile.media.list.MediaRow
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nfl.chiefs.R
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer

/** The media list from its link: the stand-in's feed as rows of each kind, and a row opens or plays its item. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MediaActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
        // Registers Picasso's content provider under the application's authority, so Picasso has a
        // context when the rows load images.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.belravel.nfl.chiefs.com.squareup.picasso")
    }

    @Test
    fun theMediaLinkListsTheFeedAndARowOpensItsItem() {
        val app = RuntimeEnvironment.getApplication()
        // DO_NOT_LAUNCH only builds the intent, so the test can start the activity itself. The
        // path parameter is the URL-encoded /Media/List.
        val intent = YCUrlResolver.get().intentForUrl("yc://feature/MEDIA?path=%2FMedia%2FList&title=Media", app, URLResolver.LaunchType.DO_NOT_LAUNCH)
        val activity = Robolectric.buildActivity(MediaActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.loading_list)
        val adapter = list.adapter as MediaListAdapter
        val end = System.currentTimeMillis() + 15000
        // Waits up to 15 seconds for at least two rows, idling the main looper so the loaded feed
        // reaches the adapter.
        while (adapter.count < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val types = (0 until adapter.count).map { adapter.itemAtIndex(it).type }
        assertEquals(listOf(MediaRow.Type.HEADER, MediaRow.Type.VIDEO_LG, MediaRow.Type.NEWS_LG, MediaRow.Type.HEADER,
            MediaRow.Type.NEWS, MediaRow.Type.VIDEO, MediaRow.Type.AUDIO, MediaRow.Type.PHOTOS), types)
        assertEquals("Media", activity.title)
        assertEquals("Latest", adapter.itemAtIndex(3).heading)

        // Position 1 is the large video row. The click starts the player with the item as a
        // serializable extra and also marks the item as read, which is checked by its id.
        list.performItemClick(null, 1, 0)
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(ImaVideoPlayerActivity::class.java.name, video.component!!.className)
        val item = video.getSerializableExtra("Video player activity extra media item") as MediaItem
        assertEquals("Training camp: day one in two minutes", item.title)
        assertTrue(MediaActivity.isItemRead("v4", app))

        // Position 4 is a plain news row, which opens the web screen on a URL under the server's
        // base rather than playing anything.
        list.performItemClick(null, 4, 0)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(StubServer.start().baseUrl() + "/home/Web/n7", web.getStringExtra("YinzMenuActivity url param"))
        assertEquals("Depth chart: who is up, who is down", web.getStringExtra("YinzMenuActivity title param"))

        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // that source. This entry gives the track 4000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.start().baseUrl() + "/home/Audio/a3.mp3?seconds=4"),
            ShadowMediaPlayer.MediaInfo(4000, 0))
        // Position 6 is the audio row, which plays in place, so no activity is started.
        list.performItemClick(null, 6, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(InlineAudioPlayer.isPlaying())
        assertEquals("a3", InlineAudioPlayer.playingMediaItemId)
        assertEquals("Podcast: the week ahead", activity.findViewById<TextView>(R.id.inline_audio_title).text.toString())
        // the list keeps room below its last row for the docked bar
        val bar = activity.findViewById<View>(R.id.inline_audio_title).parent as View
        assertTrue(bar.height > 0 && list.paddingBottom == bar.height)
        // The player is reached through static members, so stopping it keeps playback from
        // carrying into other tests.
        InlineAudioPlayer.stopCurrentAudioPlayBackIfExists()
    }

    @Test
    fun itemsOfSeveralTypeLettersKeepTheirOwn() {
        val first = MediaItem(Node("Item").apply { addAttribute("Type", "VA") })
        val firstLetters = first.type.types
        MediaItem(Node("Item").apply { addAttribute("Type", "NG") })
        // MULTIPLE is one shared constant. These checks make sure that building the second item
        // did not overwrite the letters read through the first item's type.
        assertEquals(MediaItem.Type.MULTIPLE, first.type)
        assertEquals(firstLetters, first.type.types)
        assertEquals("VA", first.types)
        assertEquals(6, first.typeMask)
    }
}
