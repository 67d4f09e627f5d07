/*
 * Opens a given URL when a dialog button is tapped on the selfie screen.
 */
package com.selrodor.live.fragments;

import android.content.DialogInterface;

import com.selrodor.live.utils.helpers.MediaFileUtils;

class ForwardDialogListener implements DialogInterface.OnClickListener {

    private final CUESelfieCamFragment mFragment;
    private final String mUrl;

    ForwardDialogListener(CUESelfieCamFragment fragment, String url) {
        mFragment = fragment;
        mUrl = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog can outlive the screen; requireContext would throw once the screen is
        // detached, so nothing is opened then.
        if (mFragment.isAdded()) {
            MediaFileUtils.openUrl(mFragment.requireContext(), mUrl);
        }
    }
}
