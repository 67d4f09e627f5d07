/*
 * Runs one light show at a time, started by a tone passed to triggerTone. The tone reaches the
 * activity-scoped CUELightShowViewModel only when the fragment is attached, no show is running and
 * CUE data is loaded. processRequest then sends each incoming request, by its type, to a handler.
 * The handlers drive the camera torch and strobe, a color background, a foreground image, audio,
 * vibration, links, tone processing or prefetch. mIsLightShowRunning and mTone are the shared
 * state: start, cancel and end flip the flag once each and notify the optional host listener.
 * Cancel also goes through releaseLightShow, which resets every effect and restarts tone
 * listening. Views are looked up in onViewCreated, before onActivityCreated subscribes the
 * observers that can lead to requests.
 */
package com.selrodor.live.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.LightShowListener;
import com.selrodor.live.R;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.repository.RankRepository.LightShowAudioState;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.helpers.CueThemeColors;
import com.selrodor.live.utils.helpers.LightShowEffects;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEToneViewModel;
import com.selrodor.live.viewmodel.CUEViewModelFactory;
import com.selrodor.live.viewmodel.lightshow.CUELightShowViewModel;
import com.selrodor.live.viewmodel.lightshow.ColorRequest;
import com.selrodor.live.viewmodel.lightshow.ImageRequest;
import com.selrodor.live.viewmodel.lightshow.LightShowRequest;
import com.selrodor.live.viewmodel.lightshow.LinkRequest;
import com.selrodor.live.viewmodel.lightshow.PlayRequest;
import com.selrodor.live.viewmodel.lightshow.PrefetchRequest;
import com.selrodor.live.viewmodel.lightshow.StrobeRequest;
import com.selrodor.live.viewmodel.lightshow.ToneRequest;
import com.selrodor.live.viewmodel.lightshow.TorchRequest;
import com.selrodor.live.viewmodel.lightshow.VibrateRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses can narrow which tones start a show through possibleLightShowByTone, and keep
 * visibility untouched through isUiBlocked. They can react to an accepted tone in onToneHandled,
 * or extend processRequest and fall back to this version for the shared request types.
 */
public class BaseLightShowFragment extends CUEToneFragment {

    private static final String TAG = BaseLightShowFragment.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Primary color from resources
     */
    private int mPrimaryColor;

    /**
     * Child light show fragments can use it
     */
    CUELightShowViewModel mLightShowViewModel;

    private CUEToneViewModel mToneViewModel;

    /**
     * Root view
     */
    private View mRootView;

    /**
     * Any of this views may not exists at the moment
     */
    private View mCameraOverlay;

    // Color and image views
    //
    private View mLightShowBackground;

    private SimpleDraweeView mLightShowImageForeground;

    // Current tone that triggered light show
    //
    private CUETone mTone = null;

    private LightShowListener mListener;

    /**
     * gotTrigger ignores tones while this is true. Start, cancel and end each return early when
     * the flag already has their target value, so each listener callback fires at most once per
     * transition.
     */
    private boolean mIsLightShowRunning = false;

    /**
     * Play requests for which no media player could be created, keyed by url.
     */
    Map<String, PlayRequest> mDelayedPlayback = new HashMap<>();


    //==============================================================================================
    //
    // Media playback
    //
    //==============================================================================================

    private MediaPlayer mMediaPlayer;

    public static BaseLightShowFragment newInstance() {
        return new BaseLightShowFragment();
    }

    /**
     * Releases the current player and resolves the track url to a new one.
     *
     * @param context context
     * @param uri media uri
     * @return media player, or null if none could be created
     */
    final MediaPlayer playMedia(Context context, String uri, float fade, long loop) {
        // Releasing first means at most one player is held, so the previous track stops before the
        // next one is created.
        releaseMediaPlayer();
        // Keeps whatever the helper returns, including null, so a failed play leaves no player
        // held.
        mMediaPlayer = LightShowEffects.playAudio(context, uri, fade, loop);
        return mMediaPlayer;
    }

