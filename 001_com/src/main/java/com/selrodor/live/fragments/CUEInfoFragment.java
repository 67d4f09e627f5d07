/*
 * Fills an info screen from the latest CUEData: title, subtitle, body, email, fomo label and
 * button, a disclaimer, and three footer title/body pairs. onCreateView binds all thirteen labels,
 * makes the disclaimer's links tappable, attaches the email and fomo click listeners, and seeds
 * mLinkUrl from a string resource. onCUEDataUpdate then sets every label and mLinkUrl through
 * StringFallbacks.getOrDefault, pairing each data value with a matching resource string. Until the
 * first update arrives, the labels keep the text from the layout.
 */
package com.selrodor.live.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrodor.live.R;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.StringFallbacks;

public class CUEInfoFragment extends CUEDataFragment {
    private TextView mTitleLabel;
    private TextView mSubtitleLabel;
    private TextView mBodyText;
    TextView mEmailLabel;
    private TextView mFomoLabel;
    private TextView mFomoButton;
    private TextView mDisclaimerLabel;
    private TextView mFooterTitleLeft;
    private TextView mFooterBodyLeft;
    private TextView mFooterTitleCenter;
    private TextView mFooterBodyCenter;
    private TextView mFooterTitleRight;
    private TextView mFooterBodyRight;
    /**
     * Null until onCreateView seeds it; after that it holds the link URL from the last update, or
     * the resource value.
     */
    String mLinkUrl;

    public static CUEInfoFragment newInstance() {
        return new CUEInfoFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.fragment_title_info;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.cue_fragment_info, container, false);
        // get references to labels and text view (buttons as well if any)
        mTitleLabel = rootView.findViewById(R.id.cueinfo_titleTV);
        mSubtitleLabel = rootView.findViewById(R.id.cueinfo_subtitleTV);
        mBodyText = rootView.findViewById(R.id.cueinfo_bodyTV);
        mEmailLabel = rootView.findViewById(R.id.cueinfo_emailButton);
        mFomoLabel = rootView.findViewById(R.id.cueinfo_fomoTV);
        mFomoButton = rootView.findViewById(R.id.cueinfo_fomoButton);
        mDisclaimerLabel = rootView.findViewById(R.id.cueinfo_disclaimerTV);
        mFooterTitleLeft = rootView.findViewById(R.id.cueinfo_footerTitleLeftTV);
        mFooterTitleCenter = rootView.findViewById(R.id.cueinfo_footerTitleCenterTV);
        mFooterTitleRight = rootView.findViewById(R.id.cueinfo_footerTitleRightTV);
        mFooterBodyLeft = rootView.findViewById(R.id.cueinfo_footerBodyLeftTV);
        mFooterBodyCenter = rootView.findViewById(R.id.cueinfo_footerBodyCenterTV);
        mFooterBodyRight = rootView.findViewById(R.id.cueinfo_footerBodyRightTV);

        // configure special elements of the view if any
        mDisclaimerLabel.setMovementMethod(LinkMovementMethod.getInstance());
        mEmailLabel.setOnClickListener(new InfoEmailClickListener(this));
        mFomoButton.setOnClickListener(new InfoFomoClickListener(this));

        // initialize mLinkUrl
        if (TextUtils.isEmpty(mLinkUrl)) {
            mLinkUrl = getString(R.string.kLINKURL_INITIAL_VALUE);
        }

        return rootView;
    }

    @Override
    protected void onCUEDataUpdate(CUEData info) {
        // The resource strings are looked up on every update, so they follow the fragment's
        // current resources.
        String title = getString(R.string.kTITLE_INITIAL_VALUE);
        String subtitle = getString(R.string.kSUBTITLE_INITIAL_VALUE);
        String body = getString(R.string.kBODY_INITIAL_VALUE);
        String email = getString(R.string.cue_support_email);
        String fomo = getString(R.string.kFOMO_INITIAL_VALUE);
        String fomoButton = getString(R.string.kFOMOBUTTON_INITIAL_VALUE);
        String disclaimer = getString(R.string.kDISCLAIMER_INITIAL_VALUE);
        String footerTitleLeft = getString(R.string.kFOOTERTITLELEFT_INITIAL_VALUE);
        String footerTitleCenter = getString(R.string.kFOOTERTITLECENTER_INITIAL_VALUE);
        String footerTitleRight = getString(R.string.kFOOTERTITLERIGHT_INITIAL_VALUE);
        String footerBodyLeft = getString(R.string.kFOOTERBODYLEFT_INITIAL_VALUE);
        String footerBodyCenter = getString(R.string.kFOOTERBODYCENTER_INITIAL_VALUE);
        String footerBodyRight = getString(R.string.kFOOTERBODYRIGHT_INITIAL_VALUE);
        String linkUrl = getString(R.string.kLINKURL_INITIAL_VALUE);
        // Each field goes through getOrDefault separately, so the choice between the data value
        // and the resource string is made field by field.
        mTitleLabel.setText(StringFallbacks.getOrDefault(info.getTitle(), title));
        mSubtitleLabel.setText(StringFallbacks.getOrDefault(info.getSubtitle(), subtitle));
        mBodyText.setText(StringFallbacks.getOrDefault(info.getBody(), body));
        mEmailLabel.setText(StringFallbacks.getOrDefault(info.getEmail(), email));
        mFomoLabel.setText(StringFallbacks.getOrDefault(info.getFomo(), fomo));
        mFomoButton.setText(StringFallbacks.getOrDefault(info.getFomoButton(), fomoButton));
        mDisclaimerLabel.setText(StringFallbacks.getOrDefault(info.getDisclaimer(), disclaimer));
        mFooterTitleLeft.setText(StringFallbacks.getOrDefault(info.getFooterLeftTitle(), footerTitleLeft));
        mFooterTitleCenter.setText(StringFallbacks.getOrDefault(info.getFooterCenterTitle(), footerTitleCenter));
        mFooterTitleRight.setText(StringFallbacks.getOrDefault(info.getFooterRightTitle(), footerTitleRight));
        mFooterBodyLeft.setText(StringFallbacks.getOrDefault(info.getFooterLeftBody(), footerBodyLeft));
        mFooterBodyCenter.setText(StringFallbacks.getOrDefault(info.getFooterCenterBody(), footerBodyCenter));
        mFooterBodyRight.setText(StringFallbacks.getOrDefault(info.getFooterRightBody(), footerBodyRight));
        // Stored rather than shown, so anything that later reads mLinkUrl sees the link from this
        // update.
        mLinkUrl = StringFallbacks.getOrDefault(info.getLinkUrl(), linkUrl);
    }
}
