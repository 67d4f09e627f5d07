/*
 * Maps an (enabled, data) pair to the data while the flag is true, and to null otherwise; the held
 * view model is never read here.
 */
package com.selrodor.live.viewmodel;

import androidx.core.util.Pair;

import com.selrodor.live.model.CUEData;

import kotlin.jvm.functions.Function1;

/**
 * The data while enabled, null while disabled.
 */
class CueDataFunction implements Function1<Pair<Boolean, CUEData>, CUEData> {

    private final CUEDataViewModel mViewModel;

    CueDataFunction(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public CUEData invoke(Pair<Boolean, CUEData> enabledData) {
        // Boolean.TRUE.equals treats a null flag as disabled, so (null, d) and (false, d) both
        // give null, while (true, d) gives d.
        return Boolean.TRUE.equals(enabledData.first) ? enabledData.second : null;
    }
}
