/*
 * Plays the requests that were held back while the light show audio was loading, once the audio
 * state reports it is ready.
 */
package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.repository.RankRepository.LightShowAudioState;
import com.selrodor.live.viewmodel.lightshow.PlayRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the show's audio is prefetched, plays the tracks that could not start before.
 */
class LightShowAudioObserver implements Observer<LightShowAudioState> {

    private final BaseLightShowFragment mFragment;

    LightShowAudioObserver(BaseLightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(LightShowAudioState state) {
        // States that are null or not ready, and screens that are no longer attached, are ignored.
        if (state == null || !state.isReady() || !mFragment.isAdded()) {
            return;
        }
        // Copies the values and then clears the map, so the loop walks a snapshot and each
        // held-back request is played once for this ready state.
        List<PlayRequest> delayed = new ArrayList<>(mFragment.mDelayedPlayback.values());
        mFragment.mDelayedPlayback.clear();
        for (PlayRequest request : delayed) {
            mFragment.playMedia(mFragment.requireContext(), request.url, request.volume, request.position);
        }
    }
}
