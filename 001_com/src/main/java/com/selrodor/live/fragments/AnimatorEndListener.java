package com.selrodor.live.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets the loading animation end its current round once the demo track is there.
 */
class AnimatorEndListener extends AnimatorListenerAdapter {

    private final CUEDemoLoadingFragment mFragment;

    AnimatorEndListener(CUEDemoLoadingFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (mFragment.mTriggerUri != null) {
            mFragment.mIconImage.setRepeatCount(0);
        }
    }
}
