/*
 * Runs the light-show screen with a press-and-hold camera record button and a winner form.
 * Pressing the record button checks storage permission and camera readiness, then pauses tone
 * listening and hides the overlays; releasing it stops recording and restores them. A still
 * picture is saved on the disk executor instead. A score request asks the activity-scoped
 * CUEScoreViewModel for a rank, and a winning outcome makes onLightShowEnded show a form whose
 * validated fields are posted back through the same view model.
 */
package com.selrodor.live.fragments;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.selrodor.live.R;
import com.selrodor.live.analytics.Analytics;
import com.selrodor.live.analytics.event.EventBuilder;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.repository.ScoreRepository.RankOutcome;
import com.selrodor.live.utils.AppExecutors;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.helpers.MediaFileUtils;
import com.selrodor.live.view.RecordButtonTouchListener;
import com.selrodor.live.viewmodel.CUEScoreViewModel;
import com.selrodor.live.viewmodel.lightshow.LightShowRequest;
import com.selrodor.live.viewmodel.lightshow.ScoreRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CUELightShowFragment extends BaseLightShowFragment
  implements CameraController.CameraCallback,
  RecordButtonTouchListener.CameraCaptureListener {
  private static final String TAG = CUELightShowFragment.class.getSimpleName();
  private static final boolean DEBUG = false;
  /**
   * Request code passed to the fragment's own requestPermissions when storage permission is
   * missing.
   */
  private static final int REQUEST_PERMISSIONS = 4;

  /**
   * Every entry must be granted before a recording can start in onTouchDown.
   */
  private static final String[] SAVE_PERMISSIONS = new String[]{
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };
  /**
   * Compared case-insensitively against the CUE data's version strings.
   */
  private static final String VERSION_UNAVAILABLE = "UNAVAILABLE";
  /**
   * Milliseconds, compared against System.currentTimeMillis() differences in stopRecording.
   */
  private static final int MIN_RECORDING_TIME = 1500;

  /**
   * Latest rank for the current show; cleared on cancel and release, and read in onLightShowEnded
   * to decide whether the form appears.
   */
  RankOutcome mScoreResult;
  boolean mSubmitted;
  private CUEScoreViewModel mScoreViewModel;
  private CUEData mCueData;
  private TextView mLightShowDirectionsLabel;
  /**
   * Start time in milliseconds; set only when a target file was created.
   */
  private long mRecodingTime;

  private View mCameraOverlay;
  LottieAnimationView mRecButton;
  private View mIconContainer;
  private SimpleDraweeView mLightShowImageBackground;
  private View mLightShowColorBackground;
  private SimpleDraweeView mLightShowImageForeground;
  private View mBanner;

  /**
   * Written only by setRecordingEnabled; it gates stopRecording and blocks the UI through
   * isUiBlocked.
   */
  private boolean mIsRecording;

  private ViewStub mFormStub;
  private View mFormView;
  TextView mSubmitForm;
  private EditText mFormFullname;
  private TextInputLayout mFormFullnameLayout;
  private EditText mFormEmail;
  private TextInputLayout mFormEmailLayout;
  private EditText mFormPhone;
  private TextInputLayout mFormPhoneLayout;

  private TextView mWinnerMessage;

  public CUELightShowFragment() {
    // Required empty public constructor
  }

  /**
   * Attached to the record button each time the save animation plays.
   */
  private final Animator.AnimatorListener mRecButtonAnimationListener = new RecButtonAnimatorListener(this);

  public static CUELightShowFragment newInstance() {
    return new CUELightShowFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cue_fragment_light_show, container, false);
  }

  /**
   * Skipped when detached, since requireContext would throw; the bytes are written off the main
   * thread while the preview resumes at once.
   */
  @Override
  public void onPictureTaken(byte[] data, int orientation) {
    if (!isAdded()) {
      return;
    }

    Context context = requireContext();
    AppExecutors.getInstance().diskIO().execute(new SavePictureTask(this, context, data));

    getCameraController().resumePreview();
    showRecodingDone();
    // Also reverts the recording UI and re-enables the button that takePicture disabled.
    restoreToneListening();
  }

  @Override
  protected boolean isCaptureEnabled() {
    return true;
  }

  @Override
  protected void onLightShowEnded(LightShow show) {
    super.onLightShowEnded(show);

    // The form exists only for a winning rank. A ViewStub can be inflated only once: it then
    // leaves its parent, and a new view of this fragment brings a new stub.
    if (mScoreResult != null && mScoreResult.isWinner()) {
      if (mFormStub.getParent() != null) {
        mFormView = mFormStub.inflate();
      }
      // The views are looked up again each time because mFormView may come from a newly inflated
      // stub.
      mFormView.setVisibility(View.VISIBLE);
      mFormFullname = mFormView.findViewById(R.id.cue_trivia_form_fullname);
      mFormEmail = mFormView.findViewById(R.id.cue_trivia_form_email);
      mFormPhone = mFormView.findViewById(R.id.cue_trivia_form_phone);
      mSubmitForm = mFormView.findViewById(R.id.cue_trivia_form_submit);
      mFormFullnameLayout = mFormView.findViewById(R.id.cue_trivia_form_fullname_layout);
      mFormEmailLayout = mFormView.findViewById(R.id.cue_trivia_form_email_layout);
      mFormPhoneLayout = mFormView.findViewById(R.id.cue_trivia_form_phone_layout);
      mWinnerMessage = mFormView.findViewById(R.id.cue_lightshow_winner_message);
      String winnerMessage = show.getWinnerMessage();
      // The show's own message wins; only an empty one falls back to the template filled with the
      // rank's position and total.
      if (!TextUtils.isEmpty(winnerMessage)) {
        mWinnerMessage.setText(winnerMessage);
      } else {
        winnerMessage = getString(R.string.trivia_form_result_title_template,
            winnerMessage,
            mScoreResult.getScore().getPosition(),
            mScoreResult.getScore().getTotal());
        mWinnerMessage.setText(winnerMessage);
      }
      mSubmitForm.setOnClickListener(new SubmitFormClickListener(this));
    }

    clearTone();
  }

  @Override
  protected void onLightShowStarted(LightShow show) {
    super.onLightShowStarted(show);

    mIconContainer.setVisibility(View.GONE);
    displayListeningLabelWithFadeTime(false);

    Analytics.logEvent(requireContext(),
      new EventBuilder("light_show")
        .put("trigger", getTone().getTrigger())
        .build()
    );
  }

  @Override
  protected void onLightShowCanceled() {
    // With the result cleared, a later end of show will not offer the form until a new rank
    // arrives.
    mScoreResult = null;
    resetListeningState();

    super.onLightShowCanceled();
    clearTone();
  }

  /**
   * Hides the form and resets the result and submission flag, so the next show starts without a
   * winner.
   */
  @Override
  protected void releaseLightShow() {
    super.releaseLightShow();
    if (mFormView != null) {
      mFormView.setVisibility(View.GONE);
    }
    mScoreResult = null;
    mSubmitted = false;
    resetListeningState();
  }

  @Override
  public void startRecording() {
    // When no file can be created nothing records, and mRecodingTime keeps its old value.
    File file = MediaFileUtils.createFile(requireContext(), ".mp4");
    if (file != null) {
      getCameraController().startRecording(file);
      mRecodingTime = System.currentTimeMillis();
    }
  }

  /**
   * The recording flag itself is set by onTouchDown, so a stop without a prior successful
   * touch-down does nothing.
   */
  @Override
  public void stopRecording() {
    if (!mIsRecording) {
      return;
    }
    final long diff = System.currentTimeMillis() - mRecodingTime;
    // Keep every recording at least MIN_RECORDING_TIME long.
    if (diff < MIN_RECORDING_TIME) {
      mRecButton.postDelayed(new DelayedStopRunnable(this),
        MIN_RECORDING_TIME - diff);
    } else {
      stopCameraRecording();
      restoreToneListening();
    }

    showRecodingDone();
  }

  @Override
  public void takePicture() {
    // The button stays disabled until setRecordingEnabled(false) re-enables it; the result comes
    // back through onPictureTaken.
    mRecButton.setEnabled(false);
    getCameraController().takePicture(this);
  }

  @Override
  protected int getCameraType() {
    return -1;
  }

  @Override
  protected boolean hasAutoFocus() {
    return true;
  }

  @Override
  protected boolean hasRecorder() {
    return true;
  }

  @Override
  public boolean onBackPressed() {
    // Back cancels a running show and consumes the press instead of leaving the screen.
    if (isRunning()) {
      onLightShowCanceled();
      return true;
    }

    return super.onBackPressed();
  }

  @Override
  protected int getTitle() {
    return R.string.cue_app_name;
  }

  /**
   * Restarts tone detection and puts the non-recording UI back.
   */
  final void restoreToneListening() {
    startToneListening();
    setRecordingEnabled(false);
  }

  final void stopCameraRecording() {
    // Stops the recorder; its video stays in the media folder, as a taken picture does.
    getCameraController().getRecordingUri();
  }

  @Override
  public boolean onTouchDown() {
    // Passing true makes a missing permission trigger a request with REQUEST_PERMISSIONS; this
    // touch then returns false.
    if (!checkShouldShowPermissionsFragment(SAVE_PERMISSIONS, true)) {
      return false;
    }

    // Returning false here leaves the UI and tone listening unchanged.
    if (!getCameraController().isReadyToRecord()) {
      return false;
    }

    setRecordingEnabled(true);
    stopToneListening();

    // Start animation.
    mRecButton.cancelAnimation();
    mRecButton.setAnimation(R.raw.cue_recording_button);
    mRecButton.playAnimation();

    return true;
  }

  @Override
  protected boolean processRequest(LightShowRequest request) {
    // The base class gets the first chance; only unhandled types are checked here.
    if (super.processRequest(request)) {
      return true;
    }

    switch (request.type) {
      // score request
      case 45:
        // The cast relies on type 45 always being a ScoreRequest.
        processScoreRequest((ScoreRequest) request);
        return true;
    }

    return false;
  }

  private void processScoreRequest(ScoreRequest request) {
    // The rank arrives later through the rank outcome LiveData observed in onActivityCreated.
    mScoreViewModel.requestLightShowRank(mCueData, getLightShow().getService(), request.lightShowId);
  }

  /**
   * True hides the logo, overlay and show images so the camera view is clear; false brings them
   * back and re-enables the record button.
   */
  private void setRecordingEnabled(boolean isRecording) {
    if (isRecording) {
      mIconContainer.animate().alpha(0.0f).start();
      mCameraOverlay.setVisibility(View.GONE);

      displayListeningLabelWithFadeTime(false);

      mLightShowImageForeground.setVisibility(View.GONE);
      mLightShowImageBackground.setVisibility(View.GONE);
      mLightShowColorBackground.setVisibility(View.GONE);
    } else {
      mIconContainer.animate().alpha(1.0f).start();
      mCameraOverlay.setVisibility(View.VISIBLE);

      // The listening label returns only when no show is running.
      if (!isRunning()) {
        displayListeningLabelWithFadeTime(true);
      }

      mLightShowImageForeground.setVisibility(View.VISIBLE);

      mLightShowImageBackground.setVisibility(View.VISIBLE);
      mLightShowColorBackground.setVisibility(View.VISIBLE);

      mRecButton.setEnabled(true);
    }

    mIsRecording = isRecording;
  }

  /**
   * Does nothing when detached; otherwise shows the banner, logo and animated directions label, or
   * hides all of them and clears the animation.
   */
  private void displayListeningLabelWithFadeTime(boolean shouldShow) {
    if (!isAdded()) {
      return;
    }

    // A current tone always wins, so a call with true while a tone is set still hides everything.
    shouldShow = getTone() == null && shouldShow;
    if (shouldShow) {
      mBanner.setVisibility(View.VISIBLE);
      mIconContainer.setVisibility(View.VISIBLE);
      mLightShowDirectionsLabel.setVisibility(View.VISIBLE);
      mLightShowDirectionsLabel.startAnimation(AnimationUtils.loadAnimation(requireContext(),
        R.anim.cue_ligthshow_direction_animation));
    } else {
      mBanner.setVisibility(View.GONE);
      mIconContainer.setVisibility(View.GONE);
      mLightShowDirectionsLabel.clearAnimation();
      mLightShowDirectionsLabel.setVisibility(View.GONE);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Scoped to the activity, so the same view model instance is shared with other fragments of
    // that activity.
    mScoreViewModel = ViewModelProviders.of(requireActivity()).get(CUEScoreViewModel.class);

    // Both observers use this fragment as lifecycle owner.
    LiveDataUtils.reObserve(mScoreViewModel.getRankOutcome(), this, mWinnerObserver);
    LiveDataUtils.reObserve(mScoreViewModel.getScoreSuccess(), this, mFormDataObserver);
  }

  @Override
  protected boolean isUiBlocked() {
    return mIsRecording;
  }

  @Override
  protected void onCUEDataUpdate(CUEData cueData) {
    super.onCUEDataUpdate(cueData);

    // Kept for later score requests, which pass it to the view model.
    mCueData = cueData;
    setDirectionsTextView(cueData);
  }

  private void setDirectionsTextView(CUEData cueData) {
    String[] localeVersions = cueData.getVersions();
    if (localeVersions == null) {
      return;
    }

    for (final String version : localeVersions) {
      if (!version.equalsIgnoreCase(VERSION_UNAVAILABLE)) {
        break;
      }
    }
  }

  /**
   * Puts back the default background image and hides the foreground and colour layers; the label
   * appears only if no tone is set.
   */
  private void resetListeningState() {
    displayListeningLabelWithFadeTime(true);
    mLightShowImageBackground.setActualImageResource(R.drawable.cue_nmbg);
    mLightShowImageForeground.setVisibility(View.GONE);
    mLightShowColorBackground.setVisibility(View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();

    resetListeningState();
  }

  @Override
  public void onDetach() {
    // Relies on onActivityCreated having assigned the view model.
    mScoreViewModel.stopRanking();

    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Ranking restarts on every start, while it stops only on detach.
    mScoreViewModel.startRanking();
  }

  /**
   * Every view used elsewhere is bound here, before onResume calls resetListeningState; each new
   * view brings a new form stub.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mCameraOverlay = view.findViewById(R.id.light_show_camera_overlay);

    mRecButton = view.findViewById(R.id.light_show_record);
    mRecButton.setOnTouchListener(new RecordButtonTouchListener(this));

    mIconContainer = view.findViewById(R.id.light_show_logo_container);

    mLightShowImageBackground = view.findViewById(R.id.light_show_image_background);
    mLightShowColorBackground = view.findViewById(R.id.light_show_color_background);

    mLightShowImageForeground = view.findViewById(R.id.light_show_image_foreground);
    mBanner = view.findViewById(R.id.light_show_home_banner);
    mFormStub = view.findViewById(R.id.light_show_winner_form);

    mLightShowDirectionsLabel = view.findViewById(R.id.light_show_directions_label);

    displayListeningLabelWithFadeTime(true);
  }

  /**
   * Plays the save animation with mRecButtonAnimationListener attached.
   */
  private void showRecodingDone() {
    mRecButton.cancelAnimation();
    mRecButton.addAnimatorListener(mRecButtonAnimationListener);
    mRecButton.setAnimation(R.raw.cue_recording_save);
    mRecButton.playAnimation();
  }

  /**
   * Checks all three fields without stopping at the first failure, so every error is shown at
   * once; a valid field clears and disables its error.
   */
  final void submitForm() {

    boolean valid = true;

    String name = mFormFullname.getText().toString();
    if (TextUtils.isEmpty(name)) {
      mFormFullnameLayout.setError(getText(R.string.trivia_form_fullname_error));
      valid = false;
    } else {
      mFormFullnameLayout.setError(null);
      mFormFullnameLayout.setErrorEnabled(false);
    }

    String email = mFormEmail.getText().toString();
    // The email must be non-empty and match Patterns.EMAIL_ADDRESS in full; the phone check below
    // works the same way with Patterns.PHONE.
    if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      mFormEmailLayout.setError(getText(R.string.trivia_form_email_error));
      valid = false;
    } else {
      mFormEmailLayout.setError(null);
      mFormEmailLayout.setErrorEnabled(false);
    }

    String phone = mFormPhone.getText().toString();
    if (TextUtils.isEmpty(phone) || !Patterns.PHONE.matcher(phone).matches()) {
      mFormPhoneLayout.setError(getText(R.string.trivia_form_phone_error));
      valid = false;
    } else {
      mFormPhoneLayout.setError(null);
      mFormPhoneLayout.setErrorEnabled(false);
    }

    if (valid) {
      mScoreViewModel.postScore(getLightShow().getService(), name, email, phone);
      // Disabling the button stops a second tap from posting the same form again.
      mSubmitForm.setEnabled(false);
    }
  }

  private final Observer<RankOutcome> mWinnerObserver = new LightShowWinnerObserver(this);

  private final Observer<Boolean> mFormDataObserver = new LightShowFormDataObserver(this);

  @Override
  boolean possibleLightShowByTone(CUEData cueData, String trigger) {
    final boolean isDemoSoundTrigger;
    final List<String> bannedTriggers;
    // A non-empty demo trigger from the CUE data replaces the resource list entirely. Example:
    // with a data demo trigger "x", only "x" is refused.
    if (cueData != null && !TextUtils.isEmpty(cueData.getDemoTriggerLightShow())) {
      bannedTriggers = Collections.singletonList(cueData.getDemoTriggerLightShow());
    } else {
      bannedTriggers = Arrays.asList(getResources().getStringArray(R.array.cue_demo_ls_trigger));
    }
    isDemoSoundTrigger = bannedTriggers.contains(trigger);

    // A refused trigger returns false without consulting the base class.
    return !isDemoSoundTrigger && super.possibleLightShowByTone(cueData, trigger);
  }

  @Override
  protected void onToneHandled(CUETone cueTone) {
    // Once a tone is handled, the logo and listening label are hidden.
    mIconContainer.setVisibility(View.GONE);
    displayListeningLabelWithFadeTime(false);
  }

  @SuppressWarnings("SameParameterValue")
  private boolean checkShouldShowPermissionsFragment(String[] permissions, boolean check) {
    Activity activity = getActivity();
    if (activity == null) {
      // Called only while attached; a detached fragment throws.
      throw new IllegalStateException("Not attached to activity");
    }

    boolean permissionsGranted = true;
    for (String permission : permissions) {
      // All permissions must be granted; an empty array counts as granted.
      permissionsGranted = permissionsGranted && activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    if (!permissionsGranted) {
      // True uses the fragment's own request, false the shared permission controller; either way
      // the method returns false.
      if (check) {
        requestPermissions(permissions, REQUEST_PERMISSIONS);
      } else {
        getPermissionController().requestPermissions(permissions);
      }

      return false;
    }

    return true;
  }

  @Override
  public void onShutter() {

  }
}
