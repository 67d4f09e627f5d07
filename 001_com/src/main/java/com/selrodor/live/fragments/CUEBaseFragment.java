/*
 * Gives each camera screen one camera controller, built on first use, plus the host's permission
 * controller and an optional controller holder, both looked up on attach. Subclasses choose how
 * the camera is used through getCameraType and the four boolean hooks, which all default to false.
 * onResume passes these values to open, and onPause closes the camera before the base pause runs.
 */
package com.selrodor.live.fragments;

import android.Manifest;
import android.content.Context;

import com.selrodor.live.CUEControllerHolder;
import com.selrodor.live.CUEPermissionController;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.utils.SupportFragmentUtils;

/**
 * A screen that may use the camera (getCameraType: -1 back camera and torch, 1 front camera,
 * Integer.MIN_VALUE none) and that reaches the host for permissions and tone listening. The camera
 * is opened on resume and closed on pause.
 */
public abstract class CUEBaseFragment extends RunningStateFragment {

    /**
     * Shared with subclasses that capture; nothing in this class asks for them itself.
     */
    protected static final String[] CAPTURE_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    /**
     * Null until getCameraController first runs, then reused on every resume; onPause checks for
     * null so a screen that never opened a camera closes nothing.
     */
    private CameraController mCameraController;
    private CUEPermissionController mPermissionController;
    /**
     * May be null; the two tone methods then do nothing.
     */
    private CUEControllerHolder mControllerHolder;

    protected abstract int getCameraType();

    protected boolean isToneRequired() {
        return false;
    }

    protected boolean isCaptureEnabled() {
        return false;
    }

    protected boolean hasAutoFocus() {
        return false;
    }

    protected boolean hasRecorder() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPermissionController = SupportFragmentUtils.getListener(this, CUEPermissionController.class);
        mControllerHolder = SupportFragmentUtils.getOptionalListener(this, CUEControllerHolder.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Integer.MIN_VALUE marks a screen with no camera, so no controller is ever built for it.
        if (getCameraType() != Integer.MIN_VALUE) {
            getCameraController().open(requireContext(), getCameraType(), isCaptureEnabled(),
                    hasRecorder());
        }
    }

    @Override
    public void onPause() {
        if (mCameraController != null) {
            mCameraController.close();
        }
        super.onPause();
    }

    protected CameraController getCameraController() {
        if (mCameraController == null) {
            // Built with the application context rather than the activity; hasAutoFocus is read
            // only here, on first use.
            mCameraController = new CameraController(requireContext().getApplicationContext(),
                    hasAutoFocus());
        }
        return mCameraController;
    }

    protected CUEPermissionController getPermissionController() {
        return mPermissionController;
    }

    protected void startToneListening() {
        if (mControllerHolder != null) {
            mControllerHolder.startToneListening();
        }
    }

    protected void stopToneListening() {
        if (mControllerHolder != null) {
            mControllerHolder.stopToneListening();
        }
    }
}
