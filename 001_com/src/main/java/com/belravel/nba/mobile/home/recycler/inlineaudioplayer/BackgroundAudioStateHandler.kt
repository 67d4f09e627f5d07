package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/** A screen stops through this the audio that its cards play inline. */
interface BackgroundAudioStateHandler {
    fun stopAudioPlayBack()
}
