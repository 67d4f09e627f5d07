package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.os.AsyncTask
import android.view.View
import com.belravel.nba.mobile.media.MediaActivity

/**
 * Looks up off the main thread whether a media item was opened before, then shows the card's read
 * overlay if so. Cards that play inline on their own never show it.
 */
@Suppress("DEPRECATION")
class IsItemReadTask(
    private val overlay: View,
    private val context: Context,
    private val inlineAutoPlayEnabled: Boolean
) : AsyncTask<String, Void, Boolean>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg ids: String): Boolean =
        MediaActivity.isItemRead(ids[0], context)

    @Deprecated("AsyncTask")
    override fun onPostExecute(read: Boolean) {
        overlay.visibility = if (read && !inlineAutoPlayEnabled) View.VISIBLE else View.GONE
    }
}
