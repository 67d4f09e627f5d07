/*
 * Runs a timed multiple-choice trivia game inside a tone fragment and then collects a contact form
 * and a rank result. startGame resets the score and calls nextQuestion(0). nextQuestion shows a
 * gap screen and schedules a sponsor task against the wall-clock schedule. showQuestion fills the
 * question views and starts a QuestionCountDownTimer whose ticks drive updateQuestionProgress;
 * onQuestionTimeout scores the answer and posts the next task after REVEAL_ANSWER_DELAY. Past the
 * last question, finishGame requests a rank, shows the form and runs a loading timer. All of this
 * shares per-question fields on the main thread, and the camera light and ActivityUtils trivia
 * state follow each phase.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.R;
import com.selrodor.live.TriviaGameListener;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.trivia.Question;
import com.selrodor.live.model.trivia.TriviaGame;
import com.selrodor.live.repository.ScoreRepository;
import com.selrodor.live.utils.helpers.ActivityUtils;
import com.selrodor.live.utils.helpers.LightShowEffects;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.helpers.TriviaUtils;
import com.selrodor.live.utils.helpers.VolumeHelper;
import com.selrodor.live.view.AnswersView;
import com.selrodor.live.view.CountdownProgressBar;
import com.selrodor.live.view.ScoreView;
import com.selrodor.live.viewmodel.CUEScoreViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;
import java.util.Random;

/**
 * Requires a tone (isToneRequired returns true), reports itself as always running, and returns -1
 * as its camera type.
 */
public class CUETriviaGameFragment extends CUEToneFragment {
    private static final String TAG = "CUETriviaGameFragment";

    private static final int DOTS_NUMBER = 4;
    /**
     * Tick period, in milliseconds, passed to both the question timer and the loading timer.
     */
    private static final int COUNT_DOWN_INTERVAL = 5; // ms
    /**
     * Sentinel meaning no question is active yet; startGame sets it before nextQuestion(0).
     */
    private static final int INVALID_QUESTION_NUMBER = -1;
    /**
     * Sentinel meaning the player has not picked an answer for the current question.
     */
    private static final int NOT_SELECTED_ANSWER = -1;
    private static final int FIRST_QUESTION_START_DELAY = 1000; // ms
    private static final int REVEAL_ANSWER_DELAY = 2000; // ms
    private static final int LOADING_RESULT_INTERVAL = 500; // ms
    /**
     * Used as both max and progress in finishGame, so the bar shows full until the loading timer
     * takes it over.
     */
    private static final int DUMB_COUNT_DOWN_PROGRESS = 10;
    /**
     * Remaining-time thresholds in descending order, indexed by mNextVibration; each tick fires at
     * most one vibration and then moves to the next entry.
     */
    private static final int[] VIBRATION_TIMEOUTS = {3000, 2000, 1000};
    /**
     * When remaining time falls to this value the strobe starts; the same value is also passed as
     * the strobe's duration.
     */
    private static final int ENDING_ANSWER_TIMEOUT = 3000; // ms
    private static final int ENDING_STROBE_PERIOD = 50; // ms

    TextView mQuestionNumberDots;
    TextView mQuestionNumberText;
    CountdownProgressBar mCountDownBar;
    ScoreView mScoreView;
    TextView mQuestionText;
    AnswersView mAnswersView;
    TextView mSubmitForm;

    private SimpleDraweeView mGapSponsorImage;
    private ScoreView mGapScoreView;
    private TextView mGapQuestionTitle;
    private TextView mGapQuestionNumber;

    /**
     * Fraction of the question duration handed to the bar as its expiring timeout; a 10000 ms
     * question gives 7500.
     */
    public static final double COUNT_DOWN_EXPIRING_SECTION = 0.75; // 3/4 of countdown

    /**
     * Holds the volume read in onResume so that onPause can pass it back to
     * VolumeHelper.restoreVolume.
     */
    private int mPreviousVolume = -1;

