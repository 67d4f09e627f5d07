/*
 * Turns the demo start button back on when run after a delay; DemoStartClickListener removes any
 * pending run on the next tap, and a null button is skipped.
 */
package com.selrodor.live.fragments;

class EnableDemoButtonTask implements Runnable {

    private final CUEDemoTriggerFragment mFragment;

    EnableDemoButtonTask(CUEDemoTriggerFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.mDemoStartButton != null) {
            mFragment.mDemoStartButton.setEnabled(true);
        }
    }
}
