package com.selrodor.live.fragments;

import android.os.Bundle;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;

/**
 * A screen that reacts to tones. A screen that needs its tone and has none leaves at once; any
 * other screen handed a tone in its arguments gets it through triggerTone once the data is there.
 */
public abstract class CUEToneFragment extends CUEBaseFragment {

    public void triggerTone(CUETone tone) {
        // Override me
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isToneRequired() && getToneArgument() == null) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCUEDataUpdate(CUEData cueData) {
        CUETone tone = getToneArgument();
        if (tone != null && !isToneRequired()) {
            clearTone();
            triggerTone(tone);
        }
    }
}
