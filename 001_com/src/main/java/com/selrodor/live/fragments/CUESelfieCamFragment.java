/*
 * Runs a timed selfie capture started by a detected tone, then lets the user put a filter over the
 * photo and save, share or retake it. When CUE data arrives, the fragment picks the first selfie
 * cam whose trigger matches the tone. It computes a drop time, then starts the preview, the
 * countdown text and a delayed start runnable. Captured bytes go to the view model, and its
 * LiveData results come back through observers to onPhotoReady and the saved or shared handling.
 * The filters panel is a view stub inflated once while switching to edit mode; it holds an
 * endlessly repeating horizontal list whose snapped item sets the overlay image. mPhoto gates
 * capture, save and share.
 */
package com.selrodor.live.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.selrodor.live.R;
import com.selrodor.live.SelfieCamListener;
import com.selrodor.live.analytics.Analytics;
import com.selrodor.live.analytics.event.EventBuilder;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.selfiecam.Filter;
import com.selrodor.live.model.selfiecam.SelfieCam;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.helpers.CueConfigProvider;
import com.selrodor.live.utils.helpers.MediaFileUtils;
import com.selrodor.live.utils.helpers.ResourceResolver;
import com.selrodor.live.view.AutoFitTextureView;
import com.selrodor.live.viewmodel.CUESelfieCamViewModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The Selfie Cam fragment
 */

@SuppressWarnings({"WeakerAccess", "Deprecation"})
public class CUESelfieCamFragment extends CUEBaseFragment implements CameraController.CameraCallback {
    private static final String TAG = "CUESelfieCamFragment";
    private static final boolean DEBUG = false;

    // Aspect ratio of preview
    private static final int CAMERA_ASPECT_RATION_WIDTH = 4;
    private static final int CAMERA_ASPECT_RATION_HEIGHT = 5;

    // Number of millis to tick
    private static final int COUNT_DOWN_INTERVAL = 25;
    // Duration of shutter animation
    private static final int SHUTTER_ANIMATION_DURATION = 1000;
    // Permission request code
    private static final int REQUEST_PERMISSIONS = 4;
    static final int REQUEST_SHARE = 5;

    private static final long TRANSITION_DURATION = 300;
    // Duration of allowed retake
    private static final int RETAKE_PREPARE_DURATION = 5_000;

    // Passed as the first argument of shareSelfie so the view model can tell a save request from a
    // share request.
    static final String PICTURE_TYPE_SAVE = "save";
    static final String PICTURE_TYPE_SHARE = "share";

    // Checked by savePicture, which asks for it through the fragment's own permission request with
    // REQUEST_PERMISSIONS.
    private static final String[] SAVE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Sized for the five save, retake and share views added in inflateFiltersLayout; they are
    // enabled in onPhotoReady and disabled in retakePhoto.
    private final List<View> mFilterLayoutControls = new ArrayList<>(5);

    SimpleDraweeView mBottomImageView;
    private SimpleDraweeView mSelfieCamImage;
    SelfieCamListener mListener;
    RecyclerView mFiltersList;
    SelfieCam mSelfieCam;
    SnapHelper mSnapHelper;
    CUESelfieCamViewModel mSelfieCamViewModel;
    View mCameraLayout;
    View mFiltersLayout;
    View mRootContainer;

    TextView mCountDownView;
    TextView mTitleView;

    private FiltersAdapter mFiltersAdapter;
    View mShutterView;
    // View Stub for Filters
    private ViewStub mFiltersStub;
    // Filters image
    private SimpleDraweeView mFilterImage;
    // Last used image Uri
    private String mLastUsedSource;
    // Held so resetCountDown can cancel a running timer before a new one starts and when the
    // fragment stops.
    private CountDownTimer mCountDownTimer;
    // Camera view
    private AutoFitTextureView mCameraView;
    // The file uri where selfie cam photo is stored
    Uri mPhoto;
    // Handler for the delayed start of the selfie cam
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Listener for photoResult livedata
    private final Observer<Uri> mPhotoObserver = new PhotoObserver(this);
    // Like mPhotoObserver, these are fields so that onActivityCreated re-registers the same
    // instances through reObserve.
    private final Observer<String> mShareObserver = new ShareObserver(this);
    private final Observer<Pair<String, Uri>> mPictureObserver = new PictureObserver(this);
    // The uri of the result
    Uri mResult;
    // Did we leave and need to open forwarding
    private boolean mLeftToShare;
    // Open forwarding enabled
    boolean mForwardingEnabled;

