/*
 * A null Uri is passed to displayPictureSavedMessage and handling stops there. Otherwise the Uri
 * goes to onPhotoReady first and the fragment then switches to edit mode, in that order.
 */
package com.selrodor.live.fragments;

import android.net.Uri;

import androidx.lifecycle.Observer;

/**
 * Shows the saved photo and moves on to the filters.
 */
class PhotoObserver implements Observer<Uri> {

    private final CUESelfieCamFragment mFragment;

    PhotoObserver(CUESelfieCamFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Uri uri) {
        if (uri == null) {
            mFragment.displayPictureSavedMessage(null);
            return;
        }
        mFragment.onPhotoReady(uri);
        mFragment.transitToEditMode();
    }
}
