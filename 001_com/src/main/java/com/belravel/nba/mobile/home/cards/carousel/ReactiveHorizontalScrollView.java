package com.belravel.nba.mobile.home.cards.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The horizontal scroller of a card carousel; the loyalty H47 card's layout holds one. */
public class ReactiveHorizontalScrollView extends HorizontalScrollView {

    public ReactiveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