    // Saves the current photo together with the selected filter source. If write permission is
    // missing, this only requests it and returns without saving.
    @RequiresPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    final void savePicture() {
        // Should have write external storage permission for saving
        if(!checkShouldShowPermissionsFragment(SAVE_PERMISSIONS, true)) {
            return;
        }

        // Nothing can be saved until onPhotoReady has stored a photo.
        final Uri photo = mPhoto;
        if(photo == null) {
            return;
        }

        // mLastUsedSource is null when no filter overlay is shown, and that null is passed through
        // as the filter.
        final String filter = mLastUsedSource;
        mSelfieCamViewModel.shareSelfie(PICTURE_TYPE_SAVE, photo, filter);
    }

    // Same flow as savePicture but with the share type and no storage permission check.
    final void sharePicture() {
        final Uri photo = mPhoto;
        if(photo == null) {
            return;
        }

        final String filter = mLastUsedSource;
        mSelfieCamViewModel.shareSelfie(PICTURE_TYPE_SHARE, photo, filter);
    }

    // Returns true only when every permission in the array is granted. Otherwise it starts a
    // request and returns false, so callers stop and wait. Throws if the fragment is not attached.
    private boolean checkShouldShowPermissionsFragment(String[] permissions, boolean useActivity) {
        final Activity activity = getActivity();
        if(activity == null) {
            throw new IllegalStateException("Not attached to activity");
        }

        boolean hasPermissions = true;
        for (String permission : permissions) {
            // Once one permission is denied, the && short-circuits and the remaining checks are
            // skipped.
            hasPermissions = hasPermissions
                    && activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        if(!hasPermissions) {
            // useActivity picks the fragment's own request with REQUEST_PERMISSIONS; false hands
            // the array to the inherited permission controller.
            if(useActivity) {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            } else {
                getPermissionController().requestPermissions(permissions);
            }
            return false;
        }
        return true;
    }

    // Opens the selfie cam's forwarding URL, first showing a confirmation dialog when a title or
    // body is configured.
    private void forwardTo() {
        final SelfieCam selfieCam = mSelfieCam;
        if(selfieCam == null) {
            return;
        }

        // Reset forwarding flag
        mForwardingEnabled = false;

        // The flag is cleared before the URL check, so a selfie cam without a URL still uses up
        // the pending forwarding.
        final String url = selfieCam.getForwardingURL();
        if(TextUtils.isEmpty(url)) {
            return;
        }

        final String title = selfieCam.getForwardingTitle();
        final String body = selfieCam.getForwardingBody();

        // A title alone or a body alone is enough to show the dialog; its positive button carries
        // the URL.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(R.string.selfie_cam_forwarding_dialog_open, new ForwardDialogListener(this, url))
                    .show();
        } else {
            MediaFileUtils.openUrl(requireContext(), url);
        }
    }

