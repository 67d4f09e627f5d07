package com.selrodor.live.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the record button back to its first frame once the save animation has played.
 */
class RecButtonAnimatorListener extends AnimatorListenerAdapter {

    private final CUELightShowFragment mFragment;

    RecButtonAnimatorListener(CUELightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mFragment.mRecButton.removeAnimatorListener(this);
        mFragment.mRecButton.setAnimation(com.selrodor.live.R.raw.cue_recording_button);
        mFragment.mRecButton.setProgress(0f);
    }
}