    /**
     * While this equals NOT_SELECTED_ANSWER, calculateQuestionScore keeps lowering mQuestionScore;
     * any other value freezes it.
     */
    int mSelectedAnswer = NOT_SELECTED_ANSWER;
    int mCurrentQuestion = INVALID_QUESTION_NUMBER;
    int mQuestionScore;
    /**
     * Replaced in startGame by TriviaUtils.calculateMaxScore; nextQuestion copies it into
     * mQuestionScore.
     */
    private int mQuestionMaxScore = 1000; // default value
    private String[] mQuestionTitles;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mLoadingTimer;

    /**
     * Wall-clock time and delay given to startGame; scheduleSponsorView measures elapsed time
     * against them.
     */
    private long mTriggerTime;
    private long mStartDelay;

    TriviaGame mTriviaGame;

    /**
     * Posts every delayed task on the main looper; onDetach removes all of its callbacks.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextQuestionTask = new NextQuestionTask(this);

    private int mTotalScore;
    boolean mSubmitted;
    /**
     * Null means the rank outcome is not known yet; gotoPrize and the form-button text both branch
     * on that.
     */
    Boolean mWinner;
    private int mNextVibration = 0;
    /**
     * Set once the strobe has started for the current question, so onTimeExpiring runs only once
     * per question.
     */
    private boolean mEnding = false;

    private View mNavBarView;
    private ImageView mCloseButton;

    private View mQuestionLayout;
    private View mQuestionGapLayout;
    private View mFormView;

    private EditText mFormFullname;
    private EditText mFormEmail;
    private EditText mFormPhone;

    private TextInputLayout mFormFullnameLayout;
    private TextInputLayout mFormEmailLayout;
    private TextInputLayout mFormPhoneLayout;

    private CUEScoreViewModel mScoreViewModel;
    private CUEData mCueData;
    TriviaGameListener mListener;

    /**
     * The observers are created once as fields, so each LiveDataUtils.reObserve call gets the same
     * instance.
     */
    private final Observer<ScoreRepository.RankOutcome> mWinnerObserver
            = new WinnerObserver(this);

    private final Observer<Boolean> mFormDataObserver
            = new FormDataObserver(this);

    private final Observer<Map<String, TriviaGame>> mDataObserver
            = new DataObserver(this);

    /**
     * Scales the maximum score linearly by the remaining time while no answer is chosen. For
     * example, a maximum of 1000 with 2500 of 10000 ms left gives 250. After a selection, the last
     * computed value is returned unchanged.
     */
    private int calculateQuestionScore(long remainingTime, long totalTime) {
        if (mSelectedAnswer == NOT_SELECTED_ANSWER) {
            mQuestionScore = (int) ((float) mQuestionMaxScore * remainingTime / totalTime);
        }
        return mQuestionScore;
    }

    /**
     * Ends the question phase: it stops the camera, shows a random loading message with a full
     * bar, cancels the question timer, requests the rank and swaps the answers for the form. It
     * then starts the loading timer, which takes over the bar.
     */
    private void finishGame() {
        if (!isAdded()) {
            return;
        }

        getCameraController().stopAll();
        getCameraController().lightOff();
        mCountDownBar.reset();
        // At this point mWinner is usually still null, so the button shows a submit label.
        refreshFormButtonText();
        // Seeded from the current time; the message array must be non-empty or nextInt throws.
        Random rand = new Random(System.currentTimeMillis());
        String[] messages = getResources().getStringArray(R.array.trivia_loading_messages);
        String loadingMessage = messages[rand.nextInt(messages.length)];

        mQuestionNumberText.setText(loadingMessage);
        mQuestionNumberText.setVisibility(View.VISIBLE);
        mQuestionNumberDots.setVisibility(View.VISIBLE);

        mCountDownBar.setMax(DUMB_COUNT_DOWN_PROGRESS);
        mCountDownBar.setProgress(DUMB_COUNT_DOWN_PROGRESS);
        resetCountDown();

        mScoreView.setScore(mTotalScore);
        mQuestionText.setText(mTriviaGame.getResultViewTitleCalculating());

        // Uses the data from the last onCUEDataUpdate together with the total score built up in
        // onQuestionTimeout.
        mScoreViewModel.requestTriviaRank(mCueData, mTriviaGame.getService(), mTotalScore, mTriviaGame.getNumberOfWinners());

        mAnswersView.setVisibility(View.GONE);
        mFormView.setVisibility(View.VISIBLE);

        startLoadingTimer();
    }

