/*
 * Opens the info screen's link URL in whatever app handles it.
 */
package com.selrodor.live.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the info link.
 */
class InfoFomoClickListener implements View.OnClickListener {

    private final CUEInfoFragment mFragment;

    InfoFomoClickListener(CUEInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null or empty link makes the tap do nothing.
        if (TextUtils.isEmpty(mFragment.mLinkUrl)) {
            return;
        }
        // With no app for the URL, startActivity throws and the tap is dropped.
        try {
            mFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mFragment.mLinkUrl)));
        } catch (ActivityNotFoundException ignored) {
            // No browser; nothing to open.
        }
    }
}
