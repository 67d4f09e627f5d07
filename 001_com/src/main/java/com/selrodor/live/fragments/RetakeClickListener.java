/*
 * Forwards a tap to the fragment's retakePhoto. The annotation silences the MissingPermission lint
 * check on that call.
 */
package com.selrodor.live.fragments;

import android.annotation.SuppressLint;
import android.view.View;

class RetakeClickListener implements View.OnClickListener {

    private final CUESelfieCamFragment mFragment;

    RetakeClickListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        mFragment.retakePhoto();
    }
}