    /**
     * Picks the form button label from three inputs: submission state, rank outcome (unknown,
     * winner or loser) and which coupon URLs exist. For a known winner only the winner URL
     * matters. For an unknown or losing outcome, claim labels need both URLs. For example, a
     * submitted loser with no loser URL gets the continue label.
     */
    private int getResultMessage(boolean submitted, Boolean winner) {
        String winnerCoupon = mTriviaGame.getWinnerCouponURL();
        String loserCoupon = mTriviaGame.getLoserCouponURL();
        boolean unknownWinner = winner == null;
        boolean isWinner = winner != null && winner;
        if (unknownWinner && !submitted) {
            if (winnerCoupon != null && loserCoupon != null) {
                return R.string.trivia_form_result_submit_and_claim;
            } else {
                return R.string.trivia_form_result_submit;
            }
        }

        if (unknownWinner) {
            return R.string.trivia_form_result_submitted;
        }

        if (isWinner && !submitted) {
            if (winnerCoupon != null) {
                return R.string.trivia_form_result_submit_and_claim;
            } else {
                return R.string.trivia_form_result_submit;
            }
        }

        if (isWinner) {
            if (winnerCoupon != null) {
                return R.string.trivia_form_result_claim;
            } else {
                return R.string.trivia_form_result_continue;
            }
        }

        if (!submitted) {
            if (winnerCoupon != null && loserCoupon != null) {
                return R.string.trivia_form_result_submit_and_claim;
            } else {
                return R.string.trivia_form_result_submit;
            }
        }

        if (winnerCoupon != null && loserCoupon != null) {
            return R.string.trivia_form_result_claim;
        } else {
            return R.string.trivia_form_result_continue;
        }
    }

    /**
     * Pops the back stack down to and including its first entry, so it needs at least one entry.
     * It runs the pending pops at once, so the fragment is gone when this returns.
     */
    final void goBack() {
        FragmentManager manager = requireFragmentManager();
        manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.executePendingTransactions();
    }

