/*
 * Opens a mail composer addressed to the given support address, with the subject taken from
 * resources.
 */
package com.selrodor.live.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrodor.live.R;

/**
 * Writes a mail to support.
 */
class HelpMoreClickListener implements View.OnClickListener {

    private final CUEHelpFragment mFragment;
    private final String mEmail;

    HelpMoreClickListener(CUEHelpFragment fragment, String email) {
        mFragment = fragment;
        mEmail = email;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI is answered by mail apps, with the address already
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mEmail, null))
                .putExtra(Intent.EXTRA_SUBJECT, mFragment.getString(R.string.cue_support_subject));
        // startActivity throws when no app can handle the intent; catching it makes the tap do
        // nothing.
        try {
            mFragment.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No mail app; nothing to open.
        }
    }
}
