package com.selrodor.live.fragments;

import android.annotation.SuppressLint;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

    private final CUESelfieCamFragment mFragment;

    ShareClickListener(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        mFragment.sharePicture();
    }
}
