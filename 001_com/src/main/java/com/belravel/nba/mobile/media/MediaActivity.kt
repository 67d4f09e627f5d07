package com.belravel.nba.mobile.media

import android.content.Context
import android.content.Intent
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import com.belravel.nba.mobile.web.WebActivity

/**
 * Opens media items and remembers which ones were opened. Video plays in the video player (the
 * "VOD" feature), every other type opens its URL in the web screen.
 */
object MediaActivity {
    private const val READ_PREFS = "media read items"

    @JvmField
    var USE_TRUE_SIZE_IMAGE = false

    @JvmField
    var USE_WIDE_THUMBNAILS = false

    @JvmStatic
    fun playMediaItem(context: Context, mediaItem: MediaItem, feature: String?, analyticsMinor: String?) {
        markItemAsRead(mediaItem, context)
        val intent = if (mediaItem.type == MediaItem.Type.VIDEO && feature == "VOD") {
            Intent(context, ImaVideoPlayerActivity::class.java)
                .putExtra("Video player activity extra media item", mediaItem)
        } else {
            Intent(context, WebActivity::class.java).putExtra("YinzMenuActivity url param", mediaItem.url)
        }
        if (analyticsMinor != null) intent.putExtra("Video player activity extra analytics minor res", analyticsMinor)
        context.startActivity(intent)
    }

    @JvmStatic
    fun markItemAsRead(mediaItem: MediaItem, context: Context) {
        val id = mediaItem.id?.ifEmpty { mediaItem.groupId } ?: mediaItem.groupId ?: return
        context.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply()
    }

    @JvmStatic
    fun isItemRead(id: String, context: Context): Boolean =
        context.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE).getBoolean(id, false)
}
