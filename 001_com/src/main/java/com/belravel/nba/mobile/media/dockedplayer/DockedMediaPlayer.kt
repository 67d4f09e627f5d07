package com.belravel.nba.mobile.media.dockedplayer

import com.belravel.common.android.model.MediaItem

/** The media item that the docked player shows, and the cookies its stream is requested with. */
object DockedMediaPlayer {
    lateinit var dockedMediaItem: MediaItem
    var cookieMap: HashMap<String, String>? = null
}
