/*
 * Starts the video player activity on a media item whose URL asks the stub server for a
 * three-second file. It then steps the main looper in 10 ms slices until the view reports
 * completion or 20 seconds pass. Finally it checks the reported duration and the number of audio
 * bytes written during playback.
 */
package com.belravel.nba.mobile.video

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import stubserver.StubServer
import java.time.Duration

/** The video-on-demand player plays the media file that the stand-in serves for a media item. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    @Test
    fun theVodPlayerPlaysTheServedFileToItsEnd() {
        val item = MediaItem(StubServer.start().baseUrl() + "/home/Video/v4.mp4?seconds=3")
        val intent = Intent(RuntimeEnvironment.getApplication(), ImaVideoPlayerActivity::class.java)
            .putExtra("Video player activity extra media item", item)
        var audioBytes = 0
        // The listener adds up the size of every buffer written to any AudioTrack, so the byte
        // count checks actual audio output and not only completion.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> audioBytes += data.size }
        val activity = Robolectric.buildActivity(ImaVideoPlayerActivity::class.java, intent).setup().get()
        // The player view is the first child of the content frame.
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImaVideoView
        var completed = false
        view.setOnCompletionListener { completed = true }
        val end = System.currentTimeMillis() + 20000
        while (!completed && System.currentTimeMillis() < end) {
            // idleFor advances the looper's clock as well as running due messages, and the short
            // sleep gives the decoding threads time between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(completed)
        assertEquals(3000, view.duration)
        assertEquals(3 * 8000 * 2, audioBytes)
    }
}
