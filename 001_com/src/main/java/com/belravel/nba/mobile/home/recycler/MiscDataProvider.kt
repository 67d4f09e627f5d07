package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import androidx.fragment.app.Fragment
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer

/** What the card list hands its holders: its activity and fragment, the inline audio player, the media actions. */
interface MiscDataProvider {
    val activityRef: Activity?
    val parentFragmentRef: Fragment?
    val inlineAudioManager: InlineAudioPlayer

    /** The save/share sheet of a media card's overflow button. */
    fun showCardMediaActionSheet(mediaItem: MediaItem, style: Style)
}