    /**
     * Clearing the field after release means a second call does nothing. This matters because
     * releaseLightShow and onDestroy can both reach it.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //==============================================================================================
    //
    // CUEToneFragment impl
    //
    //==============================================================================================

    @Override
    protected int getCameraType() {
        return -1;
    }

    @Override
    protected boolean isToneRequired() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return mIsLightShowRunning;
    }

    @Override
    public void onStop() {
        // Ends a show that is still running when the fragment stops, resetting effects and
        // notifying the listener; when nothing is running this does nothing.
        onLightShowCanceled();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // onStop only releases the player through a running show's cancel, so a player still held
        // is released here.
        releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_base_light_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These four views are read by onCUEDataUpdate and the request handlers, so those must run
        // after this method; only the camera overlay is null-checked where it is used.
        mRootView = view.findViewById(R.id.light_show_root);
        mCameraOverlay = view.findViewById(R.id.light_show_camera_overlay);
        mLightShowBackground = view.findViewById(R.id.light_show_color_background);
        mLightShowImageForeground = view.findViewById(R.id.light_show_image_foreground);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Used as the restore color in releaseLightShow and as the base color passed to showColor.
        mPrimaryColor = ContextCompat.getColor(requireContext(), R.color.cue_primary_color);

        // Scoped to the activity, so this fragment shares the same light show view model with the
        // activity's other fragments.
        mLightShowViewModel = ViewModelProviders.of(requireActivity()).get(CUELightShowViewModel.class);
        // The running stream is observed with the fragment itself as owner, while the next three
        // use the view lifecycle owner and so follow the view.
        LiveDataUtils.reObserve(
                mLightShowViewModel.getRunning(),
                this,
                new LightShowRequestObserver(this));

        LiveDataUtils.reObserve(mLightShowViewModel.getLightShowEvents(),
                getViewLifecycleOwner(),
                new LightShowStateObserver(this));

        CUEDataViewModel cueDataViewModel = getCueDataViewModel();

        LiveDataUtils.reObserve(
                cueDataViewModel.getLightShows(), getViewLifecycleOwner(), mLightShowsObserver);

        LiveDataUtils.reObserve(
                cueDataViewModel.getRankResult(), getViewLifecycleOwner(), mLightShowsAudioObserver);

        // Also activity-scoped; the factory is built from the same data view model used above.
        mToneViewModel = ViewModelProviders.of(requireActivity(), new CUEViewModelFactory(cueDataViewModel))
                .get(CUEToneViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional; if the host activity does not implement it, start, cancel and
        // end notifications are skipped.
        if (context instanceof LightShowListener) {
            mListener = (LightShowListener) context;
        }
    }

    @Override
    protected void onCUEDataUpdate(CUEData cueData) {
        super.onCUEDataUpdate(cueData);

        // mRootView is read without a null check, so a data update must not arrive before
        // onViewCreated has run.
        int backgroundColor = CueThemeColors.getBackgroundColor(requireContext(), cueData);

        mRootView.setBackgroundColor(backgroundColor);

        if (mCameraOverlay != null) {
            mCameraOverlay.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Created once when the fragment is constructed, so each reObserve call in onActivityCreated
     * is given the same observer object.
     */
    private final Observer<Map<String, LightShow>> mLightShowsObserver =
            new LightShowObserver(this);

    private final Observer<LightShowAudioState> mLightShowsAudioObserver =
            new LightShowAudioObserver(this);

    /**
     * Drops the tone if the fragment is not attached, a show is running, or no CUE data has
     * loaded. Otherwise the view model decides; only when it accepts is onToneHandled called.
     */
    private void gotTrigger(CUETone tone) {
        if (!isAdded()) {
            return;
        }

        // We can only execute single light show at the moment
        //
        if (mIsLightShowRunning) {
            return;
        }

        CUEDataViewModel cueDataViewModel = getCueDataViewModel();
        if (cueDataViewModel == null) {
            return;
        }

        CUEData cueData = cueDataViewModel.getCueData().getValue();
        if (cueData == null) {
            return;
        }

        if (possibleLightShowByTone(cueData, tone.getTrigger())) {
            if (mLightShowViewModel.onTone(cueData, tone)) {
                onToneHandled(tone);
            }
        }
    }

