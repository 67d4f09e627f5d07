/*
 * Forwards each non-null tone emitted by the observed LiveData to CUEFragment.triggerTone.
 */
package com.selrodor.live;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUETone;

/**
 * Hands each detected tone to the CUE fragment.
 */
class ToneObserver implements Observer<CUETone> {

    private final CUEFragment mFragment;

    ToneObserver(CUEFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(CUETone tone) {
        // Null values are skipped rather than passed on.
        if (tone != null) {
            mFragment.triggerTone(tone);
        }
    }
}
