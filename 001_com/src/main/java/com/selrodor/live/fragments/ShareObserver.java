/*
 * Logs each received share text at debug level under the selfie cam tag; no fragment state
 * changes.
 */
package com.selrodor.live.fragments;

import android.util.Log;

import androidx.lifecycle.Observer;

class ShareObserver implements Observer<String> {

    private final CUESelfieCamFragment mFragment;

    ShareObserver(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(String shareText) {
        Log.d("CUESelfieCamFragment", "Share text: " + shareText);
    }
}