    /**
     * Does nothing until the rank is known. It opens the coupon URL that matches the outcome and
     * notifies the listener. With no URL for that outcome it only navigates back and skips the
     * listener.
     */
    final void gotoPrize() {
        if (mWinner == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        boolean winner = mWinner;
        String url = winner ? mTriviaGame.getWinnerCouponURL() : mTriviaGame.getLoserCouponURL();
        if (url == null) {
            goBack();
            return;
        }

        TriviaUtils.openCouponUrl(requireContext(), url);
        if (mListener != null) {
            mListener.onTriviaGameEnded(winner);
        }
        goBack();
    }

    /**
     * A color of -1 from the game means unset and leaves the default look; other colors tint the
     * existing drawables.
     */
    private void initColors() {
        int color;

        color = mTriviaGame.getXButtonColor();
        if (color != -1) {
            Drawable drawable = mCloseButton.getDrawable();
            DrawableCompat.setTint(drawable, color);
        }

        color = mTriviaGame.getNavBarColor();
        if (color != -1) {
            Drawable drawable = mNavBarView.getBackground();
            DrawableCompat.setTint(drawable, color);
        }

        color = mTriviaGame.getSelectedAnswerColor();
        if (color != -1) {
            mAnswersView.setSelectedColor(color);
        }
    }

    /**
     * Applied again at each question and before the loading timer, with the same -1 rule as
     * initColors.
     */
    private void initCountDownColors() {
        int color;

        color = mTriviaGame.getTimerViewColorNormal();
        if (color != -1) {
            mCountDownBar.setBackgroundColor(color);
        }

        color = mTriviaGame.getTimerViewColorForeground();
        if (color != -1) {
            mCountDownBar.setProgressColor(color);
        }

        color = mTriviaGame.getTimerViewColorExpiring();
        if (color != -1) {
            mCountDownBar.setTimeExpiringColor(color);
        }
    }

    /**
     * Turns the light on, sets trivia state 2 and starts the countdown for the given duration.
     */
    final void launchQuestionTimer(int millis) {
        getCameraController().lightOn();
        ActivityUtils.setTriviaState(2, true);
        startCountDown(millis);
    }

    /**
     * Stores the tone under the "cue:tone" key that newInstance(Bundle) checks for.
     */
    public static CUETriviaGameFragment newInstance(CUETone cueTone) {
        if (cueTone == null) {
            throw new IllegalArgumentException("tone shouldn't be null");
        }
        CUETriviaGameFragment fragment
                = new CUETriviaGameFragment();

        Bundle arguments = new Bundle(1);
        arguments.putParcelable("cue:tone", cueTone);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Checks only that the key is present and uses the caller's bundle as the arguments; a null
     * bundle throws a NullPointerException.
     */
    public static CUETriviaGameFragment newInstance(Bundle bundle) {
        if (!bundle.containsKey("cue:tone")) {
            throw new IllegalArgumentException("cue:tone required argument is not set");
        }
        CUETriviaGameFragment fragment
                = new CUETriviaGameFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the per-question state before the end check, so finishGame also runs with a clean
     * selection and a full question score.
     */
    final void nextQuestion(int questionNumber) {
        if (!isAdded()) {
            return;
        }

        initCountDownColors();

        mNextVibration = 0;
        mEnding = false;
        mSelectedAnswer = NOT_SELECTED_ANSWER;
        mCurrentQuestion = questionNumber;
        mQuestionScore = mQuestionMaxScore;

        // An index equal to the question count means every question has been played, so the game
        // ends.
        if (mCurrentQuestion >= mTriviaGame.getQuestions().size()) {
            finishGame();
            return;
        }

        showGapLayout();
        scheduleSponsorView(mCurrentQuestion);
    }

    private void onCorrectAnswer() {
        getCameraController().lightOn();
        ActivityUtils.setTriviaState(3, false);
    }

    private void onIncorrectAnswer() {
        getCameraController().lightOff();
        ActivityUtils.setTriviaState(4, false);
    }

    /**
     * Called when the question timer ends. It fills the bar and compares the selection with the
     * correct answer. A match adds the frozen mQuestionScore to the total; otherwise the score
     * view drops to 0. The result stays shown for REVEAL_ANSWER_DELAY before the next task runs.
     */
    final void onQuestionTimeout() {
        if (!isAdded()) {
            return;
        }

        getCameraController().stopStrobe();
        mCountDownBar.setProgress(mCountDownBar.getMax());

        Question question = mTriviaGame.getQuestions().get(mCurrentQuestion);
        int correctAnswer = question.getCorrectAnswer();

        if (correctAnswer != mSelectedAnswer) {
            onIncorrectAnswer();
            mScoreView.setScore(0);
        } else {
            mTotalScore += mQuestionScore;
            onCorrectAnswer();
        }

        mAnswersView.showResult(mSelectedAnswer, correctAnswer);
        mMainHandler.postDelayed(mNextQuestionTask, REVEAL_ANSWER_DELAY);
    }

    /**
     * Strobe starts at offset 0 and runs for ENDING_ANSWER_TIMEOUT with a 50 ms period.
     */
    private void onTimeExpiring() {
        getCameraController().startStrobe(0,
                ENDING_ANSWER_TIMEOUT,
                ENDING_STROBE_PERIOD);
        mEnding = true;
    }

    /**
     * Loads the sponsor image once per game, in startGame, and leaves the view unchanged when the
     * URL is null.
     */
    private void prepareGap() {
        String url = mTriviaGame.getSponsorImageURL();
        if (url != null) {
            mGapSponsorImage.setImageURI(url);
        }
    }

    /**
     * The button is disabled only while the form is submitted and the rank is still unknown; the
     * label comes from getResultMessage.
     */
    final void refreshFormButtonText() {
        int res = getResultMessage(mSubmitted, mWinner);
        boolean unknownWinner = mWinner == null;
        if (mSubmitted && unknownWinner) {
            mSubmitForm.setEnabled(false);
        } else {
            mSubmitForm.setEnabled(true);
        }

        mSubmitForm.setText(res);
    }

    private void resetCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void resetLoadingTimes() {
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }
    }

    /**
     * Subtracts the time the schedule expects to have used by this question from the time elapsed
     * since the trigger. For question 0, a 3000 ms title and a 500 ms start delay, 1500 ms elapsed
     * gives -2000, so the sponsor task waits 2000 ms.
     */
    private void scheduleSponsorView(int questionNumber) {
        long totalTime = System.currentTimeMillis() - mTriggerTime;

        long titlesDelay = (questionNumber + 1) * mTriviaGame.getQuestionTitleDisplayDuration();
        long questionsDelay = questionNumber * mTriviaGame.getQuestionDisplayDuration();
        long timeToReveal = questionNumber * REVEAL_ANSWER_DELAY;
        // Questions after the first also count the extra FIRST_QUESTION_START_DELAY that
        // showQuestion waits before question 0's timer.
        long nextQuestionDelay = questionNumber > 0 ? FIRST_QUESTION_START_DELAY : 0;

        long delay = totalTime - mStartDelay - titlesDelay - questionsDelay - timeToReveal - nextQuestionDelay;
        Log.d(TAG, "Sponsor view delay: " + delay);

        // A result of -1000 posts the task 1000 ms later; a positive result means the game is
        // behind, so the task is posted at once.
        mMainHandler.postDelayed(new SponsorViewTask(this), Math.max(0, -delay));
    }

    /**
     * Shows the running total and a title chosen by question index; an index past the resource
     * array uses the "more" title.
     */
    private void showGapLayout() {
        if (!isAdded()) {
            return;
        }

        mGapScoreView.setScore(mTotalScore);

        String questionNumber = getString(R.string.trivia_question_number_template, mCurrentQuestion + 1);
        mGapQuestionNumber.setText(questionNumber);

        String questionTitle;
        if (mCurrentQuestion < mQuestionTitles.length) {
            questionTitle = mQuestionTitles[mCurrentQuestion];
        } else {
            questionTitle = getString(R.string.trivia_question_title_more);
        }
        mGapQuestionTitle.setText(questionTitle);

        // switch layouts
        mQuestionLayout.setVisibility(View.GONE);
        mQuestionGapLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the bar for the whole question duration, with progress at 0 and secondary progress
     * full, and fills in the question. Only question 0 delays its timer, by
     * FIRST_QUESTION_START_DELAY; later questions start at once.
     */
    final void showQuestion() {
        if (!isAdded()) {
            return;
        }

        Question question = mTriviaGame.getQuestions().get(mCurrentQuestion);

        // dull countdown progress, will be progressed by questions timer
        int duration = (int) mTriviaGame.getQuestionDisplayDuration();
        mCountDownBar.setMax(duration);
        mCountDownBar.setTimeExpiringTimeout((int) (duration * COUNT_DOWN_EXPIRING_SECTION));
        mCountDownBar.setProgress(0);
        mCountDownBar.setSecondaryProgress(duration);

        // update number
        String number = getString(R.string.trivia_question_number_template, mCurrentQuestion + 1);
        mQuestionNumberText.setText(number);

        // fill views
        mQuestionText.setText(question.getQuestion());
        mAnswersView.setAnswers(question.getAnswers());

        // show proper view
        mQuestionLayout.setVisibility(View.VISIBLE);
        mQuestionGapLayout.setVisibility(View.GONE);

        if (mCurrentQuestion == 0) {
            // wait a bit before starting the first question timer

            Runnable task = new FirstQuestionTask(this, duration);
            mMainHandler.postDelayed(task, FIRST_QUESTION_START_DELAY);
        } else {
            // launch question timer
            launchQuestionTimer(duration);
        }
    }

    /**
     * Cancels any running question timer first, so only one timer drives the bar; the duration is
     * passed both as the timer length and as the timer's own total.
     */
    private void startCountDown(long duration) {
        resetCountDown();
        mCountDownTimer = new QuestionCountDownTimer(this,
                duration,
                COUNT_DOWN_INTERVAL,
                duration);
        mCountDownTimer.start();
    }

    /**
     * Stores the game before initColors and prepareGap, which read mTriviaGame, and calls
     * nextQuestion(0) last.
     */
    final void startGame(TriviaGame game, long triggedTime, long startDelay) {
        mTriviaGame = game;
        mTriggerTime = triggedTime;
        mStartDelay = startDelay;

        mQuestionMaxScore = TriviaUtils.calculateMaxScore(mTriviaGame);
        mCurrentQuestion = INVALID_QUESTION_NUMBER;
        mSelectedAnswer = NOT_SELECTED_ANSWER;
        mTotalScore = 0;

        initColors();
        prepareGap();
        nextQuestion(0);
    }

    /**
     * Runs the bar for the rank query delay taken from mCueData, cast to int; any earlier loading
     * timer is cancelled first.
     */
    private void startLoadingTimer() {
        resetLoadingTimes();
        initCountDownColors();

        int milliseconds = (int) mCueData.getRankQueryDelayTime();

        mCountDownBar.setMax(milliseconds);
        mCountDownBar.setSecondaryProgress(milliseconds);

        mLoadingTimer = new LoadingCountDownTimer(this,
                milliseconds,
                COUNT_DOWN_INTERVAL,
                milliseconds);
        mLoadingTimer.start();
    }

    /**
     * Checks all three fields without stopping at the first error, so every invalid field shows
     * its error at once. Valid fields have their error cleared and disabled. The score is posted
     * only when all three pass, and the button is then disabled until refreshFormButtonText
     * enables it again.
     */
    final void submitForm() {
        String fullname = mFormFullname.getText().toString();
        String email = mFormEmail.getText().toString();
        String phone = mFormPhone.getText().toString();

        boolean error = false;
        if (TextUtils.isEmpty(fullname)) {
            mFormFullnameLayout.setError(getText(R.string.trivia_form_fullname_error));
            error = true;
        } else {
            mFormFullnameLayout.setError(null);
            mFormFullnameLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(email)
                || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mFormEmailLayout.setError(getText(R.string.trivia_form_email_error));
            error = true;
        } else {
            mFormEmailLayout.setError(null);
            mFormEmailLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(phone)
                || !Patterns.PHONE.matcher(phone).matches()) {
            mFormPhoneLayout.setError(getText(R.string.trivia_form_phone_error));
            error = true;
        } else {
            mFormPhoneLayout.setError(null);
            mFormPhoneLayout.setErrorEnabled(false);
        }

        if (!error) {
            mScoreViewModel.postScore(mTriviaGame.getService(), fullname, email, phone);
            mSubmitForm.setEnabled(false);
        }
    }

    /**
     * Called on each timer tick with the remaining time. It updates the score and the elapsed
     * progress, fires at most one due vibration, starts the strobe once near the end, and shows
     * the live score only while no answer is selected.
     */
    final void updateQuestionProgress(long millisUntilFinished, long duration) {
        if (!isAdded()) {
            return;
        }

        mQuestionScore = calculateQuestionScore(millisUntilFinished, duration);
        mCountDownBar.setProgress((int) (duration - millisUntilFinished));

        if (mNextVibration < VIBRATION_TIMEOUTS.length
                && VIBRATION_TIMEOUTS[mNextVibration] >= millisUntilFinished) {
            LightShowEffects.vibrate(requireContext());
            mNextVibration++;
        }

        if ((ENDING_ANSWER_TIMEOUT >= millisUntilFinished) && !mEnding) {
            onTimeExpiring();
        }

        if (mSelectedAnswer == NOT_SELECTED_ANSWER) {
            mScoreView.setScore(mQuestionScore);
        }
    }

    /**
     * The score view model is scoped to the activity, and reObserve attaches the trivia-data, rank
     * and submit observers to this fragment.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LiveDataUtils.reObserve(getCueDataViewModel().getTriviaGames(), this, mDataObserver);

        mScoreViewModel = ViewModelProviders.of(requireActivity()).get(CUEScoreViewModel.class);
        LiveDataUtils.reObserve(mScoreViewModel.getRankOutcome(), this, mWinnerObserver);
        LiveDataUtils.reObserve(mScoreViewModel.getScoreSuccess(), this, mFormDataObserver);
    }

    /**
     * The listener is optional and may be null; gotoPrize checks for null before calling it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = SupportFragmentUtils.getOptionalListener(this, TriviaGameListener.class);
    }

    /**
     * Always leaves the whole game through goBack and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    @Override
    protected void onCUEDataUpdate(@NonNull CUEData cueData) {
        super.onCUEDataUpdate(cueData);
        mCueData = cueData;
    }

    @Override
    protected int getCameraType() {
        return -1;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    protected boolean isToneRequired() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_trivia_game, container, false);
    }

    /**
     * Drops the game, pending handler tasks, ranking, trivia state and both timers before
     * detaching, so no posted task or timer tick reaches this fragment afterwards.
     */
    @Override
    public void onDetach() {
        mListener = null;
        mTriviaGame = null;
        mMainHandler.removeCallbacksAndMessages(null);
        mScoreViewModel.stopRanking();
        ActivityUtils.clearTriviaState();
        resetCountDown();
        resetLoadingTimes();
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
        mPreviousVolume = VolumeHelper.getVolume(requireContext());
    }

    /**
     * mScoreViewModel is set in onActivityCreated, which runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        mScoreViewModel.startRanking();
    }

    /**
     * Binds all views and click listeners; mQuestionTitles is loaded here, before showGapLayout
     * reads it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mQuestionLayout = view.findViewById(R.id.cue_trivia_question_layout);
        mCountDownBar = view.findViewById(R.id.cue_trivia_count_down);
        mScoreView = view.findViewById(R.id.cue_trivia_score_view);
        mQuestionNumberText = view.findViewById(R.id.cue_trivia_question_number);
        mQuestionNumberDots = view.findViewById(R.id.cue_trivia_question_number_dots);
        mQuestionText = view.findViewById(R.id.cue_trivia_question);
        mAnswersView = view.findViewById(R.id.cue_trivia_answers_layout);

        mNavBarView = view.findViewById(R.id.cue_trivia_header_view);
        mQuestionGapLayout = view.findViewById(R.id.cue_trivia_question_gap_layout);
        mGapSponsorImage = view.findViewById(R.id.cue_trivia_gap_logo);
        mGapScoreView = view.findViewById(R.id.cue_trivia_gap_score_view);
        mGapQuestionNumber = view.findViewById(R.id.cue_trivia_gap_question_number);
        mGapQuestionTitle = view.findViewById(R.id.cue_trivia_gap_question_title);

        mFormView = view.findViewById(R.id.cue_trivia_form_layout);
        mFormFullname = view.findViewById(R.id.cue_trivia_form_fullname);
        mFormEmail = view.findViewById(R.id.cue_trivia_form_email);
        mFormPhone = view.findViewById(R.id.cue_trivia_form_phone);
        mSubmitForm = view.findViewById(R.id.cue_trivia_form_submit);

        mFormFullnameLayout = view.findViewById(R.id.cue_trivia_form_fullname_layout);
        mFormEmailLayout = view.findViewById(R.id.cue_trivia_form_email_layout);
        mFormPhoneLayout = view.findViewById(R.id.cue_trivia_form_phone_layout);
        mSubmitForm.setOnClickListener(new SubmitClickListener(this));

        mQuestionTitles = getResources().getStringArray(R.array.trivia_question_titles);

        mCloseButton = view.findViewById(R.id.cue_trivia_close);
        mCloseButton.setOnClickListener(new CloseClickListener(this));

        mAnswersView.setOnAnswerViewListener(new AnswersViewListener(this));
    }
}
