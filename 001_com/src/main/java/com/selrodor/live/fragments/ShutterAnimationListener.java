/*
 * When the animation ends, hides the fragment's shutter view with GONE, so the view neither draws
 * nor takes layout space.
 */
package com.selrodor.live.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShutterAnimationListener extends AnimatorListenerAdapter {

    private final CUESelfieCamFragment mFragment;

    ShutterAnimationListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mFragment.mShutterView.setVisibility(View.GONE);
    }
}
