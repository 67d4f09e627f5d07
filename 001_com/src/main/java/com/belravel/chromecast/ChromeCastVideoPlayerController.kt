/*
 * Routes video playback between a local ImaVideoView and a Cast receiver behind one
 * VideoPlayerInterface. While isCasting is true, play, pause, seek, position and duration go to
 * the remote media client; otherwise they go to the local view. The init block sets up the route
 * button, a cast-state listener that shows or hides it, and a session listener that moves playback
 * across when a session starts, resumes, ends or is suspended. Both listeners are removed when the
 * activity is destroyed. A one-second polling coroutine feeds the current position to subscribers,
 * and that poll is how completion is reported while casting.
 */
package com.belravel.chromecast

import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.mobile.video.ima.VideoPlayerInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Callbacks are kept both in this controller's list and on videoView, so local events come from
 * the view while cast completion is raised from the position poll.
 */
class ChromeCastVideoPlayerController(
    private val act: AppCompatActivity,
    private val castButton: MediaRouteButton,
    private val videoView: ImaVideoView,
): VideoPlayerInterface {

    /**
     * Starts as false so isCasting.value is never null, which the many isCasting.value!! reads
     * rely on.
     */
    private val isCastingPriv = MutableLiveData(false)
    val isCasting: LiveData<Boolean> = isCastingPriv

    private val castContext: CastContext = CastContext.getSharedInstance(act)

    /**
     * Set only by setVideoURI; when it is null, castStarted returns right after marking casting,
     * and play() while casting dereferences it.
     */
    private var url: Uri? = null

    /**
     * Copied into the cast MediaMetadata on each castVideo, so changes made after a load only show
     * on the next load.
     */
    var title: String? = null
    var videoDescription: String? = null
    var videoFeatureImageUrl: String? = null

    private var volume: Float = 0.5f

    /**
     * Mirror of the callbacks registered on videoView, kept so the position poll can call
     * onCompleted while casting.
     */
    private val callBacks = ArrayList<VideoPlayerInterface.PlayerCallback>()
    /**
     * Position subscribers; each returns true to stay subscribed and false to be removed on that
     * poll.
     */
    private val subscribers = ArrayList<(pos: Int) -> Boolean>()
    init {
        CastButtonFactory.setUpMediaRouteButton(
            act.applicationContext,
            castButton
        )

        // live data for if the app is currently casting
        isCastingPriv.postValue(castContext.sessionManager?.currentSession?.isConnected == true)

        // cast state listener to set media router button visibility depending on if chromecast device are in range
        val view = this
        // The button is hidden when no devices are in range and shown when devices exist but none
        // is connected, the latter only if the config flag allows; CONNECTING and CONNECTED leave
        // visibility as it is.
        val castStateListener = CastStateListener { p0 ->
            when(p0) {
                CastState.NO_DEVICES_AVAILABLE -> view.castButton.visibility = View.GONE
                CastState.NOT_CONNECTED -> if(BaseConfig.CHROMECAST_ENABLED) view.castButton.visibility = View.VISIBLE
                CastState.CONNECTING -> {}
                CastState.CONNECTED -> { }
            }
        }
        castContext.addCastStateListener(castStateListener)

        // listener to catch when session starts / resume and ends / suspend
        val sessionListener =
            object: SessionManagerListener<Session> {

                fun castStarted() {
                    isCastingPriv.postValue(true)
                    val castUrl = url ?: return
                    if(videoView.isPlaying || videoView.isPaused)
                        // Hands local playback over to the cast device at the same position, in
                        // milliseconds. Nothing is cast until setVideoURI has been called.
                        castVideo(castUrl.toString(), videoView.currentPosition.toLong())
                    else
                        castVideo(castUrl.toString())
                    // Runs right after castVideo is launched, while the load itself happens later
                    // in that coroutine, so local playback stops before the receiver starts.
                    videoView.pause()
                }

                fun castEnded() {
                    isCastingPriv.postValue(false)
                    // Reads the remote position before the session goes away, or -1 with no
                    // client, so the local view resumes from its own position unless the remote
                    // reported more than zero; a remote position of 42000 gives seekTo(42000).
                    val pos = getRemoteMediaClient()?.approximateStreamPosition?.toInt() ?: -1
                    if(pos > 0)
                        videoView.seekTo(pos)
                    videoView.play()
                }

                // Uses value= rather than postValue, so observers see the change at once; this
                // requires the main thread.
                override fun onSessionStarting(p0: Session) {
                    isCastingPriv.value = true
                }
                override fun onSessionStarted(p0: Session, p1: String) {
                    castStarted()
                }
                override fun onSessionStartFailed(p0: Session, p1: Int) {
                    castEnded()
                }
                // castEnded runs while ending, when the remote client can still report its
                // position; onSessionEnded only clears the flag.
                override fun onSessionEnding(p0: Session) {
                    castEnded()
                }
                override fun onSessionEnded(p0: Session, p1: Int) {
                    isCastingPriv.value = false
                }
                // Resuming and resumed both call castStarted, so castVideo can run twice; if the
                // receiver is already past idle with the same contentId, the second call only
                // calls play.
                override fun onSessionResuming(p0: Session, p1: String) {
                    castStarted()
                }
                override fun onSessionResumed(p0: Session, p1: Boolean) {
                    castStarted()
                }
                override fun onSessionResumeFailed(p0: Session, p1: Int) {
                    castEnded()
                }
                override fun onSessionSuspended(p0: Session, p1: Int) {
                    castEnded()
                }

            }
        castContext.sessionManager.addSessionManagerListener(sessionListener)
        // The listeners capture this controller while CastContext is a shared instance, so they
        // are removed when the activity is destroyed.
        act.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                castContext.removeCastStateListener(castStateListener)
                castContext.sessionManager.removeSessionManagerListener(sessionListener)
                view.videoPositionSubscriber?.cancel()
            }
        })

        volume = 0.5f

        // Registered in init and always returns true, so it is never removed and the subscriber
        // list never becomes empty; once the polling loop starts it keeps running. While casting,
        // it reports completion when the polled position reaches a positive duration.
        subscribers.add { pos ->
            if(isCasting.value!! && pos >= getDuration() && getDuration() > 0) {
                // Iterates over a copy so a callback that removes itself in onCompleted does not
                // disturb the loop; the check runs on every poll, so it fires again each second
                // while the position stays at or past the duration.
                val copy = ArrayList(callBacks)
                for(callback in copy)
                    callback.onCompleted()
            }
            true
        }
    }

    /**
     * Null whenever there is no current cast session or that session has no client.
     */
    fun getRemoteMediaClient() : RemoteMediaClient? = if (castContext.sessionManager?.currentCastSession?.remoteMediaClient != null)
        castContext.sessionManager?.currentCastSession?.remoteMediaClient
        else null

    /**
     * Returns the launched Job; the work waits on the MIME type lookup on the main thread, so
     * callers return before anything loads.
     */
    fun castVideo(url: String, position: Long = 0L) = GlobalScope.launch(Dispatchers.Main) {
        val mimeType = ImaVideoView.getMimeType(Uri.parse(url)).await()
        // A missing MIME type is only recorded; the load still goes ahead with a null content
        // type.
        if (mimeType == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("failed to get mime type for:$url"))
        }
        isCastingPriv.postValue(true)
        // Requires an active cast session; with none nothing is loaded.
        val mediaClient = getRemoteMediaClient() ?: return@launch
        // An active receiver already holding this url is resumed instead of reloaded; any other
        // active item is stopped before the new load.
        if(mediaClient.playerState != MediaStatus.PLAYER_STATE_IDLE
            && mediaClient.playerState != MediaStatus.PLAYER_STATE_UNKNOWN
        ) {
            if(url == mediaClient.currentItem?.media?.contentId) {
                mediaClient.play()
                return@launch
            } else {
                mediaClient.stop()
                // start casting this video
            }
        }
        // build metadata info to send to chrome cast
        val videoMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        // Title and subtitle are written under both the Android media metadata keys and the Cast
        // keys.
        if(!TextUtils.isEmpty(title) && title != null) {
            videoMetadata.putString("android.media.metadata.TITLE", title!!)
            videoMetadata.putString(MediaMetadata.KEY_TITLE, title!!)
        }
        if(!TextUtils.isEmpty(videoDescription)) {
            videoMetadata.putString("android.media.metadata.DISPLAY_SUBTITLE", videoDescription!!)
            videoMetadata.putString(MediaMetadata.KEY_SUBTITLE, videoDescription!!)
        }
        // The image URL is set as album art, art and display icon, and is also added as a
        // WebImage.
        videoFeatureImageUrl?.let {
            videoMetadata.putString("android.media.metadata.ALBUM_ART_URI", it)
            videoMetadata.putString("android.media.metadata.ART_URI", it)
            videoMetadata.putString("android.media.metadata.DISPLAY_ICON_URI", it)
            videoMetadata.addImage(WebImage(Uri.parse(it)))
        }
        // build media info to send to cast
        val mediaInfo = MediaInfo.Builder(url).apply {
            setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            setContentType(mimeType)
            setMetadata(videoMetadata)
            // While casting this is the remote duration, falling back to the local view's; zero or
            // less leaves the stream duration unset.
            if(getDuration() > 0)
                setStreamDuration(getDuration().toLong())
        }.build()

        // start the cast
        if(position > 0)
            // A positive start position in milliseconds goes through MediaLoadOptions; a handover
            // at 42000 loads with play position 42000, while zero loads through
            // MediaLoadRequestData from the start.
            mediaClient.load(mediaInfo, MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(position *1L)
                .build()
            )
        else
            mediaClient.load(MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .build()
            )
    }

    /**
     * While casting, play goes through castVideo, which resumes the receiver if it holds the same
     * url and otherwise loads it from the start.
     */
    override fun play() {
        if(isCasting.value!!) {
            castVideo(url!!.toString())
        }
        else videoView.play()
    }

    override fun pause() {
        if(isCasting.value!!) {
            getRemoteMediaClient()?.pause()
        }
        else videoView.pause()
    }
    override fun getCurrentPosition(): Int {
        return if(isCasting.value!!)
            // Falls back to the local view when casting is flagged but no remote client exists
            // yet, as between onSessionStarting and the session's client being ready.
            getRemoteMediaClient()?.approximateStreamPosition?.toInt() ?: videoView.currentPosition
        else
            videoView.currentPosition
    }
    override fun getDuration(): Int {
        return if(isCasting.value!!)
            getRemoteMediaClient()?.streamDuration?.toInt() ?: videoView.duration
        else
            videoView.duration
    }
    fun getVolume(): Float {
        return if(isCasting.value!!)
            // Reads as 1 while casting if there is no client or no media status.
            getRemoteMediaClient()?.mediaStatus?.streamVolume?.toFloat() ?: 1f
        else
            videoView.volume
    }
    /**
     * Applied to both the remote stream and the local view, whatever the casting state.
     */
    fun setVolume(v:Float) {
        volume = v
        getRemoteMediaClient()?.setStreamVolume(v.toDouble())
        videoView.volume = v
    }
    override fun isPlaying(): Boolean {
        return if(isCasting.value!!)
            getRemoteMediaClient()?.isPlaying ?: videoView.isPlaying
        else
            videoView.isPlaying
    }
    override fun stopPlayback() {
        // Stops the remote stream only while casting, and always stops the local view.
        if(isCasting.value == true) {
            getRemoteMediaClient()?.stop()
        }
        videoView.stopPlayback()
    }
    override fun seekTo(videoPosition: Int) {
        if(isCasting.value!!) {
            // Position in milliseconds; RESUME_STATE_UNCHANGED keeps the receiver playing or
            // paused as it was.
            getRemoteMediaClient()?.seek(
                MediaSeekOptions.Builder()
                    .setPosition(videoPosition*1L)
                    .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
                    .build()
            )
        }
        else videoView.seekTo(videoPosition)
    }

    @Deprecated("call setVideoUri instead")
    override fun setVideoPath(videoUrl: String) {
        setVideoURI(Uri.parse(videoUrl))
    }

    override fun setVideoURI(videoUri: Uri, headers: HashMap<String, String>?) {
        setVideoURI(videoUri)
    }
    /**
     * Stores url first so a later session start can cast it; while casting, the new url is sent to
     * the receiver at once, and the local view is always loaded too.
     */
    override fun setVideoURI(videoUrl: Uri) {
        this.url = videoUrl
        if(isCasting.value == true) {
            castVideo(videoUrl.toString())
        }
        videoView.setVideoURI(videoUrl)
    }
    override fun addPlayerCallback(callback: VideoPlayerInterface.PlayerCallback) {
        callBacks += callback
        videoView.addPlayerCallback(callback)
    }
    override fun removePlayerCallback(callback: VideoPlayerInterface.PlayerCallback) {
        callBacks -= callback
        videoView.removePlayerCallback(callback)
    }
    override fun removeAllPlayerCallbacks() {
        callBacks.clear()
        videoView.removeAllPlayerCallbacks()
    }
    /**
     * Subtitles read as unavailable and disabled while casting; the setter below only changes the
     * local view.
     */
    fun getSubtitlesAvailable(): Boolean =
        when {
            isCasting.value!! -> false
            else -> videoView.subtitlesAvailable
        }

    fun getSubtitlesEnabled(): Boolean =
        when {
            isCasting.value!! -> false
            else -> videoView.subtitlesEnabled
        }

    fun setSubtitlesEnabled(enabled: Boolean) {
        videoView.subtitlesEnabled = enabled
    }

    private var videoPositionSubscriber: Job? = null
    /**
     * Starts the poll only if none is running; the subscriber added in init keeps the list
     * non-empty, so the loop runs until the job is cancelled.
     */
    fun subscribeToVideoPosition(callback: (pos: Int) -> Boolean) {
        subscribers.add(callback)
        if (videoPositionSubscriber == null) {
            videoPositionSubscriber = GlobalScope.launch(Dispatchers.Main) {
                while(true) {
                    if (subscribers.size <= 0)
                        break

                    // The first position is delivered one second after the loop starts, then about
                    // once a second.
                    delay(1_000)

                    // subscribers returning false are unsubscribed
                    val iterator = subscribers.iterator()
                    while (iterator.hasNext()) {
                        // getCurrentPosition() is read afresh for each subscriber, so subscribers
                        // in one pass can see slightly different positions.
                        val unsubscribe = !iterator.next()(getCurrentPosition())
                        if (unsubscribe)
                            iterator.remove()
                    }

                    if (subscribers.size <= 0) {
                        break
                    }
                }
                // Clears the handle so a later subscribe starts a new loop.
                videoPositionSubscriber = null
            }
        }
    }
}
