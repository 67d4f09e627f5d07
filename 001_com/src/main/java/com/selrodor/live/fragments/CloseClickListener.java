/*
 * Sends the trivia game screen back when its close view is tapped.
 */
package com.selrodor.live.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final CUETriviaGameFragment mFragment;

    CloseClickListener(CUETriviaGameFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.goBack();
    }
}
