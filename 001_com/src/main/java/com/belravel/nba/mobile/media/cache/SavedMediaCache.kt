package com.belravel.nba.mobile.media.cache

import android.content.Context
import com.belravel.common.android.model.MediaItem

/** The media items that the user bookmarked on media cards, by id, kept in preferences. */
class SavedMediaCache private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("saved media", Context.MODE_PRIVATE)

    fun isMediaItemSaved(id: String?): Boolean = id != null && prefs.contains(id)

    fun storeSelectedMedia(mediaItem: MediaItem, context: Context) {
        prefs.edit().putString(mediaItem.id, mediaItem.title).apply()
    }

    fun removeMediaItem(id: String?, context: Context) {
        prefs.edit().remove(id).apply()
    }

    companion object {
        /** The preferences are the one store, so every instance shows the same items. */
        @JvmStatic
        fun getInstance(context: Context): SavedMediaCache = SavedMediaCache(context)
    }
}
