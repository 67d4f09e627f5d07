package com.selrodor.live.fragments;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Hides the demo list while a demo flow is shown, and shows it again once the flow is gone.
 */
class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    private final CUEDemoListFragment mFragment;

    BackStackListener(CUEDemoListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onBackStackChanged() {
        if (mFragment.mToolbar != null) {
            mFragment.mToolbar.setVisibility(mFragment.isFlowStarted() ? View.GONE : View.VISIBLE);
        }
    }
}
