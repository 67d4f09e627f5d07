/*
 * Shows trivia game instructions with a progress countdown once a tone has been detected. When CUE
 * data arrives, onCUEDataUpdate fills the instruction labels, picks the first trivia game whose
 * trigger matches the tone, and starts a countdown for what is left of that game's rules display.
 * It relies on the views bound in onViewCreated, so data updates must come after the view exists.
 * The device volume is muted and saved on resume and restored on pause, and the countdown is
 * cancelled on detach.
 */
package com.selrodor.live.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrodor.live.R;
import com.selrodor.live.analytics.Analytics;
import com.selrodor.live.analytics.event.EventBuilder;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.trivia.TriviaGame;
import com.selrodor.live.utils.helpers.ActivityUtils;
import com.selrodor.live.utils.helpers.CueConfigProvider;
import com.selrodor.live.utils.helpers.VolumeHelper;

import java.util.List;

public class CUETriviaInstructionsFragment extends CUEToneFragment {

    private static final String TAG = "CUETriviaInstructionsFr";
    private static final int COUNT_DOWN_INTERVAL = 5;
    static final int ENDING_STROBE_TIMEOUT = 3000;
    static final int ENDING_TRIVIA_TIMEOUT = 5000;

    private CountDownTimer mCountDownTimer;
    ProgressBar mCountDownProgressBar;
    TextView mCountDownProgressText;

    protected TextView mTitleLabel;
    protected TextView mBodyRightFirstLabel;
    protected TextView mBodyRightSecondLabel;
    protected TextView mBodyRightThirdLabel;
    private TriviaGame mTriviaGame;

    boolean mIsEnding = false;
    boolean mIsStrobing = false;

    /**
     * Holds the volume saved by muteAndSave in onResume so that onPause can hand it back to
     * restoreVolume. It is -1 until the first resume, and each restore call's return value
     * replaces it.
     */
    private int mPreviousVolume = -1;

    @Override
    protected boolean isToneRequired() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_trivia_instructions, container, false);
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    protected int getCameraType() {
        return -1;
    }

    @Override
    protected void onCUEDataUpdate(CUEData data) {
        mTitleLabel.setText(R.string.trivia_game_instruction_title);
        mBodyRightFirstLabel.setText(R.string.trivia_game_instruction_01);
        mBodyRightSecondLabel.setText(R.string.trivia_game_instruction_02);
        mBodyRightThirdLabel.setText(R.string.trivia_game_instruction_03);
        List<TriviaGame> triviaGames = data.getServices().getTriviaGames();

        // When there are no trivia games, only the static instruction text is shown and no
        // countdown starts.
        if(triviaGames == null) {
            return;
        }

        CUETone tone = getTone();

        // Find the game whose trigger matches the detected tone, then count down
        // the time left for its rules display.
        String subcode = tone.getTrigger();
        for (TriviaGame triviaConfig : triviaGames) {
            if(CueConfigProvider.matchesTrigger(triviaConfig, subcode)) {
                mTriviaGame = triviaConfig;
                long delay = CueConfigProvider.getDetectionDelay(triviaConfig, subcode, tone.getDetectionLatency());
                // Remaining time is the rules duration counted from the tone's timestamp, minus
                // the detection delay. For example, a tone stamped 2000 ms ago, a 500 ms delay and
                // a 10000 ms rules duration give -2000 - 500 + 10000 = 7500 ms.
                long triviaDuration = tone.getTimestamp() - System.currentTimeMillis() - delay + mTriviaGame.getRulesDisplayDuration();
                startCountDown(triviaDuration);
                // Only the first matching game is used; any later match is ignored.
                break;
            }
        }
    }

    /**
     * Cancels the current timer and drops the reference so its ticks stop; it does nothing when no
     * timer exists.
     */
    private void resetCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void startCountDown(long timestampMillis) {

        // Every countdown start logs a trivia event carrying the tone trigger, before any earlier
        // timer is cancelled.
        Analytics.logEvent(requireContext(), new EventBuilder("trivia")
                .put("trigger", getTone().getTrigger())
                .build());

        // Stop any existing countdown
        resetCountDown();

        // Start a new countdown
        mCountDownProgressBar.setMax((int)timestampMillis);
        // The bar's maximum and its secondary progress both equal the full duration, so the
        // secondary track starts full. The duration is narrowed to int for the bar only.
        mCountDownProgressBar.setSecondaryProgress((int) timestampMillis);
        // The timer receives the full duration both as its length and as a separate argument, and
        // it is kept so resetCountDown can cancel it.
        mCountDownTimer = new TriviaCountDownTimer(this, timestampMillis, COUNT_DOWN_INTERVAL, timestampMillis).start();
    }

    @Override
    public void onDetach() {
        // The timer is cancelled before the fragment detaches so it stops ticking against this
        // fragment's views.
        resetCountDown();
        ActivityUtils.release();
        super.onDetach();
    }

    @Override
    public void onPause() {
        mPreviousVolume = VolumeHelper.restoreVolume(requireContext(), mPreviousVolume);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPreviousVolume = VolumeHelper.muteAndSave(requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleLabel = view.findViewById(R.id.instructionalview_title);
        mBodyRightFirstLabel = view.findViewById(R.id.instructionalview_bodyright1);
        mBodyRightSecondLabel = view.findViewById(R.id.instructionalview_bodyright2);
        mBodyRightThirdLabel = view.findViewById(R.id.instructionalview_bodyright3);
        mCountDownProgressBar = view.findViewById(R.id.instructionalview_progress);
        mCountDownProgressText = view.findViewById(R.id.instructionalview_progress_text);
        view.findViewById(R.id.instructionalview_progress_container).setVisibility(View.VISIBLE);
    }

    /**
     * Stores the tone in the arguments under "cue:tone", so it is kept with the arguments when the
     * fragment is recreated.
     */
    public static CUETriviaInstructionsFragment newInstance(@NonNull CUETone tone) {
        Bundle arguments = new Bundle(1);
        arguments.putParcelable("cue:tone", tone);

        CUETriviaInstructionsFragment fragment = new CUETriviaInstructionsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }
}
