/*
 * Waits until the filter carousel has laid out the chosen item, then removes itself so the setup
 * runs only once.
 */
package com.selrodor.live.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * After the first layout of the carousel, centres the first filter, applies it and fades the
 * filters in.
 */
class FilterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CUESelfieCamFragment mFragment;
    private final LinearLayoutManager mLayoutManager;
    private final int mPosition;
    private final ViewTreeObserver mTreeObserver;

    FilterLayoutListener(CUESelfieCamFragment fragment, LinearLayoutManager layoutManager, int position,
            ViewTreeObserver treeObserver) {
        mFragment = fragment;
        mLayoutManager = layoutManager;
        mPosition = position;
        mTreeObserver = treeObserver;
    }

    @Override
    public void onGlobalLayout() {
        // The item may have no view yet; the listener then stays registered and tries again on the
        // next layout pass.
        View view = mLayoutManager.findViewByPosition(mPosition);
        if (view == null) {
            return;
        }
        // An observer taken earlier may no longer be alive, and removing a listener from a dead
        // observer throws, so the list's current observer is used instead.
        ViewTreeObserver observer = mTreeObserver.isAlive() ? mTreeObserver
                : mFragment.mFiltersList.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(this);
        mFragment.scrollToFilterPosition(view, false);
        mFragment.onFilterSelected(mPosition);
        // The layout fades to full opacity only after the first filter has been centred and
        // applied.
        mFragment.mFiltersLayout.animate().alpha(1f).start();
    }
}
