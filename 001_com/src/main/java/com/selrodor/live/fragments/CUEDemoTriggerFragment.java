/*
 * Shows one demo page with an animation, title, description and page indicator, and plays the
 * sound at the Uri given to newInstance once the start button's DemoStartClickListener calls into
 * it. playDemoTrack first releases any earlier player and restores the volume, then creates a new
 * MediaPlayer, raises the volume and starts playback. If the player cannot be created, it
 * re-enables the button and shows a snackbar with a retry action. releasePlayers is the shared
 * teardown used by both playDemoTrack and onStop, and both of those player methods synchronize on
 * the fragment.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.selrodor.live.R;
import com.selrodor.live.utils.helpers.VolumeHelper;
import com.selrodor.live.view.IndicatorView;
import com.google.android.material.snackbar.Snackbar;

public class CUEDemoTriggerFragment extends CUEBaseFragment {
    private static final String TAG = "CUEDemoLightShowFragment";

    private static final String BUNDLE_ARG_DEMO_TRIGGER_URI = "cue:demo_trigger";
    /**
     * A delay of 1.5 seconds, expressed in milliseconds.
     */
    static final long BUTTON_DISABLED_DELAY = 1500;

    private MediaPlayer mUltrasonicPlayer;
    @Nullable
    View mDemoStartButton;

    /**
     * Stays -1 until raiseVolume returns a level. releasePlayers passes the current value to
     * restoreVolume and stores what comes back, so this field carries the volume to put back from
     * one start to the next release.
     */
    int mPreviousVolume = -1;

    /**
     * Bound to this fragment. mUiHandler below runs posted work on the main thread, whichever
     * thread posts it.
     */
    final Runnable mEnableDemoButton = new EnableDemoButtonTask(this);
    final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * The sound Uri travels in the arguments bundle, so it survives fragment recreation;
     * playDemoTrack reads it back under the same key.
     */
    public static CUEDemoTriggerFragment newInstance(Uri soundUri) {
        final CUEDemoTriggerFragment fragment = new CUEDemoTriggerFragment();
        final Bundle args = new Bundle(1);
        args.putParcelable(BUNDLE_ARG_DEMO_TRIGGER_URI, soundUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_demo_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LottieAnimationView imageView = view.findViewById(R.id.cue_demo_image);
        imageView.setAnimation(R.raw.cue_demo_airplane);

        final TextView title = view.findViewById(R.id.cue_demo_title);
        title.setText(R.string.cue_demo_airplane_mode);

        final TextView description = view.findViewById(R.id.cue_demo_description);
        description.setText(R.string.cue_demo_airplane_mode_description);

        final IndicatorView indicatorView = view.findViewById(R.id.cue_demo_indicators);
        indicatorView.setActive(1);

        mDemoStartButton = view.findViewById(R.id.cue_demo_submit);
        mDemoStartButton.setOnClickListener(new DemoStartClickListener(this));
    }

    final synchronized void playDemoTrack() {
        // Guards requireContext and getArguments below, which both need the fragment to be
        // attached.
        if (!isAdded()) {
            return;
        }

        // Releasing first means a repeated start replaces the previous player instead of running
        // two. It also puts back any volume raised by an earlier play before raising it again.
        releasePlayers();
        final Uri demoUri = getArguments().getParcelable(BUNDLE_ARG_DEMO_TRIGGER_URI);
        final Context context = requireContext();

        if (mUltrasonicPlayer == null) {
            // MediaPlayer.create returns null when the Uri cannot be prepared, and the check below
            // handles that case.
            mUltrasonicPlayer = MediaPlayer.create(context, demoUri);
        }

        if (mUltrasonicPlayer != null) {
            // The volume is raised only once playback can start, and the old level is kept for
            // releasePlayers to restore.
            mPreviousVolume = VolumeHelper.raiseVolume(context);

            mUltrasonicPlayer.setOnCompletionListener(new DemoCompletionListener(this, context));
            mUltrasonicPlayer.start();
        } else {
            displayPlaybackErrorMessage();
        }
    }

    private void displayPlaybackErrorMessage() {
        if (!isAdded()) {
            return;
        }
        final View currentView = getView();
        if (currentView == null) {
            return;
        }
        mDemoStartButton.setEnabled(true);
        final Context context = requireContext();
        Snackbar
                .make(currentView, R.string.demo_failed_dialog_body, Snackbar.LENGTH_SHORT)
                .setAction(R.string.demo_failed_retry, new DemoRetryListener(this, context))
                .show();
    }

    @Override
    protected int getCameraType() {
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    private synchronized void releasePlayers() {
        mPreviousVolume = VolumeHelper.restoreVolume(requireContext(), mPreviousVolume);

        if (mUltrasonicPlayer != null) {
            mUltrasonicPlayer.release();
            mUltrasonicPlayer = null;
        }
    }

    @Override
    public void onStop() {
        // Stopping the fragment releases the player and restores the volume before the superclass
        // stop runs.
        releasePlayers();
        super.onStop();
    }
}
