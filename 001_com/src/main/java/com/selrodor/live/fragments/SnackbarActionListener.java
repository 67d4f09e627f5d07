/*
 * A click handler that holds a picture Uri. Each click asks the system to view that Uri as a JPEG,
 * with read permission granted to the viewer.
 */
package com.selrodor.live.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the saved picture.
 */
class SnackbarActionListener implements View.OnClickListener {

    private final CUESelfieCamFragment mFragment;
    private final Uri mUri;

    SnackbarActionListener(CUESelfieCamFragment fragment, Uri uri) {
        mFragment = fragment;
        mUri = uri;
    }

    @Override
    public void onClick(View v) {
        // Without the read grant, another app could not open a content Uri it does not own.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(mUri, "image/jpeg")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mFragment.startActivity(view);
        } catch (ActivityNotFoundException ignored) {
            // No viewer; the picture stays saved.
        }
    }
}
