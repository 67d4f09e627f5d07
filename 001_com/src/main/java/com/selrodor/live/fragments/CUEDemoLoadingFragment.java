/*
 * Shows a demo loading page and asks the activity-scoped CUEDemoViewModel, on each CUE data
 * update, for the demo whose type was stored in the fragment arguments. It observes the view
 * model's demo uri while the view exists and shows a Lottie loading animation with the submit
 * button disabled. A composition-loaded listener is added only when mTriggerUri is still null at
 * view creation. The loading listener is found at attach and cleared at detach.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.viewmodel.CUEDemoViewModel;

/**
 * Demo loading page
 */
public class CUEDemoLoadingFragment extends CUENoCameraFragment {

    interface LoadingListener {
        void onDemoLoadingFinished(Uri directUri);
    }

    private static final String BUNDLE_ARG_DEMO_TYPE = "cue:demo_type";

    private CUEDemoViewModel mViewModel;

    LottieAnimationView mIconImage;

    TextView mDemoTitle;
    TextView mDemoDescription;
    View mDemoSubmitButton;

    LoadingListener mListener;

    /**
     * The type goes into the arguments bundle so it is restored with the fragment, which
     * onCUEDataUpdate relies on.
     */
    static CUEDemoLoadingFragment newInstance(int demoType) {
        CUEDemoLoadingFragment fragment = new CUEDemoLoadingFragment();
        Bundle args = new Bundle(1);
        args.putInt(BUNDLE_ARG_DEMO_TYPE, demoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_demo_page, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared again in onDetach, so anything using it after detach sees null.
        mListener = SupportFragmentUtils.getListener(this, LoadingListener.class);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = ViewModelProviders.of(requireActivity()).get(CUEDemoViewModel.class);
        LiveDataUtils.reObserve(mViewModel.getDemoUri(), getViewLifecycleOwner(), mUriObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIconImage = view.findViewById(R.id.cue_demo_image);
        mIconImage.setAnimation(R.raw.cue_demo_loading);
        // The composition-loaded listener is only registered while no trigger uri is known yet.
        if (mTriggerUri == null) {
            mIconImage.addLottieOnCompositionLoadedListener(new CompositionLoadedListener(this));
        }
        mIconImage.addAnimatorListener(new AnimatorEndListener(this));

        mDemoTitle = view.findViewById(R.id.cue_demo_title);
        mDemoTitle.setText(R.string.cue_demo_loading);

        mDemoDescription = view.findViewById(R.id.cue_demo_description);
        mDemoDescription.setText(R.string.cue_demo_loading_description);

        mDemoSubmitButton = view.findViewById(R.id.cue_demo_submit);
        // The button starts disabled on the loading page.
        mDemoSubmitButton.setEnabled(false);
        mDemoSubmitButton.setOnClickListener(new DemoSubmitClickListener(this));
    }

    Uri         mTriggerUri;

    private final Observer<Uri> mUriObserver = new DemoUriObserver(this);

    @Override
    protected void onCUEDataUpdate(CUEData cueData) {
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        int demoType = getArguments().getInt(BUNDLE_ARG_DEMO_TYPE);
        mViewModel.requestDemo(cueData, demoType);
    }


}
