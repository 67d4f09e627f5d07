package com.selrodor.live.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Writes a mail to the address the label shows.
 */
class InfoEmailClickListener implements View.OnClickListener {

    private final CUEInfoFragment mFragment;

    InfoEmailClickListener(CUEInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String email = mFragment.mEmailLabel.getText().toString();
        try {
            mFragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
        } catch (ActivityNotFoundException ignored) {
            // No mail app; nothing to open.
        }
    }
}
