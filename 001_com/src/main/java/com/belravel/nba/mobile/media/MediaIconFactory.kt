package com.belravel.nba.mobile.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.belravel.common.android.model.MediaItem
import com.belravel.nfl.chiefs.R

/** The placeholder image of a media item until its own image loads, one a media type. */
object MediaIconFactory {
    @JvmStatic
    fun getGenericBitmap(context: Context, type: MediaItem.Type?): Bitmap? {
        val res = when (type) {
            MediaItem.Type.VIDEO -> R.drawable.generic_media_video
            MediaItem.Type.AUDIO -> R.drawable.generic_media_audio
            MediaItem.Type.PHOTOS -> R.drawable.generic_media_photo
            else -> R.drawable.generic_media_news
        }
        return BitmapFactory.decodeResource(context.resources, res)
    }
}
