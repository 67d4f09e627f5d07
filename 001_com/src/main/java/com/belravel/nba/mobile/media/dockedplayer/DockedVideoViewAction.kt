package com.belravel.nba.mobile.media.dockedplayer

import android.net.Uri

import com.belravel.nba.mobile.video.ima.ImaVideoView

/**
 * Points the docked video view at the docked media item's URL,
 * passing along the docked player's cookies.
 */
internal class DockedVideoViewAction(
    private val view: ImaVideoView
) : () -> Unit {

    override fun invoke() {
        // Reads the docked item and cookies on every invoke, so the item docked at that moment is
        // played.
        DockedMediaPlayer.run {
            val uri = Uri.parse(
                dockedMediaItem.url
            )
            view.setVideoURI(uri, cookieMap)
        }
    }

}
