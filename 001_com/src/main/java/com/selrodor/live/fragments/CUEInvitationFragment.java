/*
 * Shows an onboarding invitation page: a description whose links are formatted and made tappable,
 * and a submit button whose clicks go to InvitationSubmitClickListener. On attach it obtains its
 * InvitationListener through SupportFragmentUtils, and on detach it clears it, so mListener is set
 * only between onAttach and onDetach.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrodor.live.R;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.TextViewUtils;

public class CUEInvitationFragment extends Fragment {
    InvitationListener mListener;

    public static CUEInvitationFragment newInstance() {
        return new CUEInvitationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = SupportFragmentUtils.getListener(this, InvitationListener.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_onboarding_invitation, container, false);
    }

    @Override
    public void onDetach() {
        // Cleared before the superclass detach so the fragment does not keep a reference to its
        // host once it is detached.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView description = view.findViewById(R.id.cue_onboarding_invitation_description);
        description.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewUtils.formatLinks(description);

        view.findViewById(R.id.cue_onboarding_invitation_submit).setOnClickListener(new InvitationSubmitClickListener(this));
    }

    interface InvitationListener {
        void onInvitationSubmitClick();
    }
}