    /**
     * getTone returns the mTone set by the latest triggerTone call, which the listener receives.
     */
    protected void onLightShowStarted(LightShow lightShow) {
        if (mIsLightShowRunning) {
            return;
        }
        mIsLightShowRunning = true;
        if (mListener != null) {
            mListener.onLightShowStarted(getTone());
        }
    }

    /**
     * releaseLightShow runs before the flag is cleared; it also clears mTone and restarts tone
     * listening.
     */
    protected void onLightShowCanceled() {
        if (!mIsLightShowRunning) {
            return;
        }
        releaseLightShow();
        mIsLightShowRunning = false;
        if (mListener != null) {
            mListener.onLightShowCanceled();
        }
    }

    /**
     * Unlike cancel, this does not call releaseLightShow, so views, camera and audio keep their
     * current state.
     */
    protected void onLightShowEnded(LightShow lightShow) {
        if (!mIsLightShowRunning) {
            return;
        }
        mIsLightShowRunning = false;
        if (mListener != null) {
            mListener.onLightShowEnded();
        }
    }

    protected boolean isUiBlocked() {
        // We do not block UI by default. Override it if needed.
        return false;
    }

    public void triggerTone(CUETone tone) {
        // Stored before gotTrigger checks anything, so getTone returns the latest tone even when
        // gotTrigger drops it.
        mTone = tone;
        gotTrigger(tone);
    }

    boolean possibleLightShowByTone(CUEData cueData, String tone) {
        // Every tone may start a light show unless a subclass restricts it
        return true;
    }

    protected void onToneHandled(CUETone tone) {
        // Override me
    }


    //==============================================================================================
    //
    // Requests
    //
    //==============================================================================================

    protected boolean processRequest(LightShowRequest request) {
        // Each case casts to the subclass that matches its type, so the type and the class of a
        // request must agree. Any type not listed here returns false, leaving it to an overriding
        // subclass.
        switch (request.type) {
            case 1:
                processTorchRequest(((TorchRequest) request));
                return true;
            case 2:
                processStrobeRequest(((StrobeRequest) request));
                return true;
            case 3:
                processToneRequest(((ToneRequest) request));
                return true;
            case 4:
                processVibrateRequest(((VibrateRequest) request));
                return true;
            case 5:
                processLinkRequest(((LinkRequest) request));
                return true;
            case 6:
                processColorRequest(((ColorRequest) request));
                return true;
            case 7:
                processImageRequest(((ImageRequest) request));
                return true;
            case 8:
                processPlayRequest(((PlayRequest) request));
                return true;
            case 10:
                processPrefetchRequest(((PrefetchRequest) request));
                return true;
        }
        return false;
    }

    /**
     * Stops the show in the view model, then releases audio and resets the camera. It restores the
     * primary background color and clears the image with resource 0, and only then resumes tone
     * listening.
     */
    protected void releaseLightShow() {
        mTone = null;
        mLightShowViewModel.stopLightShow();
        releaseMediaPlayer();
        CameraController cameraController = getCameraController();
        cameraController.reset();
        mLightShowBackground.setBackgroundColor(mPrimaryColor);
        mLightShowImageForeground.setImageResource(0);
        startToneListening();
    }

    private void processPrefetchRequest(PrefetchRequest request) {
        CUEDataViewModel cueDataViewModel = getCueDataViewModel();
        // Only selects the id on the data view model; no view changes here.
        cueDataViewModel.setSelectedId(request.id);
    }

