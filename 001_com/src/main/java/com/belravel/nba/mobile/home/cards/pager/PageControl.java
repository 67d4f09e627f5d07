package com.belravel.nba.mobile.home.cards.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The page dots under a card carousel; the loyalty H47 card's layout holds one. */
public class PageControl extends View {

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
