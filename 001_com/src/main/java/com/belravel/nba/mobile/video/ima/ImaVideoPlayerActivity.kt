package com.belravel.nba.mobile.video.ima

import com.belravel.nba.mobile.video.VideoPlayerActivity

/** The video-on-demand player ("VOD"): plays the MediaItem in "Video player activity extra media item". */
open class ImaVideoPlayerActivity : VideoPlayerActivity()
