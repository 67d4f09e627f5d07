package com.selrodor.live.fragments;

import android.net.Uri;

import androidx.lifecycle.Observer;

import com.selrodor.live.R;

/**
 * Enables the submit button once the track is downloaded, or tells that it failed.
 */
class DemoUriObserver implements Observer<Uri> {

    private final CUEDemoLoadingFragment mFragment;

    DemoUriObserver(CUEDemoLoadingFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Uri uri) {
        mFragment.mTriggerUri = uri;
        if (uri != null) {
            mFragment.mDemoSubmitButton.setEnabled(true);
        } else {
            mFragment.mDemoDescription.setText(R.string.cue_generic_error_message);
        }
    }
}
