/*
 * Ties the shared CUEEngine singleton to a host activity's lifecycle. Construction runs one-time
 * process setup (background executors, activity utilities, optional Fresco) and registers for
 * lifecycle events: ON_CREATE wires the data and tone view model observers and loads tone data,
 * ON_START starts listening and reloads that data, ON_STOP stops listening, and ON_DESTROY
 * unregisters. Listening needs RECORD_AUDIO; without it the permission controller is asked for
 * both capture permissions and the call returns false. The static fetchCueTheme shares the same
 * one-time setup and can run before any controller exists.
 */
package com.selrodor.live;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.engine.CUEEngine;
import com.selrodor.live.loader.CueDataLoader;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.BackgroundExecutors;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.helpers.ActivityUtils;
import com.selrodor.live.utils.helpers.CueConfigProvider;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEToneViewModel;
import com.selrodor.live.viewmodel.CUEViewModelFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class CUEController implements LifecycleObserver {

    // Logging

    private static final boolean DEBUG = false;
    private static final String TAG = "CUEController";

    // Permissions

    private static final String[] CAPTURE_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    // Members

    private static boolean sIsInitialized;

    /**
     * Application context of the owner, used for permission checks, config lookups and resource
     * strings.
     */
    final Context mContext;

    private final FragmentActivity mOwner;
    private final CUEPermissionController mPermissionController;
    private final LifecycleOwner mLifecycleOwner;

    /**
     * Requested is set once startListening passes the permission check and is never cleared here;
     * started tracks whether the engine was actually told to listen.
     */
    private boolean isListeningRequested = false;
    private boolean isListeningStarted = false;

    // Data

    CUEDataViewModel mViewModel;
    /**
     * Observers are kept as fields so each reObserve call passes the same instance.
     */
    private final Observer<Boolean> mDownloadDataObserver = new DownloadStateObserver(this);
    private final Observer<CUEData> mCueDataObserver = new CueDataObserver(this);
    private final Observer<CUETone> mTriggerObserver = LiveDataUtils.createDumbObserver();

    // Init

    public CUEController(@NonNull FragmentActivity owner,
            @NonNull CUEPermissionController permissionController) {

        Context context = owner.getApplicationContext();
        // Static setup runs before any field is assigned.
        init(context);
        mContext = context;

        mOwner = owner;
        mLifecycleOwner = owner;
        mPermissionController = permissionController;

        // Adding the observer brings it up to the owner's current state, so if the activity is
        // already created, onCreated runs during this call.
        owner.getLifecycle().addObserver(this);
    }

    // Start

    private boolean checkPermissions() {
        // Only RECORD_AUDIO is checked, although a failed check requests both capture permissions.
        return mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    @UiThread
    @MainThread
    public static void fetchCueTheme(@NonNull Context context) {
        // The constructor may already have done the shared setup; the static flag then makes this
        // return at once.
        init(context);
        LiveData params = CueConfigProvider.getThemeData(context);
        // The observer gets the LiveData itself along with the context; observeForever keeps it
        // registered regardless of any lifecycle.
        params.observeForever(new ThemeFetchObserver(params, context));
    }

    private static void init(@NonNull Context context) {
        // Guards one-time process-wide setup; the flag is set only at the end, so if a step
        // throws, the next call runs the whole setup again.
        if (sIsInitialized) {
            return;
        }

        BackgroundExecutors.initialize();

        ActivityUtils.initialize(context);

        String fresco = context.getString(R.string.cue_use_fresco);
        // Boolean.parseBoolean accepts only "true", ignoring case; any other resource value skips
        // Fresco.
        if (Boolean.parseBoolean(fresco)) {
            // Encoded images are held in Java buffers: the default native memory needs Fresco's
            // native library, without which a fetch never finishes.
            Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }

        sIsInitialized = true;
    }

    /**
     * True from the first permitted start request even when engine setup then failed, since the
     * requested flag is never reset.
     */
    final boolean isListening() {
        return isListeningRequested || isListeningStarted;
    }

    final synchronized boolean setupEngine(Context context, @Nullable CUEData data) {
        if (!checkPermissions()) {
            Log.e(TAG, "CUE Engine Setup Failure: RECORD_AUDIO Permission Not Granted");
            mPermissionController.requestPermissions(CAPTURE_PERMISSIONS);
            return false;
        }
        CUEEngine engine = CUEEngine.getInstance();
        // The engine is a shared singleton: listening stops before it is set up again with the
        // configured API key.
        engine.stopListening();
        engine.setupWithAPIKey(context, CueConfigProvider.getApiKey(context));
        // Readiness is checked after setup; false tells callers not to start listening.
        if (!engine.isReady()) {
            Log.e(TAG, "CUE Engine Setup Failure");
            return false;
        }
        return true;
    }

    // Events

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {

        // Setup the cue instance view model
        mViewModel = ViewModelProviders.of(mOwner).get(CUEDataViewModel.class);
        // Cue data and tone-match observers follow the activity's lifecycle.
        LiveDataUtils.reObserve(mViewModel.getCueData(), mLifecycleOwner, mCueDataObserver);

        LiveDataUtils.reObserve(mViewModel.getToneMatched(), mLifecycleOwner,
                mDownloadDataObserver);

        // Tone view model to capture trigger tones
        CUEToneViewModel toneVm = ViewModelProviders.of(mOwner,
                new CUEViewModelFactory(mViewModel)).get(CUEToneViewModel.class);
        // The tone view model is built from the data view model through the factory, and its
        // trigger is observed with the same owner.
        LiveDataUtils.reObserve(toneVm.getTrigger(), mLifecycleOwner, mTriggerObserver);

        // Enables the data view model, then has it load tone data from the configured URL and the
        // bundled JSON file name.
        mViewModel.setEnabled(true);
        mViewModel.setTone(new CueDataLoader(CueConfigProvider.getDataUrl(mContext),
                mContext.getString(R.string.cue_data_json_file)));

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unregisters from the owner's lifecycle once it is destroyed.
        mLifecycleOwner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Each ON_START tries to listen and then loads the tone data again, so data is refreshed
        // every time the activity starts.
        startListening();
        mViewModel.setTone(new CueDataLoader(CueConfigProvider.getDataUrl(mContext),
                mContext.getString(R.string.cue_data_json_file)));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Stopping the activity stops the engine only if this controller started it.
        stopListening();
    }

    public synchronized boolean startListening() {
        // Without permission this asks the host to request both capture permissions and returns
        // false.
        if (!checkPermissions()) {
            mPermissionController.requestPermissions(CAPTURE_PERMISSIONS);
            return false;
        }
        // Set before engine setup, so a failed setup still leaves isListening() true.
        isListeningRequested = true;
        if (!CUEEngine.getInstance().isReady()) {
            CUEData value = mViewModel.getCueData().getValue();
            // The current cue data value, possibly null, goes to setupEngine; a false result from
            // a missing permission or an engine failure returns without starting.
            if (!setupEngine(mContext, value)) {
                return false;
            }
        }
        CUEEngine.getInstance().startListening();
        isListeningStarted = true;
        return true;
    }

    public synchronized void stopListening() {
        // Only a start made through this controller is undone; the requested flag stays set.
        if (!isListeningStarted) {
            return;
        }
        CUEEngine.getInstance().stopListening();
        isListeningStarted = false;
    }
}
