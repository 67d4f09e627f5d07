/*
 * Keeps one MediaPlayer and its state in a process-wide object, so starting an item through init
 * stops whatever played before. Callers chain init, the spinner, activity and pause setters, and
 * then play. After each state change the current controller view is redrawn with the item's title
 * and a play or pause icon. handleViewHolderDetachedAction drops the controller when the playing
 * item's holder goes away, while playback itself continues.
 */
package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belravel.common.android.model.MediaItem
import com.belravel.nfl.chiefs.R
import java.lang.ref.WeakReference

/**
 * The one player of audio that cards play inline. A card inflates its controller (play/pause and
 * title) into the card, hands in its spinner and pause actions, then plays; when the card is
 * recycled while the item plays, the next holder of that item takes the controller over.
 */
object InlineAudioPlayer : BackgroundAudioStateHandler {

    /**
     * Null until play builds a player, and again after every stop.
     */
    private var player: MediaPlayer? = null
    private var mediaItem: MediaItem? = null
    private var playing = false
    private var controller: View? = null
    private var parentActivity: WeakReference<Activity>? = null
    /**
     * These start as no-ops and are replaced by each card; stopping does not reset them, so the
     * last card's actions stay in place.
     */
    private var showSpinner: () -> Unit = {}
    private var hideSpinner: () -> Unit = {}
    private var onPause: () -> Unit = {}

    /**
     * Empty means no item is loaded; handleViewHolderDetachedAction compares detached ids against
     * it.
     */
    var playingMediaItemId: String = ""
        private set

    fun isPlaying(): Boolean = playing

    fun inflateAudioControllerView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.inline_audio_controller, container, false)
        view.findViewById<ImageView>(R.id.inline_audio_play_pause).setOnClickListener {
            if (playing) pause() else play()
        }
        // Only the most recently inflated controller is updated; any earlier one stops reflecting
        // the state.
        controller = view
        return view
    }

    /** Prepares the player for a new item; play() starts it. */
    fun init(context: Context, item: MediaItem): InlineAudioPlayer {
        // The previous playback is released first, which also runs its pause action if it was
        // playing.
        stopCurrentAudioPlayBackIfExists()
        mediaItem = item
        // An item without an id stores "", which handleViewHolderDetachedAction never matches.
        playingMediaItemId = item.id ?: ""
        updateController()
        return this
    }

    /** A rebound holder of the playing item takes over the playback's callbacks. */
    fun maintainVHInlinePlayingState(context: Context, item: MediaItem): InlineAudioPlayer {
        // Only the item is swapped; the running player, the playing flag and the playing id stay
        // as they are.
        mediaItem = item
        return this
    }

    fun setShowSpinnerAction(action: () -> Unit) = apply { showSpinner = action }

    fun setHideSpinnerAction(action: () -> Unit) = apply { hideSpinner = action }

    fun setParentActivity(activity: Activity?) = apply { parentActivity = activity?.let { WeakReference(it) } }

    fun setOnPauseBehavior(action: () -> Unit) = apply { onPause = action }

    fun continueInlineAudioPlayBack() {
        updateController()
    }

    fun play() {
        // Without an item from init, play does nothing. An existing player is simply resumed;
        // otherwise a new one is prepared asynchronously, and the prepared listener starts it only
        // if playing is still true, so a pause during preparation prevents the start.
        val item = mediaItem ?: return
        val current = player
        playing = true
        if (current != null) {
            current.start()
        } else {
            showSpinner()
            try {
                player = MediaPlayer()
                player?.apply {
                    setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    setDataSource(item.url)
                    setOnPreparedListener { hideSpinner(); if (playing) it.start() }
                    setOnCompletionListener { stopCurrentAudioPlayBackIfExists() }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    setOnErrorListener { _, _, _ -> stopCurrentAudioPlayBackIfExists(); true }
                    prepareAsync()
                }
            } catch (e: Exception) {
                Log.w("InlineAudioPlayer", "Cannot play " + item.url, e)
                // Any failure while setting up the player releases it and resets the state, as a
                // completion would.
                stopCurrentAudioPlayBackIfExists()
            }
        }
        updateController()
    }

    fun pause() {
        // The player's pause is called only while playing; clearing the flag in every case is what
        // stops a pending prepare from starting playback.
        player?.takeIf { playing }?.pause()
        playing = false
        updateController()
        onPause()
    }

    fun handleViewHolderDetachedAction(mediaItemId: String) {
        // Empty ids are ignored, so a holder of an item without an id never drops the controller.
        if (mediaItemId.isNotEmpty() && mediaItemId == playingMediaItemId) {
            controller = null
        }
    }

    fun stopCurrentAudioPlayBackIfExists() {
        player?.release()
        player = null
        // The pause action runs only if audio was playing, so stopping an idle player does not
        // invoke it.
        if (playing) onPause()
        playing = false
        hideSpinner()
        updateController()
        playingMediaItemId = ""
    }

    override fun stopAudioPlayBack() {
        stopCurrentAudioPlayBackIfExists()
    }

    private fun updateController() {
        // Without a controller there is nothing to redraw, and the state is shown again once a new
        // controller is inflated.
        val view = controller ?: return
        view.findViewById<TextView>(R.id.inline_audio_title).text = mediaItem?.title
        view.findViewById<ImageView>(R.id.inline_audio_play_pause)
            .setImageResource(if (playing) R.drawable.icon_pause else R.drawable.audio_button_alt)
    }
}
