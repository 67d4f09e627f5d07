/*
 * Each emitted pair holds a type tag and a picture Uri. The Uri is stored on the fragment before
 * branching. A null pair or a detached fragment is ignored.
 */
package com.selrodor.live.fragments;

import android.content.Intent;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

/**
 * Gets the filtered picture: a saved one is announced, a shared one goes to the share sheet, after
 * which the forwarding page may follow.
 */
class PictureObserver implements Observer<Pair<String, Uri>> {

    private final CUESelfieCamFragment mFragment;

    PictureObserver(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Pair<String, Uri> picture) {
        if (picture == null || !mFragment.isAdded()) {
            return;
        }
        // Stored even when null, so mResult always follows the latest emission.
        mFragment.mResult = picture.second;
        if (CUESelfieCamFragment.PICTURE_TYPE_SAVE.equals(picture.first)) {
            mFragment.displayPictureSavedMessage(picture.second);
        } else if (picture.second != null) {
            // The read-grant flag lets the chosen app open the content Uri.
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, picture.second)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Set before the chooser starts, so the flag is already in place when the
            // REQUEST_SHARE result returns.
            mFragment.mForwardingEnabled = true;
            mFragment.startActivityForResult(Intent.createChooser(share, null),
                    CUESelfieCamFragment.REQUEST_SHARE);
        } else {
            // A share without a Uri falls back to the message path with null.
            mFragment.displayPictureSavedMessage(null);
        }
    }
}
