package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

import com.selrodor.live.R;

/**
 * Marks the winner form as submitted once the server took it; a failure lets the user send again.
 */
class LightShowFormDataObserver implements Observer<Boolean> {

    private final CUELightShowFragment mFragment;

    LightShowFormDataObserver(CUELightShowFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Boolean success) {
        mFragment.mSubmitted = Boolean.TRUE.equals(success);
        if (mFragment.mSubmitForm != null) {
            mFragment.mSubmitForm.setEnabled(!mFragment.mSubmitted);
            // As on the trivia's form, the button tells that the form was sent.
            if (mFragment.mSubmitted) {
                mFragment.mSubmitForm.setText(R.string.trivia_form_result_submitted);
            }
        }
    }
}
