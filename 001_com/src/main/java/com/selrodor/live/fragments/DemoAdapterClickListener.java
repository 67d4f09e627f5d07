/*
 * Maps a tapped demo list item to its adapter position and opens that demo's loading screen.
 */
package com.selrodor.live.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts the demo flow of the tapped item with its loading page.
 */
class DemoAdapterClickListener implements View.OnClickListener {

    private final CUEDemoListFragment mFragment;

    DemoAdapterClickListener(CUEDemoListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int position = mFragment.mList.getChildAdapterPosition(v);
        // NO_POSITION is returned for a view that has no current adapter position, so the tap is
        // ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int demoType = mFragment.mAdapter.getItem(position).getType();
        mFragment.showFlowFragment(CUEDemoLoadingFragment.newInstance(demoType));
    }
}
