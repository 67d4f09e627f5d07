/*
 * Forwards a tap to the fragment's savePicture. The MissingPermission lint check on that call is
 * suppressed.
 */
package com.selrodor.live.fragments;

import android.annotation.SuppressLint;
import android.view.View;

class SaveClickListener implements View.OnClickListener {

    private final CUESelfieCamFragment mFragment;

    SaveClickListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        mFragment.savePicture();
    }
}
