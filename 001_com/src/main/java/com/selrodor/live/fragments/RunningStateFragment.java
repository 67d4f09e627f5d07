package com.selrodor.live.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selrodor.live.model.CUETone;

/**
 * A screen that may be busy: while it runs, new tones do not replace it. It may hold the tone that
 * opened it, under the argument "cue:tone".
 */
public abstract class RunningStateFragment extends CUEDataFragment implements BackPressHandler {

    static final String ARG_TONE = "cue:tone";

    public abstract boolean isRunning();

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    protected CUETone getTone() {
        return getToneArgument();
    }

    @Nullable
    final CUETone getToneArgument() {
        Bundle args = getArguments();
        return args != null ? args.getParcelable(ARG_TONE) : null;
    }

    protected void clearTone() {
        Bundle args = getArguments();
        if (args != null) {
            args.remove(ARG_TONE);
        }
    }
}
