/*
 * Shows one onboarding page whose title and text depend on its first permission: the microphone
 * wording when it is RECORD_AUDIO, the camera wording otherwise. newInstance packs the
 * permissions, the page index and the page count into the arguments, and onViewCreated reads them
 * back. The host listener is resolved on attach. When submit is tapped, the host gets the
 * permissions and the index and makes the actual request. The listener is cleared on detach, so a
 * click after detaching does nothing.
 */
package com.selrodor.live.fragments;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrodor.live.R;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.view.IndicatorView;

/**
 * One onboarding page that asks for its permissions. Its index is the request code, so the host
 * knows which page was answered.
 */
public class OnboardingPageFragment extends Fragment {

    /**
     * The host asks for the page's permissions.
     */
    public interface PageSubmitListener {
        /**
         * requestCode is the page index given to newInstance, for example 0 for the first page.
         */
        void onPageSubmitClick(String[] permissions, int requestCode);
    }

    /**
     * These Bundle keys are written by newInstance and read in onViewCreated, so both sides must
     * use the same names.
     */
    private static final String ARG_PERMISSIONS = "cue:permissions";
    private static final String ARG_INDEX = "cue:index";
    private static final String ARG_TOTAL = "cue:total";

    /**
     * Null before onAttach and after onDetach, which is why the click handler checks it.
     */
    PageSubmitListener mListener;

    public static OnboardingPageFragment newInstance(String[] permissions, int index, int total) {
        Bundle args = new Bundle(3);
        args.putStringArray(ARG_PERMISSIONS, permissions);
        args.putInt(ARG_INDEX, index);
        args.putInt(ARG_TOTAL, total);
        OnboardingPageFragment fragment = new OnboardingPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolved by the helper on each attach; the submit click still checks for null before
        // using it.
        mListener = SupportFragmentUtils.getListener(this, PageSubmitListener.class);
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_onboarding_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment was created without arguments, so pages must
        // be built through newInstance.
        final String[] permissions = requireArguments().getStringArray(ARG_PERMISSIONS);
        final int index = requireArguments().getInt(ARG_INDEX);
        // An empty permission array gets the camera wording instead of failing on permissions[0].
        boolean microphone = permissions.length > 0
                && Manifest.permission.RECORD_AUDIO.equals(permissions[0]);

        TextView title = view.findViewById(R.id.cue_onboarding_page_title);
        title.setText(microphone ? R.string.cue_onboarding_mic_title : R.string.cue_onboarding_camera_title);
        TextView description = view.findViewById(R.id.cue_onboarding_page_description);
        description.setText(microphone ? R.string.cue_onboarding_mic_description
                : R.string.cue_onboarding_camera_description);

        IndicatorView indicators = view.findViewById(R.id.cue_onboarding_page_indicators);
        indicators.setIndicators(requireArguments().getInt(ARG_TOTAL));
        // Passes the zero-based index as a one-based position, so index 0 of a 3-page set becomes
        // 1.
        indicators.setActive(index + 1);

        // The final locals permissions and index are captured by the lambda and sent unchanged on
        // every tap.
        view.findViewById(R.id.cue_onboarding_page_submit).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPageSubmitClick(permissions, index);
            }
        });
    }
}
