package com.selrodor.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEOnboardingFragment;
import com.selrodor.live.fragments.RunningStateFragment;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.settings.OnboardingState;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEToneViewModel;
import com.selrodor.live.viewmodel.CUEViewModelFactory;

/**
 * Owns the controller and one main child fragment kept under MAIN_FRAGMENT_TAG. It also receives
 * the controller's permission requests.
 */
public class CUEFragment extends Fragment implements
        CUEPermissionController, CUEControllerHolder {

    // Logging

    private static final boolean DEBUG = false;
    private static final String TAG = "CUEFragment";

    // Branding

    private static final boolean DEFAULT_HAS_NAVIGATION_MENU = true;

    // Child Management

    private static final String MAIN_FRAGMENT_TAG = "cue-main";

    // Members

    private CUEFragmentManager mCUEFragmentManager;

    private CUEController mCUEController;

    // Data

    private final Observer<CUETone> mToneObserver = new ToneObserver(this);

    /**
     * The fragment's own argument wins. Otherwise the activity extra is used, and the default is
     * true when the extras or the key are missing.
     */
    private boolean hasNavigationMenu() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU)) {
            return args.getBoolean(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU,
                    DEFAULT_HAS_NAVIGATION_MENU);
        }

        Bundle extras = requireActivity().getIntent().getExtras();
        return extras == null || extras.getBoolean(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU,
                DEFAULT_HAS_NAVIGATION_MENU);
    }

    final void triggerTone(@NonNull CUETone tone) {

        // Only process tones when added to the activity: the observer is the activity's, and a
        // detached fragment has no child fragment manager to ask.

        if (!isAdded()) {
            return;
        }

        // Skip the tone while the current main fragment is still running

        if (dispatchTriggerTone(tone)) {
            return;
        }

        // Match a tone type to a view fragment and perform the switch...

        Fragment fragment = mCUEFragmentManager.triggerTone(tone);
        if (fragment == null) {
            return;
        }

        // Only these tone types go on the back stack, so back returns to the previous screen.
        // Other types replace it.
        boolean addToBackStack = tone.getType() == 3
                || tone.getType() == 1
                || tone.getType() == 4;
        switchFragment(fragment, addToBackStack);
    }

    /**
     * Returns true when the tone is not forced and the current main fragment is a
     * RunningStateFragment that is still running
     */
    protected boolean dispatchTriggerTone(@NonNull CUETone tone) {
        // A forced tone always reaches the switch.
        if (tone.isForced()) {
            return false;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
        if (fragment instanceof RunningStateFragment) {
            return ((RunningStateFragment)fragment).isRunning();
        }

        return false;
    }

    // Lifecycle

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = requireActivity();
        // Built here once the activity exists. Its constructor registers with the activity
        // lifecycle and immediately receives ON_CREATE.
        mCUEController = new CUEController(activity, this);

        mCUEFragmentManager = new CUEFragmentManager(getChildFragmentManager(), MAIN_FRAGMENT_TAG);

        // Tone view model to capture trigger tones
        CUEDataViewModel dataVM = ViewModelProviders.of(activity).get(CUEDataViewModel.class);
        CUEToneViewModel toneVm = ViewModelProviders.of(activity,
                new CUEViewModelFactory(dataVM)).get(CUEToneViewModel.class);
        // Observed with the activity as owner, so delivery follows the activity's lifecycle rather
        // than this fragment's view.
        LiveDataUtils.reObserve(toneVm.getTrigger(), activity, mToneObserver);

        // A recreated activity keeps the screen and back stack that the child fragments restore.
        if (savedInstanceState != null) {
            return;
        }

        // The first screen comes once the controller exists: onboarding may report its end at once.
        OnboardingState onboarding = OnboardingState.getInstance(requireContext());
        // Onboarding is skipped only when it is both completed and accepted. Neither screen goes
        // on the back stack.
        if (onboarding.isCompleted() && onboarding.isAccepted()) {
            switchFragment(CUELightShowFragment.newInstance(), false);
        } else {
            switchFragment(CUEOnboardingFragment.newInstance(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_main, container, false);
    }

    public void onEngineReady() {
        switchFragment(CUELightShowFragment.newInstance());
    }

    // CUEPermissionController overrides

    @Override
    public void onPermissionsAccepted() {
        // The light show opens only if listening actually started.
        if (mCUEController.startListening()) {
            onEngineReady();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestPermissions(String[] permissions) {

        // Only proceed if the onboarding fragment is not currently the main fragment...
        Fragment fragment = getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
        // Already on onboarding, so the screen is not replaced again by repeated permission
        // requests.
        if (fragment instanceof CUEOnboardingFragment) {
            return;
        }

        switchFragment(CUEOnboardingFragment.newInstance(), false);
    }

    // CUEControllerHolder overrides

    @Override
    public void startToneListening() {
        mCUEController.startListening();
    }

    @Override
    public void stopToneListening() {
        mCUEController.stopListening();
    }

    // Public API

    public void switchFragment(@NonNull Fragment fragment) {
        switchFragment(fragment, false);
    }

    public void switchFragment(@NonNull Fragment fragment, boolean addToBackStack) {
        // Existing arguments are reused so the navigation flag is added without dropping the
        // caller's values. setArguments requires that the fragment's state has not been saved yet.
        Bundle args = fragment.getArguments();
        if (null == args) {
            args = new Bundle(1);
        }
        args.putBoolean(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU, hasNavigationMenu());
        fragment.setArguments(args);
        SupportFragmentUtils.replaceFragment(getChildFragmentManager(), R.id.cue_fragment_container,
                fragment, MAIN_FRAGMENT_TAG, addToBackStack);
    }

}
