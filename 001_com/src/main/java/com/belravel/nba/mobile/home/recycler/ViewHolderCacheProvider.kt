package com.belravel.nba.mobile.home.recycler

import android.graphics.Bitmap

/**
 * State of card holders that outlives recycling, keyed by adapter position: the see-more toggles
 * of bio cards, the expanded bios of F33 cards and the unsaved profile images of H15 cards.
 */
class ViewHolderCacheProvider {
    val bioCardsSeeMoreVisibilityCache: MutableMap<Int, Boolean> = HashMap()
    val f33PlayerBioExpandedCache: MutableMap<Int, Boolean> = HashMap()
    val h15ProfileImageCache: MutableMap<Int, Bitmap?> = HashMap()
}
