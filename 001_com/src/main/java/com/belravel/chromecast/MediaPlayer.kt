package com.belravel.chromecast

import com.belravel.nba.mobile.video.ima.ImaVideoView

/**
 * The MediaPlayer that an ImaVideoView hands to its MediaPlayer-style listeners (prepared,
 * completion, seek complete), standing for the view's own player.
 */
class MediaPlayer(val videoView: ImaVideoView) : android.media.MediaPlayer()
