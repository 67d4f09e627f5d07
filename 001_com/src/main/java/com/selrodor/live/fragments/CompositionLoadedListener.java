/*
 * Starts the loading icon's endless loop once its Lottie composition has loaded;
 * AnimatorEndListener ends the loop later.
 */
package com.selrodor.live.fragments;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

/**
 * Loops the loading animation until the demo track is there.
 */
class CompositionLoadedListener implements LottieOnCompositionLoadedListener {

    private final CUEDemoLoadingFragment mFragment;

    CompositionLoadedListener(CUEDemoLoadingFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // If the track arrived before the composition loaded, the animation is never started.
        if (mFragment.mTriggerUri == null) {
            mFragment.mIconImage.setRepeatCount(LottieDrawable.INFINITE);
            mFragment.mIconImage.playAnimation();
        }
    }
}
