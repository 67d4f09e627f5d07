package com.belravel.nba.mobile.home.recycler.inlinevideoplayer

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.mobile.video.ima.VideoPlayerInterface

/**
 * The one video that cards play inline. A card puts an ImaVideoView into its player container,
 * hands in its spinner, full screen toggle and pause actions, then starts playback (after the
 * preroll, when the item has an ad tag).
 */
object ImaInlineVideoPlayer {

    private var mediaItem: MediaItem? = null
    private var videoView: ImaVideoView? = null
    private var container: ViewGroup? = null
    private var playing = false
    private var showSpinner: () -> Unit = {}
    private var hideSpinner: () -> Unit = {}
    private var showFullScreenToggle: () -> Unit = {}
    private var hideFullScreenToggle: () -> Unit = {}
    private var onPause: () -> Unit = {}

    var playingMediaItemId: String = ""
        private set

    fun isPlaying(): Boolean = playing

    fun init(item: MediaItem, context: Context): ImaInlineVideoPlayer {
        stopVideoPlayBackAndReleaseResources(false)
        mediaItem = item
        playingMediaItemId = item.id ?: ""
        return this
    }

    fun setShowSpinnerBehavior(action: () -> Unit) = apply { showSpinner = action }

    fun setHideSpinnerBehavior(action: () -> Unit) = apply { hideSpinner = action }

    fun setShowFullScreenToggleBehavior(action: () -> Unit) = apply { showFullScreenToggle = action }

    fun setHideFullScreenToggleBehavior(action: () -> Unit) = apply { hideFullScreenToggle = action }

    fun setOnPauseBehavior(action: () -> Unit) = apply { onPause = action }

    fun setVideoView(view: ImaVideoView) = apply { videoView = view }

    fun setVideoViewContainer(viewGroup: ViewGroup?) = apply { container = viewGroup }

    /** Shows the spinner until the player reports that it plays, and the toggle once it does. */
    fun initImaController(): ImaInlineVideoPlayer {
        videoView?.addPlayerCallback(object : VideoPlayerInterface.PlayerCallback {
            override fun onPlay() {
                hideSpinner()
                showFullScreenToggle()
            }

            override fun onPrepared() {
                hideSpinner()
            }

            override fun onCompleted() {
                stopVideoPlayBackAndReleaseResources(true)
            }

            override fun onError() {
                stopVideoPlayBackAndReleaseResources(true)
            }
        })
        return this
    }

    fun loadPrerollConfigAndPlay() {
        val item = mediaItem ?: return
        val view = videoView ?: return
        playing = true
        showSpinner()
        hideFullScreenToggle()
        view.setVideoURI(Uri.parse(item.url), "", null)
        view.play()
    }

    fun play() {
        playing = true
        videoView?.play()
    }

    /** Stops and frees the player; with removeView the video view also leaves its container. */
    fun stopVideoPlayBackAndReleaseResources(removeView: Boolean) {
        val view = videoView
        if (playing) onPause()
        playing = false
        view?.release()
        if (removeView && view != null) {
            container?.removeView(view)
        }
        hideSpinner()
        hideFullScreenToggle()
        videoView = null
        playingMediaItemId = ""
    }
}
