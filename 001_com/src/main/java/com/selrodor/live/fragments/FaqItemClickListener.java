/*
 * Toggles an FAQ row on tap by asking its view holder to refresh.
 */
package com.selrodor.live.fragments;

import android.view.View;

/**
 * Expands or collapses the body of the tapped FAQ.
 */
class FaqItemClickListener implements View.OnClickListener {

    private final CUEHelpFragment.HelpFaqAdapter mAdapter;
    private final CUEHelpFragment.HelpFaqAdapter.FaqViewHolder mHolder;

    FaqItemClickListener(CUEHelpFragment.HelpFaqAdapter adapter,
            CUEHelpFragment.HelpFaqAdapter.FaqViewHolder holder) {
        mAdapter = adapter;
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder given when the listener was made decides which row changes, not the tapped
        // view v.
        mHolder.refreshSingleLine();
    }
}
