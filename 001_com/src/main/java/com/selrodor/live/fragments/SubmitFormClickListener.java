/*
 * Sends the light show's form by calling the fragment's submitForm on every tap.
 */
package com.selrodor.live.fragments;

import android.view.View;

class SubmitFormClickListener implements View.OnClickListener {

    private final CUELightShowFragment mFragment;

    SubmitFormClickListener(CUELightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.submitForm();
    }
}
