package com.belravel.nba.mobile.personalization

import android.content.Context

/**
 * The players that the user picked as favourites on the roster card, by id, in the order picked.
 * Until the user has picked once, the card asks them to.
 */
object FavoritePlayersSingleton {
    private const val PREFS = "favorite players"
    private const val KEY = "ids"

    /** True once the user has saved a pick, even an empty one. */
    @JvmStatic
    fun canAddFavoritePlayer(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(KEY)

    @JvmStatic
    fun getPrefsFavoritePlayerIds(context: Context): ArrayList<String>? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?.split(',')?.filter { it.isNotEmpty() }?.let { ArrayList(it) }

    @JvmStatic
    fun setPrefsFavoritePlayerIds(context: Context, ids: List<String>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, ids.joinToString(",")).apply()
    }
}
