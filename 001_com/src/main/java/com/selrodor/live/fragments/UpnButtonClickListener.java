/*
 * Finds the tapped view in the fragment's button array by identity and passes its index to the
 * controller. A view that is not in the array is ignored.
 */
package com.selrodor.live.fragments;

import android.view.View;

/**
 * Runs the action of the tapped UPN button.
 */
class UpnButtonClickListener implements View.OnClickListener {

    private final CUEUpnFragment mFragment;

    UpnButtonClickListener(CUEUpnFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mFragment.mButtons.length; i++) {
            if (mFragment.mButtons[i] == v) {
                mFragment.mController.onButtonClick(i);
                return;
            }
        }
    }
}
