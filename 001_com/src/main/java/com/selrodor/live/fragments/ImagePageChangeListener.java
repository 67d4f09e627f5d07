/*
 * Marks the page the image pager selects as active on the indicator view.
 */
package com.selrodor.live.fragments;

import androidx.viewpager.widget.ViewPager;

import com.selrodor.live.view.IndicatorView;

class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final CUEUpnFragment mFragment;
    private final IndicatorView mIndicators;

    ImagePageChangeListener(CUEUpnFragment fragment, IndicatorView indicators) {
        mFragment = fragment;
        mIndicators = indicators;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based page index: the third image gives 2.
        mIndicators.setActive(position);
    }
}