    private void processPlayRequest(PlayRequest request) {
        // Play audio

        MediaPlayer player = playMedia(
                requireContext(),
                request.url,
                request.volume,
                request.position);

        // The map is keyed by url, so a later failed request for the same url replaces the stored
        // one.
        if (player == null) {
            // Keep the request so it can be played later
            mDelayedPlayback.put(request.url, request);
        }
    }

    private void processImageRequest(ImageRequest request) {
        // When the UI is blocked, visibility is left alone but the image or animation is still
        // applied.
        if (!isUiBlocked()) {
            mLightShowImageForeground.setVisibility(View.VISIBLE);
        }

        // A url takes precedence over a bare animation; with both null, only the visibility change
        // happens.
        if (request.url != null) {
            LightShowEffects.showImage(mLightShowImageForeground, request.url, request.animation);
        } else if (request.animation != null) {
            mLightShowImageForeground.startAnimation(request.animation);

        }
    }

    private void processColorRequest(ColorRequest request) {
        // As with images, a blocked UI skips the visibility change but the color effect still
        // runs.
        if (!isUiBlocked()) {
            mLightShowBackground.setVisibility(View.VISIBLE);
        }
        LightShowEffects.showColor(mLightShowBackground, request.color, mPrimaryColor, request.duration);
    }

    private void processVibrateRequest(VibrateRequest request) {
        // No field of the request is read; vibration always uses the helper's defaults.
        LightShowEffects.vibrate(requireContext());
    }

    private void processLinkRequest(LinkRequest request) {
        // A link that is not in-app opens through a plain ACTION_VIEW intent. If no app handles
        // the uri, startActivity throws ActivityNotFoundException, and the link is skipped.
        if (request.inApp) {
            // In-app links also receive the current light show from the view model.
            LightShowEffects.openLink(requireContext(), request.uri, getLightShow());
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, request.uri);
            try {
                requireContext().startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                // No app can open this uri, so the link is skipped
            }
        }
    }

    private void processToneRequest(ToneRequest request) {
        mToneViewModel.processTone(request.tone);
    }

    private void processStrobeRequest(StrobeRequest request) {
        // Null fields mean no change: a null color keeps the strobe color, and a null enabled
        // ignores delay and duration. With delay 200 and duration 1000, startStrobe(200) is
        // followed by setStrobeDuration(1200), so the duration is measured from the request, not
        // from strobe start.
        CameraController cameraController = getCameraController();
        if (request.color != null) {
            cameraController.setStrobeColor(request.color);
        }
        if (request.enabled != null) {
            long delay = request.delay != null ? request.delay : 0;
            if (request.enabled) {
                cameraController.startStrobe(delay);
                // duration needed only when light show is enabled
                if (request.duration != null) {
                    cameraController.setStrobeDuration(delay + request.duration);
                }
            } else {
                cameraController.stopStrobe();
            }
        }
    }

    private void processTorchRequest(TorchRequest request) {
        CameraController cameraController = getCameraController();
        // A null duration selects the no-argument torch calls; otherwise the duration is passed
        // through for either state.
        if (request.duration != null) {
            if (request.enabled) {
                cameraController.enableTorch(request.duration);
            } else {
                cameraController.disableTorch(request.duration);
            }
        } else {
            if (request.enabled) {
                cameraController.enableTorch();
            } else {
                cameraController.disableTorch();
            }
        }
    }

    protected LightShow getLightShow() {
        return mLightShowViewModel.getLightShow();
    }

    @Override
    protected CUETone getTone() {
        return mTone;
    }

    protected boolean checkPermissions() {
        // Passes only if neither permission is denied. Otherwise it asks the permission controller
        // for CAPTURE_PERMISSIONS and returns false, so the caller has to try again once access is
        // granted.
        int audioPermission = requireActivity().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        int cameraPermission = requireActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA);

        if (audioPermission != PackageManager.PERMISSION_DENIED
                && cameraPermission != PackageManager.PERMISSION_DENIED) {
            return true;
        }
        getPermissionController().requestPermissions(CAPTURE_PERMISSIONS);
        return false;
    }
}
