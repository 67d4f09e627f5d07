/*
 * Loads one media item by id. The id is appended to the media item path, the response is parsed as
 * MediaData, and the first entry of its first group is returned.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.repository

import android.app.Application

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.nba.mobile.media.data.MediaData
import com.belravel.nba.mobile.media.data.MediaGroup
import com.belravel.nfl.chiefs.R

class RedesignAudioRepository (private val application: Application) {

    suspend fun getAudioMediaItem(mediaItemId : String?): MediaItem? {
        // Kotlin string concatenation turns a null id into the literal text "null" in the URL.
        val coroutineNetworkingManager = CoroutineNetworkingManager.Builder(application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_MEDIA_ITEM) + mediaItemId)
                .setDefaultParamaters(true)
                .setGeoParamaters(true).build()
        val mediaData: MediaData? = coroutineNetworkingManager
                .fetchDataFromUrl(  MediaData::class.java) as MediaData?
        return mediaData?.get(0)?.get(0)
    }
}
