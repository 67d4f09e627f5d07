package com.selrodor.live.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Brings in the filters once the camera layout has moved up.
 */
class TransitionListener extends AnimatorListenerAdapter {

    private final CUESelfieCamFragment mFragment;

    TransitionListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mFragment.inflateFiltersLayout();
    }
}
