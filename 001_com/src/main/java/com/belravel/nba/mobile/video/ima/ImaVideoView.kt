/*
 * A PlayerView that plays one video at a time through Media3 ExoPlayer, with IMA ads inserted when
 * an ad tag is given, and offers a VideoView-like API plus VideoPlayerInterface callbacks. The
 * player is built lazily on the first load and wired to the shared ads loader. One Player.Listener
 * turns its state changes into prepared, play, seek-complete, completion and error notifications
 * for both the callback list and the android.media listeners. Ad events update adsState, which
 * that listener reads to repeat onPrepared after ads. Detach or host destroy releases the player
 * unless shouldHandleOwnLifecycle is false, and the next load builds a new one.
 */
package com.belravel.nba.mobile.video.ima

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belravel.chromecast.MediaPlayer
import com.belravel.nba.mobile.video.ima.VideoPlayerInterface.PlayerCallback
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ImaVideoView @JvmOverloads constructor(
    c: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : PlayerView(c, attr, defStyleAttr), VideoPlayerInterface {
    /**
     * Null until requireExoPlayer builds it and again after release, so every method reaching it
     * through ?. does nothing while it is null.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Set by seekTo and cleared by play, pause or the next READY state, which is where
     * onSeekComplete is reported.
     */
    private var isSeeking = false

    /**
     * Handed to the three android.media listeners as their player argument.
     */
    private val mediaPlayer = MediaPlayer(this)
    private var onSeekCompleteListener: android.media.MediaPlayer.OnSeekCompleteListener? = null

    fun setOnSeekCompleteListener(listener: android.media.MediaPlayer.OnSeekCompleteListener?) {
        onSeekCompleteListener = listener
    }

    private var onCompletionListener: android.media.MediaPlayer.OnCompletionListener? = null

    fun setOnCompletionListener(listener: android.media.MediaPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    private var onPreparedListener: android.media.MediaPlayer.OnPreparedListener? = null

    fun setOnPreparedListener(listener: android.media.MediaPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    /**
     * Reuses the stored player or builds one with initExo and stores it, so only the first load
     * after construction or release creates a player.
     */
    private fun requireExoPlayer() = exoPlayer ?: initExo().also {
        exoPlayer = it
    }

    /**
     * Each ad event type is stored before it is forwarded, so the READY handler can see that
     * ALL_ADS_COMPLETED arrived.
     */
    private val adsLoader = ImaAdsLoader.Builder(c).setAdEventListener {
        adsState = it.type
        Log.e("ad_event", it.toString())
        adsEventListener?.onAdEvent(it)
    }.build()

    /**
     * Local ad insertion gets adsLoader as the ads loader provider and this view as the ad view
     * provider, so only items carrying an AdsConfiguration get ads.
     */
    fun initExo(): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context)).setLocalAdInsertionComponents({
            adsLoader
        },this)).build().also { player ->
                adsLoader.setPlayer(player)
            setPlayer(player).also {
                // Playback never starts by itself here; setVideoURI or play sets playWhenReady
                // later.
                player.playWhenReady = false
            }
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    when(state) {
                        ExoPlayer.STATE_READY -> {
                            // Reads the stored field, which is assigned once initExo returns
                            // through requireExoPlayer.
                            val playWhenReady: Boolean = exoPlayer?.playWhenReady ?: false
                            if(isSeeking) {
                                isSeeking = false
                                onSeekCompleteListener?.onSeekComplete(mediaPlayer)
                            }
                            // Fires on each READY transition while playWhenReady is set, for
                            // example after a seek or rebuffer, not only on the first start.
                            if (playWhenReady) {
                                callbacks.forEach { it.onPlay() }
                            }
                            // first ready state, or ready again once all ads have played
                            if (!hasPrepared ||
                                adsState == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                                // Clearing it keeps later READY states from repeating onPrepared:
                                // when ads finish and content becomes READY, onPrepared fires a
                                // second time, then adsState is null.
                                adsState = null
                                hasPrepared = true
                                callbacks.forEach { it.onPrepared() }
                                onPreparedListener?.onPrepared(mediaPlayer)
                            }
                        }
                        ExoPlayer.STATE_ENDED -> {
                            callbacks.forEach { it.onCompleted() }
                            onCompletionListener?.onCompletion(mediaPlayer)
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    // Message, error code and code name go into a new exception, with the cause
                    // attached as suppressed, before callbacks learn of the error; nothing
                    // retries.
                    FirebaseCrashlytics.getInstance().recordException(Exception("${error.message}:${error.errorCode} = ${error.errorCodeName}").apply { error.cause?.let { addSuppressed(it) } })
                    callbacks.forEach { it.onError() }
                }
            })
        }
    }

    var adsEventListener: AdEvent.AdEventListener? = null
    private var adsState: AdEvent.AdEventType? = null

    /**
     * When false, neither detaching nor the host's pause or destroy touches the player, so the
     * owner must call release and pause itself.
     */
    public var shouldHandleOwnLifecycle = true
    init {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // The launch runs release later on the main thread; the ads loader is kept, so a
                // reattached view can load again with a new player.
                GlobalScope.launch(Dispatchers.Main) {
                    if (shouldHandleOwnLifecycle) {
                        release()
                    }
                }
            }
        })

        // Only a context that is itself a FragmentActivity gets the observer; a wrapped context
        // registers nothing.
        if (this.context is FragmentActivity) {
            (this.context as FragmentActivity).lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public fun onStop() {
                    if (shouldHandleOwnLifecycle) {
                        release()
                        // The ads loader is released only here, on destroy, after the player.
                        adsLoader.release()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public fun onPause() {
                    if (shouldHandleOwnLifecycle) {
                        pause()
                    }
                }
            })
        }
    }



    /**
     * Turns the playback controller off entirely and hides it if shown.
     */
    fun disableControlls() {
        controllerHideOnTouch = true
        controllerAutoShow = false
        useController = false
        hideController()
    }

    fun start() {
        play()
    }

    /**
     * Returns silently while an AppCompatActivity host is below RESUMED; with no player, setting
     * playWhenReady does nothing.
     */
    override fun play() {
        if (context != null) {
            if (context is AppCompatActivity && !(context as AppCompatActivity).lifecycle.currentState.isAtLeast(
                    Lifecycle.State.RESUMED)) {
                return
            }
            isSeeking=false
            runOnUIThread {
                exoPlayer?.apply {
                    playWhenReady = true
                }
                exoPlayer?.playbackState
            }
        }
    }

    override fun pause() {
        isSeeking = false
        exoPlayer?.apply {
            playWhenReady = false
        }
    }

    fun suspend() {
        pause()
    }

    @Deprecated("use SetVideoUri instead", ReplaceWith("SetVideoUri"))
    override fun setVideoPath(videoUrl: String?) {
        setVideoURI(Uri.parse(videoUrl))
    }

    @Deprecated("this used to be required for nfl apps, but it is no longer")
    override fun setVideoURI(
        videoUri: Uri,
        headers: HashMap<String, String>?
    ) {
        setVideoURI(videoUri)
    }

    val callbacks = arrayListOf<PlayerCallback>()

    /**
     * The MIME type comes from the URL extension on the IO dispatcher; when no type is found,
     * nothing is loaded. Example: a path ending in .mp4 gives video/mp4.
     */
    override fun setVideoURI(url: Uri) {
        GlobalScope.launch(Dispatchers.Main) {
            getMimeType(url).let {  it?.await()?.let { type ->
                setVideoURI(url, type, null)
                Log.i("ImaVideoView", url.toString())
            }
            }
        }

    }
    fun setVideoURI(url: Uri, mimeType: String, adsUri: Uri?) {
        // An empty type triggers the same lookup and re-enters with its result.
        if (TextUtils.isEmpty(mimeType)) {
            GlobalScope.launch(Dispatchers.Main) {
                getMimeType(url).let {  it?.await()?.let { type ->
                    setVideoURI(url, type, adsUri)
                }
                }
            }
            return
        }
        // A video/m3u type is passed to ExoPlayer as the HLS type.
        val playerMimeType = if (mimeType == "video/m3u") {
            "application/x-mpegURL"
        } else {
            mimeType
        }
        val mediaBuild =  MediaItem.Builder().setUri(url).setMimeType(playerMimeType)

        mediaBuild.apply {
            adsUri?.let {
                setAdsConfiguration(MediaItem.AdsConfiguration.Builder(it).build())
            }
        }

        (mediaBuild.build()).let { item ->
            requireExoPlayer().apply {
                // Autoplays only when an ad tag is given; otherwise play must be called.
                // hasPrepared false makes the next READY fire onPrepared.
                playWhenReady = adsUri != null
                setMediaItem(item)
                hasPrepared = false
                adsState = null
                prepare()
            }
        }
    }

    /**
     * Reads 0 with no player; setting it then is ignored.
     */
    var volume: Float
        get() = exoPlayer?.volume ?: 0.toFloat()
        set(value) {
            exoPlayer?.apply {
                volume = value
            }
        }

    override fun addPlayerCallback(callback: PlayerCallback) {
        callbacks.add(callback)
    }

    override fun removePlayerCallback(callback: PlayerCallback) {
        callbacks.remove(callback)
    }

    override fun removeAllPlayerCallbacks() {
        callbacks.clear()
    }

    /**
     * Only pauses: the player, its item and position stay.
     */
    override fun stopPlayback() {
        exoPlayer?.pause()
    }

    /**
     * True only while cues are showing at the current position.
     */
    val subtitlesAvailable: Boolean
        get() =
            !exoPlayer?.currentCues?.cues.isNullOrEmpty()

    /**
     * Toggles the subtitle view's visibility, not track selection.
     */
    var subtitlesEnabled: Boolean
        get() = subtitleView?.isVisible ?: false
        set(value) {
            subtitleView?.isVisible = value
        }

    /**
     * Milliseconds, 0 with no player; like the queries below, it runs on the main thread and
     * blocks a background caller.
     */
    override fun getCurrentPosition(): Int = runOnUIThread {  exoPlayer?.currentPosition?.toInt() ?: 0 }
    /**
     * Returns -1 when there is no player, the item is live or its duration is not yet known, so
     * callers can treat -1 as "no fixed duration".
     */
    override fun getDuration(): Int = runOnUIThread {exoPlayer?.let { if (it.isCurrentMediaItemLive || it.duration == C.TIME_UNSET) { -1 } else { (exoPlayer?.duration?.toInt() ?: 0)}} ?: -1}
    override fun isPlaying() = runOnUIThread { exoPlayer?.isPlaying ?: false }
    /**
     * False while buffering, since that state is not READY.
     */
    fun isPaused() = runOnUIThread { exoPlayer?.playbackState == ExoPlayer.STATE_READY && !isPlaying() }

    /**
     * Position is in milliseconds; isSeeking makes the next READY state report onSeekComplete.
     */
    override fun seekTo(videoPosition: Int) {
        isSeeking = true
        runOnUIThread { exoPlayer?.seekTo(videoPosition.toLong()) }
    }

    /**
     * Detaches the ads loader before releasing the player and clears the field, so the next
     * setVideoURI builds a fresh player.
     */
    fun release() {
        pause()
        adsLoader.setPlayer(null)
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * Reset to false by each load and set on its first READY state.
     */
    private var hasPrepared = false
    companion object {
        // runs directly on the main thread, otherwise blocks until the main thread has run it
        private fun<T> runOnUIThread( lamba: () -> T)=if (Looper.getMainLooper().thread == Thread.currentThread()) {
            lamba()
        } else {
            runBlocking(Dispatchers.Main) {
                lamba()
            }
        }

        /**
         * The lookup runs in GlobalScope on IO and returns the Deferred for the caller to await.
         */
        suspend fun getMimeType(url: Uri?): Deferred<String?> =
            GlobalScope.async(Dispatchers.IO) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url?.toString()))
            }
    }

}
