/*
 * Turns the shared running flag into the screen's start and end callbacks, passing the current
 * light show each time.
 */
package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

/**
 * Follows the running state of the shared light show.
 */
class LightShowRequestObserver implements Observer<Boolean> {

    private final BaseLightShowFragment mFragment;

    LightShowRequestObserver(BaseLightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Boolean running) {
        // Null counts as not running, so it leads to onLightShowEnded.
        if (Boolean.TRUE.equals(running)) {
            mFragment.onLightShowStarted(mFragment.getLightShow());
        } else {
            mFragment.onLightShowEnded(mFragment.getLightShow());
        }
    }
}
