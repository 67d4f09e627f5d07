package com.selrodor.live.fragments;

import android.view.View;

/**
 * Sends the form first; once it is sent, goes on to the prize.
 */
class SubmitClickListener implements View.OnClickListener {

    private final CUETriviaGameFragment mFragment;

    SubmitClickListener(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.mSubmitted) {
            mFragment.gotoPrize();
        } else {
            mFragment.submitForm();
        }
    }
}
