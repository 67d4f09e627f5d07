package com.selrodor.live.fragments;

/**
 * A plain step of a flow: no camera, never running.
 */
public abstract class CUENoCameraFragment extends CUEBaseFragment {

    @Override
    protected int getCameraType() {
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
