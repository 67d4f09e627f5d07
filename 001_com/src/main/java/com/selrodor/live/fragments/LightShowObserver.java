package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.lightshow.LightShow;

import java.util.Map;

/**
 * Retries a tone that came before its light show was known, once the light shows are there.
 */
class LightShowObserver implements Observer<Map<String, LightShow>> {

    private final BaseLightShowFragment mFragment;

    LightShowObserver(BaseLightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Map<String, LightShow> lightShows) {
        CUETone tone = mFragment.getTone();
        if (tone != null && !mFragment.isRunning() && lightShows.containsKey(tone.getTrigger())) {
            mFragment.triggerTone(tone);
        }
    }
}
