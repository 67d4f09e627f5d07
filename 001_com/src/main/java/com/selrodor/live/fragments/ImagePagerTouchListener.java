package com.selrodor.live.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the images restarts the auto-swipe countdown; the pager still gets the touch.
 */
class ImagePagerTouchListener implements View.OnTouchListener {

    private final CUEUpnFragment mFragment;

    ImagePagerTouchListener(CUEUpnFragment fragment) {
        mFragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mFragment.mController.resetAutoSwipe();
        return false;
    }
}
