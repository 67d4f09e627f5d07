package com.belravel.nba.mobile.video.ima

/** The full screen player that a media card's inline video hands its item to. */
class FullScreenImaVideoPlayerActivity : ImaVideoPlayerActivity()
