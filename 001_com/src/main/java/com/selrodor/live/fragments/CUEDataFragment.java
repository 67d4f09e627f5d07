/*
 * Observes the activity-scoped CUE data with the view's lifecycle, so all screens of one activity
 * share a single source and observation ends with the view. The observer hands each value to
 * dispatchCUEDataUpdate, which filters it before the onCUEDataUpdate hook runs. onStart sets up
 * the support action bar through prepareActionBar.
 */
package com.selrodor.live.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.CUEActivity;
import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.viewmodel.CUEDataViewModel;

/**
 * A screen fed by the CUE data: each update reaches onCUEDataUpdate while the view is started.
 * It titles the action bar, whose home button opens the drawer when the screen has the navigation
 * menu.
 */
public class CUEDataFragment extends Fragment {

    /**
     * One instance per fragment, handed to reObserve each time a new view is created.
     */
    private final Observer<CUEData> mCueDataObserver = new FragmentDataObserver(this);

    /**
     * The action bar title, or 0 to leave it.
     */
    @StringRes
    protected int getTitle() {
        return 0;
    }

    protected void prepareActionBar(ActionBar actionBar) {
        if (getTitle() != 0) {
            actionBar.setTitle(getTitle());
        }
        // The menu icon replaces the up arrow, and it is shown only when the arguments enable the
        // navigation menu.
        actionBar.setDisplayHomeAsUpEnabled(hasNavigationMenu());
        actionBar.setHomeAsUpIndicator(R.drawable.cue_menu);
    }

    protected void onCUEDataUpdate(CUEData cueData) {
        // Override me
    }

    final void dispatchCUEDataUpdate(CUEData cueData) {
        // Null data, or an update that arrives while there is no view, skips the hook, so
        // overrides can touch their views without checks.
        if (cueData != null && getView() != null) {
            onCUEDataUpdate(cueData);
        }
    }

    protected boolean hasNavigationMenu() {
        Bundle args = getArguments();
        // Missing arguments and a missing flag both mean no menu.
        return args != null && args.getBoolean(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU, false);
    }

    @Nullable
    protected CUEDataViewModel getCueDataViewModel() {
        FragmentActivity activity = getActivity();
        // Scoped to the activity, so every fragment of the same activity gets the same view model;
        // null once detached.
        return activity != null ? ViewModelProviders.of(activity).get(CUEDataViewModel.class) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view lifecycle owner so that updates stop when the view is destroyed.
        LiveDataUtils.reObserve(getCueDataViewModel().getCueData(), getViewLifecycleOwner(),
                mCueDataObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Other activities have no support action bar to prepare.
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                prepareActionBar(actionBar);
            }
        }
    }
}
