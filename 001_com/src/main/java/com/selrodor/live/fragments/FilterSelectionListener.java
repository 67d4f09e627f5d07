package com.selrodor.live.fragments;

import android.view.View;

/**
 * Brings the tapped filter to the middle; the scroll listener then applies it.
 */
class FilterSelectionListener implements View.OnClickListener {

    private final CUESelfieCamFragment mFragment;

    FilterSelectionListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.scrollToFilterPosition(v, true);
    }
}
