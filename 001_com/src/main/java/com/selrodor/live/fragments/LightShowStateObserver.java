package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.viewmodel.lightshow.LightShowRequest;

/**
 * Runs each request of the shared light show on the screen.
 */
class LightShowStateObserver implements Observer<LightShowRequest> {

    private final BaseLightShowFragment mFragment;

    LightShowStateObserver(BaseLightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(LightShowRequest request) {
        if (request != null) {
            mFragment.processRequest(request);
        }
    }
}
