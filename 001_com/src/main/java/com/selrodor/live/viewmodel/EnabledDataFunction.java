/*
 * For each enabled flag, builds a LiveData that re-emits every data value of the view model's
 * repository, paired with that flag.
 */
package com.selrodor.live.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.selrodor.live.model.CUEData;

import kotlin.jvm.functions.Function1;

/**
 * Pairs the enabled flag with each data update of the repository.
 */
class EnabledDataFunction implements Function1<Boolean, LiveData<Pair<Boolean, CUEData>>> {

    private final CUEDataViewModel mViewModel;

    EnabledDataFunction(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<Pair<Boolean, CUEData>> invoke(final Boolean enabled) {
        // enabled is captured once per call, so a new flag means a new mapped LiveData; after
        // false, each data d comes out as (false, d).
        return Transformations.map(mViewModel.cueDataRepository.getData(),
                data -> new Pair<>(enabled, data));
    }
}
