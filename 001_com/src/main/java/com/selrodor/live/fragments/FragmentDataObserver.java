/*
 * Forwards each CUE data value to the screen's dispatch method, which filters it before the update
 * hook runs.
 */
package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUEData;

class FragmentDataObserver implements Observer<CUEData> {

    private final CUEDataFragment mFragment;

    FragmentDataObserver(CUEDataFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(CUEData data) {
        mFragment.dispatchCUEDataUpdate(data);
    }
}
