package com.belravel.nba.mobile.video

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.mobile.video.ima.ImaVideoView

/**
 * Plays one video full screen: the URL in "Video player activity extra url", or the URL of the
 * MediaItem in "Video player activity extra media item".
 */
open class VideoPlayerActivity : AppCompatActivity() {

    protected lateinit var videoView: ImaVideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = ImaVideoView(this)
        setContentView(videoView)
        // The player is built once the file's type is known, after onResume: it starts when prepared.
        videoView.setOnPreparedListener { videoView.play() }
        val item = intent.getSerializableExtra("Video player activity extra media item") as? MediaItem
        val url = intent.getStringExtra("Video player activity extra url") ?: item?.url
        title = item?.title ?: ""
        if (!url.isNullOrBlank()) {
            videoView.setVideoURI(Uri.parse(url), "", null)
        }
    }

    override fun onResume() {
        super.onResume()
        videoView.play()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onDestroy() {
        videoView.release()
        super.onDestroy()
    }
}
