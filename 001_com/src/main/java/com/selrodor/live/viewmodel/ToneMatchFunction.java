package com.selrodor.live.viewmodel;

import androidx.lifecycle.LiveData;

import com.selrodor.live.loader.CueDataLoader;

import kotlin.jvm.functions.Function1;

/**
 * Loads the data of each new tone loader; emits whether it came from the server.
 */
class ToneMatchFunction implements Function1<CueDataLoader, LiveData<Boolean>> {

    private final CUEDataViewModel mViewModel;

    ToneMatchFunction(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<Boolean> invoke(CueDataLoader loader) {
        mViewModel.sessionTimer.restart();
        return mViewModel.toneRepository.load(loader, mViewModel.cueDataRepository);
    }
}
