package com.selrodor.live;

import androidx.lifecycle.Observer;

import com.selrodor.live.model.CUEData;

/**
 * Starts listening once CUE data is there and a start was asked for before it arrived.
 */
class CueDataObserver implements Observer<CUEData> {

    private final CUEController mController;

    CueDataObserver(CUEController controller) {
        mController = controller;
    }

    @Override
    public void onChanged(CUEData data) {
        if (data != null && mController.isListening()) {
            mController.startListening();
        }
    }
}
