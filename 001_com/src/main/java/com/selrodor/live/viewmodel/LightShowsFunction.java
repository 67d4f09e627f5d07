/*
 * Maps CUEData to its light shows keyed by trigger, with the view model's trigger matcher building
 * the index.
 */
package com.selrodor.live.viewmodel;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.lightshow.LightShow;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The light shows of the data by trigger.
 */
class LightShowsFunction implements Function1<CUEData, Map<String, LightShow>> {

    private final CUEDataViewModel mViewModel;

    LightShowsFunction(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public Map<String, LightShow> invoke(CUEData data) {
        // Missing data or missing services give an empty map rather than null, so callers never
        // get null from here.
        if (data == null || data.getServices() == null) {
            return Collections.emptyMap();
        }
        return mViewModel.triggerMatcher.index(data.getServices().getLightShows());
    }
}
