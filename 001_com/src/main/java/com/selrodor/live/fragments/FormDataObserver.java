package com.selrodor.live.fragments;

import androidx.lifecycle.Observer;

/**
 * Marks the form as submitted once the server took it; a failure lets the user send again.
 */
class FormDataObserver implements Observer<Boolean> {

    private final CUETriviaGameFragment mFragment;

    FormDataObserver(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onChanged(Boolean success) {
        if (mFragment.mTriviaGame == null) {
            return;
        }
        mFragment.mSubmitted = Boolean.TRUE.equals(success);
        mFragment.refreshFormButtonText();
    }
}
