/*
 * Handles the tap on the invitation's submit button.
 */
package com.selrodor.live.fragments;

import android.view.View;

import com.selrodor.live.utils.settings.OnboardingState;

/**
 * Records that the invitation was accepted and tells the host.
 */
class InvitationSubmitClickListener implements View.OnClickListener {

    private final CUEInvitationFragment mFragment;

    InvitationSubmitClickListener(CUEInvitationFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The acceptance is stored before the listener check, so it is recorded even when the
        // screen has no listener.
        OnboardingState.getInstance(v.getContext()).setAccepted(true);
        if (mFragment.mListener != null) {
            mFragment.mListener.onInvitationSubmitClick();
        }
    }
}
