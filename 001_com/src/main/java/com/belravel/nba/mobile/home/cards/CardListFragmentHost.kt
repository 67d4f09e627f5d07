package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.model.DynamicTitleBarData

/** The activity of a card list, which styles its title bar as the cards response says. */
interface CardListFragmentHost {
    fun applyTitlebarStyling(backgroundColor: Int, tintColor: Int, showTitlebar: Boolean, pageTitleData: DynamicTitleBarData?)
}
