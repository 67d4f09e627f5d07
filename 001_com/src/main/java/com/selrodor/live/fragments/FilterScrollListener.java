/*
 * Waits for the filter carousel to stop scrolling, then asks the snap helper which item it settled
 * on and applies that filter.
 */
package com.selrodor.live.fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies the filter that the carousel settles on.
 */
class FilterScrollListener extends RecyclerView.OnScrollListener {

    private final CUESelfieCamFragment mFragment;
    private final LinearLayoutManager mLayoutManager;

    FilterScrollListener(CUESelfieCamFragment fragment, LinearLayoutManager layoutManager) {
        mFragment = fragment;
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The dragging and settling states are skipped, so the filter changes once per scroll, not
        // on every frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = mFragment.mSnapHelper.findSnapView(mLayoutManager);
        // With no snap view, for example when the list is empty, the filter stays as it is.
        if (snapView != null) {
            mFragment.onFilterSelected(mLayoutManager.getPosition(snapView));
        }
    }
}
