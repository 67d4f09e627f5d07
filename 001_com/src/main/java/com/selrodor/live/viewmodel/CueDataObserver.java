/*
 * Forwards every CUEData the observed chain emits, null included, into the view model's
 * cueDataLive.
 */
package com.selrodor.live.viewmodel;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUEData;

/**
 * Publishes each data value the enabled chain yields.
 */
class CueDataObserver implements Observer<CUEData> {

    private final CUEDataViewModel mViewModel;

    CueDataObserver(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onChanged(CUEData data) {
        // setValue must run on the main thread, which is where LiveData calls its observers.
        mViewModel.cueDataLive.setValue(data);
    }
}
