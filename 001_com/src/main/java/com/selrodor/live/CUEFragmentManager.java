package com.selrodor.live;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selrodor.live.fragments.BaseLightShowFragment;
import com.selrodor.live.fragments.CUEDemoListFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUESelfieCamFragment;
import com.selrodor.live.fragments.CUETriviaInstructionsFragment;
import com.selrodor.live.fragments.CUEUpnFragment;
import com.selrodor.live.model.CUETone;

/**
 * Matches a tone type to the screen that shows it: 1 UPN card, 2 and 5 light show, 3 selfie cam,
 * 4 trivia. A tone for the screen already shown (a light show, or the demo flow) is handed to it
 * and no new screen is made.
 */
public class CUEFragmentManager {

    static final String ARG_TONE = "cue:tone";

    private final FragmentManager mFragmentManager;
    private final String mMainTag;

    public CUEFragmentManager(@NonNull FragmentManager fragmentManager, @NonNull String mainTag) {
        mFragmentManager = fragmentManager;
        mMainTag = mainTag;
    }

    @Nullable
    public Fragment triggerTone(@NonNull CUETone tone) {
        Fragment current = mFragmentManager.findFragmentByTag(mMainTag);
        if (current instanceof CUEDemoListFragment) {
            ((CUEDemoListFragment) current).triggerTone(tone);
            return null;
        }
        if ((tone.getType() == 2 || tone.getType() == 5) && current instanceof BaseLightShowFragment) {
            ((BaseLightShowFragment) current).triggerTone(tone);
            return null;
        }
        return createFragment(tone, CUELightShowFragment.newInstance());
    }

    /**
     * Same matching for the demo flow, where a light show is the plain one without capture.
     */
    @Nullable
    public Fragment triggerDemoTone(@NonNull CUETone tone) {
        return createFragment(tone, BaseLightShowFragment.newInstance());
    }

    @Nullable
    private static Fragment createFragment(@NonNull CUETone tone, @NonNull Fragment lightShow) {
        switch (tone.getType()) {
            case 1:
                return CUEUpnFragment.newInstance(tone);
            case 2:
            case 5:
                Bundle args = new Bundle(1);
                args.putParcelable(ARG_TONE, tone);
                lightShow.setArguments(args);
                return lightShow;
            case 3:
                return CUESelfieCamFragment.newInstance(tone);
            case 4:
                return CUETriviaInstructionsFragment.newInstance(tone);
        }
        return null;
    }
}