    // A null uri means saving failed and shows a generic error; otherwise a longer snackbar offers
    // an action that opens the saved picture.
    final void displayPictureSavedMessage(Uri uri) {
        if(uri == null) {
            Snackbar.make(mRootContainer, getString(R.string.cue_generic_error_message), Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(mRootContainer, getString(R.string.selfie_cam_open_saved_message), Snackbar.LENGTH_LONG)
                    .setAction(R.string.selfie_cam_open_saved_picture, new SnackbarActionListener(this, uri))
                    .show();
        }
    }

    private void goBack() {
        final FragmentManager fragmentManager = requireFragmentManager();
        // Pop everything up to and including the first back stack entry
        final FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
        // Popping the first entry inclusively removes it and everything above it, which empties
        // the back stack.
        fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Runs the pop right away instead of on the next main loop pass.
        fragmentManager.executePendingTransactions();
    }

    // Inflates and wires the filters panel the first time only; startSelfieCam must already have
    // created mFiltersAdapter.
    final void inflateFiltersLayout() {
        if(!isAdded()) {
            return;
        }

        // Stub should be already inflated
        // Which means transition is completed
        if(mFiltersLayout != null) {
            return;
        }

        final Context context = requireContext();
        // ViewStub.inflate may be called just once, which is why the null check above must stay
        // before it.
        final View filters = mFiltersStub.inflate();
        mFiltersLayout = filters;
        // Hide layout from screen
        filters.setAlpha(0);
        // The panel was just set to alpha 0, so it stays invisible until something fades it in.
        mFiltersList = filters.findViewById(R.id.selfie_cam_filters_recycler_view);
        final View.OnClickListener saveClickListener = new SaveClickListener(this);
        final View saveIcon = filters.findViewById(R.id.selfie_cam_filters_save_icon);
        saveIcon.setOnClickListener(saveClickListener);
        final View saveText = filters.findViewById(R.id.selfie_cam_filters_save_text);
        saveText.setOnClickListener(saveClickListener);
        final View.OnClickListener retakeListener = new RetakeClickListener(this);
        final View retakeIcon = filters.findViewById(R.id.selfie_cam_filters_retake_icon);
        retakeIcon.setOnClickListener(retakeListener);
        final View retakeText = filters.findViewById(R.id.selfie_cam_filters_retake_text);
        retakeText.setOnClickListener(retakeListener);
        final View shareButton = filters.findViewById(R.id.selfie_cam_filters_share_button);
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Controls enabled only while a photo is shown
        mFilterLayoutControls.add(saveIcon);
        mFilterLayoutControls.add(saveText);
        mFilterLayoutControls.add(retakeIcon);
        mFilterLayoutControls.add(retakeText);
        mFilterLayoutControls.add(shareButton);

        final LinearLayoutManager filtersLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mFiltersList.setLayoutManager(filtersLayoutManager);

        // Snap helper
        // Snapping is important functionality for Filters
        final SnapHelper snapHelper = new LinearSnapHelper();
        mSnapHelper = snapHelper;
        snapHelper.attachToRecyclerView(mFiltersList);

        // The adapter reports Integer.MAX_VALUE items, so the list can be scrolled either way
        // without reaching an end.
        mFiltersList.setAdapter(mFiltersAdapter);
        // Show the filter name in the middle of iteration
        int position = mFiltersAdapter.getInitialPosition();
        // Jumps without animation to the middle of the virtual range, where getInitialPosition
        // lands on a whole cycle of filters.
        mFiltersList.scrollToPosition(position);

        final ViewTreeObserver treeObserver = mFiltersList.getViewTreeObserver();
        // The listener gets the observer it was added to, along with the layout manager and the
        // start position.
        treeObserver.addOnGlobalLayoutListener(new FilterLayoutListener(this, filtersLayoutManager, position, treeObserver));
        // On select listener
        mFiltersList.addOnScrollListener(new FilterScrollListener(this, filtersLayoutManager));
    }

    // Shows the overlay for the filter at an adapter position; the position is reduced modulo the
    // filter count, so position 1,000,003 with four filters picks index 3.
    final void onFilterSelected(int position) {
        final String url = mFiltersAdapter.getFilter(position).getUrl();
        final String lastUsedSource = mLastUsedSource;
        // Selecting the same URL again does nothing, so repeated scroll callbacks do not reload
        // the image.
        if(lastUsedSource != null && lastUsedSource.equals(url)) {
            return;
        }

        // The no-filter entry has a null URL, which hides the overlay and sets mLastUsedSource
        // back to null.
        if(TextUtils.isEmpty(url)) {
            mFilterImage.setImageResource(0);
            mFilterImage.setVisibility(View.GONE);
        } else {
            // Bundled filters are resolved to resources, others are loaded by uri
            final int resId = ResourceResolver.resolveResource(requireContext(), url);
            // A positive id means the URL names a bundled resource; anything else is loaded by
            // Fresco as a URI.
            if(resId > 0) {
                mFilterImage.setImageResource(resId);
            } else {
                mFilterImage.setImageURI(url);
            }
            mFilterImage.setVisibility(View.VISIBLE);
        }
        mLastUsedSource = url;
    }

    // Scrolls the list so that the given item sits at the snap helper's target position, with or
    // without animation.
    final void scrollToFilterPosition(View view, boolean smooth) {
        final RecyclerView.LayoutManager layoutManager = mFiltersList.getLayoutManager();
        final int[] distance = mSnapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        // A null distance means the snap helper has nothing to move.
        if(distance == null) {
            return;
        }

        if(smooth) {
            // Index 0 is the horizontal distance and index 1 the vertical one.
            mFiltersList.smoothScrollBy(distance[0], distance[1]);
        } else {
            mFiltersList.scrollBy(distance[0], distance[1]);
        }
    }

    // Selfie capture always uses the front-facing camera.
    @Override
    protected int getCameraType() {
        return CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected boolean isCaptureEnabled() {
        return true;
    }

    @Override
    protected boolean isToneRequired() {
        return true;
    }

    @Override
    protected boolean hasAutoFocus() {
        return true;
    }

    // Always reports false for this fragment.
    @Override
    public boolean isRunning() {
        return false;
    }



    // The tone is stored in the arguments under "cue:tone". A null tone is rejected here even
    // though the parameter is marked @NonNull.
    public static CUESelfieCamFragment newInstance(@NonNull CUETone tone) {
        if(tone == null) {
            throw new IllegalArgumentException("tone shouldn't be null");
        }

        final CUESelfieCamFragment fragment = new CUESelfieCamFragment();
        final Bundle arguments = new Bundle(1);
        arguments.putParcelable("cue:tone", tone);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements SelfieCamListener; otherwise start
        // notifications are skipped.
        if(context instanceof SelfieCamListener) {
            mListener = (SelfieCamListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so a detached fragment keeps no reference to its host.
        mListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.cue_fragment_selfie_cam, container, false);
        mRootContainer = rootView;
        mCameraLayout = rootView.findViewById(R.id.selfie_cam_camera_layout);
        mTitleView = rootView.findViewById(R.id.selfie_cam_title_view);
        mCameraView = rootView.findViewById(R.id.cue_texture_view);
        mCountDownView = rootView.findViewById(R.id.selfie_cam_count_down_view);
        mBottomImageView = rootView.findViewById(R.id.selfie_cam_bottom_image_view);
        mFiltersStub = rootView.findViewById(R.id.selfie_cam_filters_stub);
        final SimpleDraweeView filterImage = rootView.findViewById(R.id.selfie_cam_filters_image);
        mFilterImage = filterImage;
        final SimpleDraweeView selfieCamImage = rootView.findViewById(R.id.selfie_cam_image);
        mSelfieCamImage = selfieCamImage;
        mShutterView = rootView.findViewById(R.id.selfie_cam_shutter_view);
        // FIT_CENTER scales the whole bottom image to fit inside the view without cropping.
        mBottomImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Present the preview in a 4:5 ratio
        mCameraView.setAspectRatio(CAMERA_ASPECT_RATION_WIDTH, CAMERA_ASPECT_RATION_HEIGHT);
        // The filters panel is not inflated here; it waits in its stub until edit mode.
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment, so it survives configuration changes along
        // with it.
        final CUESelfieCamViewModel selfieCamViewModel = ViewModelProviders.of(this).get(CUESelfieCamViewModel.class);
        mSelfieCamViewModel = selfieCamViewModel;
        // Photo, share and share-text results are observed for the fragment's lifetime and routed
        // to the field observers.
        LiveDataUtils.reObserve(selfieCamViewModel.getPhotoUri(), this, mPhotoObserver);
        LiveDataUtils.reObserve(selfieCamViewModel.getShareResult(), this, mPictureObserver);
        LiveDataUtils.reObserve(selfieCamViewModel.getShareTextResult(), this, mShareObserver);
    }

    @Override
    protected void onCUEDataUpdate(CUEData cueData) {
        super.onCUEDataUpdate(cueData);

        final List<SelfieCam> selfieCams = cueData.getServices().getSelfieCams();
        // Data without selfie cams leaves the fragment idle.
        if(selfieCams == null) {
            return;
        }

        // Missing capture permissions stop the start here; the same check runs again on every
        // resume.
        if (!checkShouldShowPermissionsFragment(CAPTURE_PERMISSIONS, false)) {
            return;
        }

        final CUETone tone = getTone();
        final String trigger = tone.getTrigger();
        // Only the first selfie cam whose trigger matches starts, because of the break below.
        for (SelfieCam selfieCam : selfieCams) {
            if(!CueConfigProvider.matchesTrigger(selfieCam, trigger)) {
                continue;
            }

            // Notify listener
            final SelfieCamListener listener = mListener;
            if(listener != null) {
                listener.onSelfieCamStarted(tone);
            }

            // The drop time is the tone timestamp minus the latency, plus the cam duration; for
            // example 10,000 − 200 + 5,000 = 14,800 ms.
            final long latency = CueConfigProvider.computeLatency(selfieCam, trigger, tone.getDetectionLatency());
            startSelfieCam(selfieCam, tone.getTimestamp() - latency + selfieCam.getDuration());
            break;
        }
    }

    @RequiresPermission(value = Manifest.permission.CAMERA)
    final void takePicture() {
        // While a photo is held, capture requests are ignored, so one countdown cannot produce a
        // second shot.
        if(mPhoto == null) {
            getCameraController().takePicture(this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, int orientation) {
        // The view model stores the bytes; the saved Uri returns through getPhotoUri to
        // mPhotoObserver.
        mSelfieCamViewModel.savePhoto(data, orientation);
    }

    /**
     * Starts filters selection animation.
     * Should be called from main thread
     */
    @SuppressLint("CheckResult")
    final void transitToEditMode() {
        // The preview is hidden every time; the slide and fade below run only while the filters
        // panel is not yet inflated.
        mCameraView.setVisibility(View.GONE);

        if(mFiltersLayout != null) {
            return;
        }

        // Translate the camera layout up by the title height
        int titleHeight = mTitleView.getHeight();
        // Moves the camera layout up by the title's measured height; TransitionListener handles
        // the end of the animation.
        mCameraLayout.animate()
                .translationY(-titleHeight)
                .setDuration(TRANSITION_DURATION)
                .setListener(new TransitionListener(this))
                .start();

        // The bottom image fades out at the same time as the camera layout slides.
        mBottomImageView.animate()
                .alpha(0)
                .setDuration(TRANSITION_DURATION)
                .start();
    }

    /**
     * Let's show the just taken photo
     */
    final void onPhotoReady(@NonNull Uri photo) {
        // Storing the photo blocks further captures and gives save and share something to act on.
        this.mPhoto = photo;
        // PhotoControllerListener receives the Fresco load callbacks for this image.
        final AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(photo)
                .setControllerListener(new PhotoControllerListener(this))
                .build();

        mSelfieCamImage.setVisibility(View.VISIBLE);
        mSelfieCamImage.setController(draweeController);

        // Enable all controls
        for (View control : mFilterLayoutControls) {
            control.setEnabled(true);
        }
    }

    final void startCountDown(long duration) {
        // Cancels any running timer first, so only one countdown ever ticks.
        resetCountDown();
        mCountDownView.setVisibility(View.VISIBLE);
        // The timer ticks every 25 ms for the given duration.
        mCountDownTimer = new CountDownTimerImpl(this, duration, COUNT_DOWN_INTERVAL).start();
    }

    @SuppressLint("MissingPermission")
    private void startSelfieCam(@NonNull SelfieCam selfieCam, long dropTime) {
        // Kept for forwardTo and the onResume forwarding check.
        mSelfieCam = selfieCam;
        Analytics.logEvent(requireContext(), new EventBuilder("selfie_cam")
            .put("trigger", getTone().getTrigger())
            .build());
        resetCountDown();

        mTitleView.setText(selfieCam.getTitleText());

        final String bottomImage = selfieCam.getBottomImageUrl();
        if(TextUtils.isEmpty(bottomImage)) {
            mBottomImageView.setImageResource(0);
        } else {
            final Context appContext = requireContext();
            final int resId = ResourceResolver.resolveResource(appContext, bottomImage);
            if(resId > 0) {
                mBottomImageView.setImageResource(resId);
            } else {
                mBottomImageView.setImageURI(bottomImage);
            }
        }

        getCameraController().startPreview();
        // A new adapter is built on each start, so the filter list follows the current selfie cam.
        mFiltersAdapter = new FiltersAdapter(requireContext(), selfieCam, new FilterSelectionListener(this));

        // Time left until the drop time
        long currentTime = System.currentTimeMillis();
        // With a drop time of 14,800 and a current time of 12,000, the countdown first reads
        // "2.8".
        long duration = dropTime - currentTime;

        // Show formatted countdown
        mCountDownView.setText(formatCountDownText(duration));
        mCountDownView.setVisibility(View.VISIBLE);
        // The runnable gets the absolute drop time, so the remaining time can still be worked out
        // after the delay.
        mMainHandler.postDelayed(new DelayedStartRunnable(this, dropTime), selfieCam.getDelay());
    }

    // Returns from edit mode to a live preview and gives the user five seconds before the next
    // capture.
    final void retakePhoto() {
        // Disable all controls
        for (View control : mFilterLayoutControls) {
            control.setEnabled(false);
        }

        // Clearing the photo lets takePicture capture again and makes save and share return early.
        mPhoto = null;
        mSelfieCamImage.setVisibility(View.GONE);
        mCameraView.setVisibility(View.VISIBLE);

        final CameraController cameraController = getCameraController();
        // The camera is reopened with the same options this fragment declares for itself.
        cameraController.open(
                requireContext(),
                getCameraType(),
                isCaptureEnabled(),
                hasRecorder()
        );

        final int screenRotation = requireActivity().getWindowManager().getDefaultDisplay().getRotation();
        // The preview targets the texture view's surface at its current size and the display
        // rotation.
        cameraController.configure(mCameraView.getSurfaceTexture(), mCameraView.getWidth(), mCameraView.getHeight(), screenRotation, true);
        cameraController.startPreview();
        startCountDown(RETAKE_PREPARE_DURATION);
    }

    // Cancels and drops any running timer and hides the countdown text; it does nothing more when
    // no timer exists.
    private void resetCountDown() {
        CountDownTimer countDownTimer = mCountDownTimer;
        if(countDownTimer != null) {
            countDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownView.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // A countdown in progress is abandoned when the fragment stops.
        resetCountDown();
        // Leave for sharing
        mLeftToShare = true;
        // Stopping is taken to mean the user left, for example to share, so onResume can open
        // forwarding.
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        // Clear back stack
        goBack();
        return true;
    }

    @Override
    public void onShutter() {
        // The flash starts fully opaque and fades to transparent over one second;
        // ShutterAnimationListener receives the animation callbacks.
        mShutterView.setVisibility(View.VISIBLE);
        mShutterView.setAlpha(1f);
        mShutterView.animate()
                .alpha(0f)
                .withLayer()
                .setDuration(SHUTTER_ANIMATION_DURATION)
                .setListener(new ShutterAnimationListener(this));
    }

    // Turns milliseconds into seconds with one decimal place, for example 2,340 → "2.3", using the
    // default locale's decimal separator.
    static String formatCountDownText(long duration) {
        float seconds = duration / 1000f;
        return String.format("%.1f", seconds);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Capture permissions are checked again on every resume.
        checkShouldShowPermissionsFragment(CAPTURE_PERMISSIONS, false);
        // Forwarding opens only after a stop-and-resume cycle while it is enabled and a selfie cam
        // is set.
        if(mLeftToShare && mForwardingEnabled && mSelfieCam != null) {
            forwardTo();
        }
        // Reset so that a later resume without a stop does not forward.
        mLeftToShare = false;
    }

    // Endless carousel adapter: a huge item count, with every position mapped onto the filter list
    // by modulo.
    private static class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.FilterViewHolder> {

        private final LayoutInflater mInflater;
        private final View.OnClickListener mClickListener;
        private final boolean mHasNoFilterOption;
        private final List<Filter> mFilters;

        /**
         * Picks a middle position that is a whole multiple of the filter count, stepped back one
         * when the no-filter entry exists. With four entries: middle 1,073,741,823, minus
         * remainder 3, gives 1,073,741,820, and minus 1 gives 1,073,741,819, which is index 3, the
         * no-filter entry.
         */
        int getInitialPosition() {
            final int itemCount = getItemCount();
            final int middle = itemCount / 2;
            return middle - (middle % mFilters.size()) - (mHasNoFilterOption ? 1 : 0);
        }

        String getFilterName(int position) {
            // No filter option is always the last
            return getFilter(position).getName();
        }

        /**
         * Item views share the one click listener passed in here.
         */
        private FiltersAdapter(Context context, SelfieCam selfieCam,  View.OnClickListener clickListener) {
            mInflater = LayoutInflater.from(context);
            mClickListener = clickListener;
            mHasNoFilterOption = selfieCam.hasNoFilterOption();
            // A copy, so the no-filter entry is not added to the model's list on every start.
            mFilters = new ArrayList<>(selfieCam.getFilters());

            // Append the no filter option
            if(mHasNoFilterOption) {
                mFilters.add(new Filter(context.getString(R.string.selfie_cam_no_filter), null));
            }
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View itemView = mInflater.inflate(R.layout.cue_li_selfie_cam_filter_text, parent, false);
            // Every item uses the same listener, so the clicked view has to be mapped back to its
            // position.
            itemView.setOnClickListener(mClickListener);
            return new FilterViewHolder(itemView);
        }

        Filter getFilter(int position) {
            final List<Filter> filters = mFilters;
            // The modulo maps any virtual position onto the real list, for example position 10
            // with four filters gives index 2.
            return filters.get(position % filters.size());
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            holder.mTextView.setText(getFilterName(position));
        }

        @Override
        public int getItemCount() {
            // Reporting the largest int lets the list scroll practically without end in both
            // directions from the middle.
            return Integer.MAX_VALUE;
        }

        static class FilterViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTextView;

            FilterViewHolder(@NonNull View itemView) {
                super(itemView);
                // The inflated item layout is expected to be a TextView itself, since it is cast
                // directly.
                mTextView = (TextView) itemView;
            }
        }
    }
}
