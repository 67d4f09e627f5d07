/*
 * A FrameLayout that inflates a playback control bar and forwards the VideoPlayerInterface calls
 * it overrides to a ChromeCastVideoPlayerController built in setVideoView. setVideoView must run
 * before any click handler, property or override that dereferences videoInterface with !!, or they
 * throw NullPointerException. Touches, playback and casting-state changes call activateControls,
 * which shows the bar and keeps at most one coroutine running that hides it once controlExpiryTime
 * passes. A position subscription made in setVideoView redraws the seek bar, time labels, live
 * indicator and captions button on each update.
 */
package com.belravel.chromecast

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import com.squareup.picasso.Picasso
import com.belravel.chromecastvideo.R
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.mobile.video.ima.VideoPlayerInterface
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChromeCastVideoControls @JvmOverloads constructor(c: Context, attr: AttributeSet? = null, style: Int = -1) : FrameLayout(c, attr, style), VideoPlayerInterface {

    private val captions: ImageView by lazy { findViewById<ImageView>(R.id.captions_button) }
    private val play: ImageView by lazy { findViewById<ImageView>(R.id.play_button) }
    private val seekBar: SeekBar by lazy { findViewById<SeekBar>(R.id.video_progress) }
    private val seekBarCurrentPositionText: TextView by lazy { findViewById<TextView>(R.id.video_current_time) }
    private val seekBarVideoDuration: TextView by lazy { findViewById<TextView>(R.id.video_duration) }
    private val skip_forward: ImageView by lazy { findViewById<ImageView>(R.id.skip_button_forward) }
    private val skip_previous: ImageView by lazy { findViewById<ImageView>(R.id.skip_button_back) }
    private val ff: ImageView by lazy { findViewById<ImageView>(R.id.skip_button_ff) }
    private val rew: ImageView by lazy { findViewById<ImageView>(R.id.skip_button_rewind) }
    private val mute: ImageView by lazy { findViewById<ImageView>(R.id.mute_button) }
    private val cast: MediaRouteButton by lazy { findViewById<MediaRouteButton>(R.id.fragment_video_player_cast_button) }
    private val rotateScreenButton: ImageView by lazy { findViewById<ImageView>(R.id.video_full_screen_button) }
    private val rootLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.videoContoller_layout) }
    private val castingDefaultImage: ImageView by lazy { findViewById<ImageView>(R.id.casting_default_image) }
    private val liveText: TextView by lazy { findViewById<TextView>(R.id.live_video_text) }
    private val liveIndicator: ImageView by lazy { findViewById<ImageView>(R.id.live_video_indicator) }

    /**
     * Lazy, so it binds to the LiveData of whichever controller exists at first access; if
     * setVideoView runs again, it still holds the first controller's LiveData.
     */
    val isCasting: LiveData<Boolean> by lazy { videoInterface!!.isCasting() }

    private var videoInterface: ChromeCastVideoPlayerController? = null

    /**
     * The coroutine that hides the controls; null whenever no hide timer is running.
     */
    private var appearDissapear: Job? = null
    /**
     * Wall-clock millis after which the bar hides; 0 means the controls have never been activated,
     * and Long.MAX_VALUE means they never expire.
     */
    private var controlExpiryTime: Long = 0
    /**
     * The volume restored on unmute, so unmuting a player that started at zero volume gives 0.5.
     */
    private var mutedVolume = 0.5f
    private val fadeOut: Animation

    init {
        LayoutInflater.from(c).inflate(R.layout.chromecast_video_controls, this, true)

        captions.setOnClickListener {
            videoInterface?.let {
                it.setSubtitlesEnabled(!it.getSubtitlesEnabled())
            }
            refreshCaptions()
        }
        if (!BaseConfig.CHROMECAST_ENABLED) {
            cast.hide()
        }

        play.setOnClickListener { togglePlayPause() }
        // Seek targets are computed here without clamping, so rewinding at 10000 ms requests
        // -20000.
        skip_forward.setOnClickListener { seekTo(getDuration()) }
        skip_previous.setOnClickListener { seekTo(0) }
        ff.setOnClickListener { seekTo(getCurrentPosition() + 30000) }
        rew.setOnClickListener { seekTo(getCurrentPosition() - 30000) }

        mute.setOnClickListener {
            // A volume of exactly zero counts as muted; otherwise the current level is saved
            // before muting so the next click restores it.
            if (volume == 0f) {
                volume = mutedVolume
                mute.setImageResource(R.drawable.quantum_ic_volume_up_white_36)
            } else {
                mutedVolume = volume
                volume = 0f
                mute.setImageResource(R.drawable.quantum_ic_volume_off_white_36)
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is in seconds, as the position callback sets max to the duration in
                // seconds; the fromUser check stops that callback's own progress updates from
                // issuing seeks.
                if (fromUser) {
                    videoInterface?.seekTo(progress * 1000)
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
        rotateScreenButton.setOnClickListener {
            // The context must be an Activity or this throws ClassCastException; only a requested
            // portrait orientation switches to landscape, and every other value, including
            // unspecified, switches to portrait.
            with(c as Activity) {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    rotateScreenButton.setImageResource(R.drawable.icon_fullscreen_exit)
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    rotateScreenButton.setImageResource(R.drawable.icon_fullscreen_enter)
                }
            }
        }
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        activateControls()
        return super.onTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the hide timer cancelled in onDetachedFromWindow, but only if the controls were
        // activated before and are still visible.
        if (appearDissapear == null && controlExpiryTime != 0L && rootLayout.visibility == View.VISIBLE) {
            activateControls()
        }
    }

    override fun onDetachedFromWindow() {
        appearDissapear?.cancel()
        appearDissapear = null
        super.onDetachedFromWindow()
    }

    // Controls stay visible while casting; otherwise they fade out 3 seconds after the last activation.
    private fun activateControls() {
        // -1 marks the casting case, which never expires.
        val expiryDelay = if (isCastConnected()) -1 else 3000
        if (rootLayout.visibility != View.VISIBLE) {
            rootLayout.visibility = View.VISIBLE
        }

        if (expiryDelay == -1) {
            controlExpiryTime = Long.MAX_VALUE
        } else {
            controlExpiryTime = System.currentTimeMillis() + expiryDelay
        }
        // Later calls only push controlExpiryTime forward, and the loop re-reads it every second;
        // activated at t=0 and again at t=2500, expiry becomes 5500 and the loop exits at its 6000
        // check, so the bar hides 3 to 4 seconds after the last activation.
        if (appearDissapear == null) {
            appearDissapear = GlobalScope.launch(Dispatchers.Main) {
                while (controlExpiryTime > System.currentTimeMillis()) {
                    delay(1000)
                }
                rootLayout.startAnimation(fadeOut)
                // INVISIBLE keeps the layout's space, unlike GONE.
                rootLayout.visibility = View.INVISIBLE
                // Cleared so the next activation launches a new timer.
                appearDissapear = null
            }
        }
        refreshCaptions()
    }

    fun setMediaItem(mediaItem: MediaItem) {
        // Needs setVideoView first; the full image URL goes to the controller, while the feature
        // image URL is loaded locally for display while casting.
        videoInterface!!.setTitle(mediaItem.title)
        videoInterface!!.setVideoDescription(mediaItem.description)
        videoInterface!!.setVideoFeatureImageUrl(mediaItem.fullImageUrl)
        Picasso.get().load(mediaItem.featureImageUrl).into(castingDefaultImage)
    }

    fun setVideoView(videoView: ImaVideoView) {
        // Turns off the IMA view's own controls so only this bar drives playback.
        videoView.disableControlls()
        videoInterface = ChromeCastVideoPlayerController(context as AppCompatActivity, cast, videoView)
        // Observation lasts as long as the activity; each emission shows the default image while
        // casting and reactivates the controls, which sets no expiry while casting.
        isCasting.observe((context as AppCompatActivity), Observer {
            castingDefaultImage.isVisible = it
            activateControls()
        })
        videoInterface!!.subscribeToVideoPosition {
            // Positions arrive in milliseconds and are truncated to whole seconds.
            val currentSeconds = it / 1000
            val durationMs = videoInterface!!.getDuration()
            // A negative duration is treated as live: seek controls and times hide and the live
            // indicator shows.
            val duration = if (durationMs < 0) -1 else durationMs / 1000
            // Brings the captions button back once subtitles become available mid-playback, since
            // otherwise refreshCaptions only runs on activation or a captions click.
            if (captions.visibility == View.INVISIBLE) {
                videoInterface?.let {
                    if (it.getSubtitlesAvailable()) {
                        refreshCaptions()
                    }
                }
            }
            rew.isVisible = duration >= 0
            ff.isVisible = duration >= 0
            seekBar.isVisible = duration >= 0
            seekBarCurrentPositionText.isVisible = duration >= 0
            seekBarVideoDuration.isVisible = duration >= 0
            liveIndicator.isVisible = duration < 0
            liveText.isVisible = duration < 0

            if (duration >= 0) {
                // For 125000 ms of 600000 ms, progress is 125 of 600 and the labels read 02:05 and
                // 10:00; minutes are not wrapped into hours, so 3700 s shows 61:40.
                seekBar.progress = currentSeconds
                seekBar.max = duration
                val currentMin = String.format("%02d", currentSeconds / 60)
                val currentSec = String.format("%02d", currentSeconds % 60)
                seekBarCurrentPositionText.text = currentMin + ":" + currentSec
                val totalMin = String.format("%02d", duration / 60)
                val totalSec = String.format("%02d", duration % 60)
                seekBarVideoDuration.text = totalMin + ":" + totalSec
            }
            true
        }
    }

    /**
     * Three states: available and enabled shows the white icon, available and disabled the grey
     * one, and unavailable or no controller clears the image and hides the button.
     */
    private fun refreshCaptions() {
        if (videoInterface?.getSubtitlesAvailable() == true) {
            if (videoInterface?.getSubtitlesEnabled() == true) {
                captions.setImageResource(R.drawable.quantum_ic_closed_caption_white_36)
                captions.isVisible = true
            } else {
                captions.setImageResource(R.drawable.quantum_ic_closed_caption_grey600_36)
                captions.isVisible = true
            }
        } else {
            captions.setImageResource(0)
            captions.isInvisible = true
        }
    }

    private fun togglePlayPause() {
        // The icon is not read for the current state; the controller's isPlaying decides, and play
        // or pause then sets the icon.
        if (videoInterface!!.isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    /**
     * Throws if setVideoView has not run or the casting LiveData has no value yet.
     */
    fun isCastConnected(): Boolean = videoInterface!!.isCasting().value!!

    /**
     * Not stored here; every read and write goes straight to the controller.
     */
    var volume: Float
        get() = videoInterface!!.getVolume()
        set(value) {
            videoInterface!!.setVolume(value)
        }

    override fun play() {
        videoInterface!!.play()
        play.setImageResource(R.drawable.cast_ic_mini_controller_pause)
        // Playing reactivates the controls; pausing does not, so the running hide timer still
        // applies.
        activateControls()
    }

    override fun pause() {
        videoInterface!!.pause()
        play.setImageResource(R.drawable.cast_ic_mini_controller_play)
    }


    override fun getCurrentPosition(): Int {
        return videoInterface!!.getCurrentPosition()
    }

    override fun seekTo(videoPositionMilis: Int) {
        videoInterface!!.seekTo(videoPositionMilis)
    }

    override fun getDuration(): Int {
        return videoInterface!!.getDuration()
    }


    override fun stopPlayback() {
        videoInterface!!.stopPlayback()
    }

    override fun setVideoPath(videoUrl: String) {
        videoInterface!!.setVideoPath(videoUrl)
    }

    /**
     * The headers are dropped; only the URI reaches the controller.
     */
    override fun setVideoURI(videoUri: Uri, headers: HashMap<String, String>?) {
        setVideoURI(videoUri)
    }

    override fun setVideoURI(originalUrl: Uri) {
        videoInterface!!.setVideoURI(originalUrl)
    }

    override fun removeAllPlayerCallbacks() {
        videoInterface!!.removeAllPlayerCallbacks()
    }

    override fun addPlayerCallback(callback: VideoPlayerInterface.PlayerCallback) {
        videoInterface!!.addPlayerCallback(callback)
    }

    override fun removePlayerCallback(callback: VideoPlayerInterface.PlayerCallback) {
        videoInterface!!.removePlayerCallback(callback)
    }

    override fun isPlaying(): Boolean {
        return videoInterface!!.isPlaying()
    }

    /**
     * Returns the Job from the controller's cast request, with the start position as a Long.
     */
    fun castVideo(url: String, position: Long): Job = videoInterface!!.castVideo(url, position)
    fun subscribeToVideoPosition(callback: (Int) -> Boolean) = videoInterface!!.subscribeToVideoPosition(callback)
}
