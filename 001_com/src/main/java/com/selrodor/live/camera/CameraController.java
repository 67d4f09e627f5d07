/*
 * Shares the capture state between its methods. open sets mCamera and mCameraId, configure sets
 * mOrientation, and both picture-taking and recording read that orientation. The expected order is
 * open, then configure, then startPreview. close stops every light effect and any recording before
 * releasing the camera. Torch and strobe timing runs on one main-thread Handler with fixed
 * Runnable fields, so any later call can cancel what an earlier one posted.
 */
package com.selrodor.live.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * The camera of a CUE screen. Camera type -1 is the back camera, whose flash also serves as torch
 * and strobe; 1 is the front camera; Integer.MIN_VALUE means no camera. The torch goes through
 * CameraManager, capture (preview, pictures, video) through the camera that open picks.
 */
@SuppressWarnings("deprecation")
public class CameraController {

    private static final String TAG = "CameraController";
    /**
     * This is one full on/off cycle in milliseconds. The strobe toggles every half period, so 100
     * gives 50 ms on and 50 ms off.
     */
    private static final long DEFAULT_STROBE_PERIOD = 100;

    public interface CameraCallback {
        void onShutter();

        void onPictureTaken(byte[] data, int orientation);
    }

    private final Context mContext;
    private final boolean mAutoFocus;
    /**
     * All timed light tasks run on the main thread through this single handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Camera mCamera;
    /**
     * -1 means no capture camera is open. close sets it back to -1.
     */
    private int mCameraId = -1;
    private boolean mCaptureEnabled;
    private boolean mHasRecorder;
    private int mOrientation;

    private MediaRecorder mRecorder;
    private File mRecordingFile;

    /**
     * This is the torch state last requested. setTorch uses it to skip repeated requests for the
     * same state.
     */
    private boolean mTorchOn;
    private boolean mStrobing;
    private int mStrobeColor;
    private long mStrobePeriod = DEFAULT_STROBE_PERIOD;

    /**
     * Keeping the same Runnable instances lets removeCallbacks cancel exactly the tasks posted
     * earlier.
     */
    private final Runnable mTorchOffTask = () -> setTorch(false);
    private final Runnable mTorchOnTask = this::enableTorch;
    private final Runnable mStrobeStopTask = this::stopStrobe;
    private final Runnable mStrobeTask = new Runnable() {
        @Override
        public void run() {
            // stopStrobe and stopAll clear mStrobing, so a tick that is already running ends the
            // chain instead of reposting.
            if (!mStrobing) {
                return;
            }
            setTorch(!mTorchOn);
            // The task reposts itself every half period. For example, period 200 toggles the torch
            // every 100 ms.
            mHandler.postDelayed(this, mStrobePeriod / 2);
        }
    };

    public CameraController(Context context, boolean autoFocus) {
        // The application context is used for the CameraManager lookup in setTorch and lives as
        // long as the controller.
        mContext = context.getApplicationContext();
        mAutoFocus = autoFocus;
    }

    // Lifecycle

    /**
     * Opens the capture camera when capture is enabled; the torch needs no open camera.
     */
    public void open(Context context, int cameraType, boolean captureEnabled, boolean hasRecorder) {
        // The flags are stored even when no camera gets opened, so takePicture and isReadyToRecord
        // see the latest values.
        mCaptureEnabled = captureEnabled;
        mHasRecorder = hasRecorder;
        // Opening is skipped when capture is off, when the type means no camera, or when a camera
        // is already open.
        if (!captureEnabled || cameraType == Integer.MIN_VALUE || mCamera != null) {
            return;
        }
        // Any type other than front, such as -1, selects the back camera.
        int facing = cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first camera with the wanted facing is tried. If opening it fails, the method
        // returns without trying another camera with the same facing.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    mCamera = Camera.open(id);
                    mCameraId = id;
                } catch (RuntimeException ex) {
                    Log.e(TAG, "Camera " + id + " not opened", ex);
                }
                return;
            }
        }
    }

    /**
     * Points the preview at the texture, which may be null (no preview yet), and turns it for the
     * screen rotation.
     */
    public void configure(@Nullable SurfaceTexture texture, int width, int height, int rotation,
            boolean mirror) {
        if (mCamera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // rotation counts quarter turns, so 1 becomes 90 degrees.
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, sensor 270 with rotation 1 gives (270 + 90) % 360 = 0, so the
            // display orientation is (360 - 0) % 360 = 0.
            mOrientation = (info.orientation + degrees) % 360;
            mCamera.setDisplayOrientation((360 - mOrientation) % 360);
        } else {
            // Adding 360 keeps the value non-negative before the modulo. For example, sensor 90
            // with rotation 3 gives (90 - 270 + 360) % 360 = 180.
            mOrientation = (info.orientation - degrees + 360) % 360;
            mCamera.setDisplayOrientation(mOrientation);
        }
        // With a null texture only the orientation is updated. A later call with a texture
        // attaches the preview.
        if (texture != null) {
            try {
                mCamera.setPreviewTexture(texture);
            } catch (IOException ex) {
                Log.e(TAG, "Preview texture not set", ex);
            }
        }
    }

    public void close() {
        // The recorder is released before the camera because releaseRecorder locks the camera
        // again.
        stopAll();
        releaseRecorder();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            // Resetting these lets a later open call open a camera again.
            mCameraId = -1;
        }
    }

    // Capture

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
            // This is a single focus pass with no callback. Cameras without autofocus throw here,
            // and only a warning is logged.
            if (mAutoFocus) {
                try {
                    mCamera.autoFocus(null);
                } catch (RuntimeException ex) {
                    Log.w(TAG, "No auto focus", ex);
                }
            }
        }
    }

    public void resumePreview() {
        startPreview();
    }

    public void takePicture(final CameraCallback callback) {
        if (mCamera == null || !mCaptureEnabled) {
            return;
        }
        // The orientation from the last configure call is handed over with the JPEG data so the
        // receiver can turn the image.
        mCamera.takePicture(callback::onShutter, null,
                (data, camera) -> callback.onPictureTaken(data, mOrientation));
    }

    public boolean isReadyToRecord() {
        // Only one recording at a time is allowed. A running recorder makes this return false.
        return mCamera != null && mHasRecorder && mRecorder == null;
    }

    public void startRecording(File file) {
        if (!isReadyToRecord()) {
            return;
        }
        // The camera must be unlocked before MediaRecorder can use it. The failure path locks it
        // again.
        mCamera.unlock();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The calls run in the order MediaRecorder requires: camera and sources, then the
            // profile, output and orientation hint, then prepare before start.
            recorder.setCamera(mCamera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setOrientationHint(mOrientation);
            recorder.prepare();
            recorder.start();
            // These fields are set only after start succeeds, so a failed attempt leaves the
            // controller ready to try again.
            mRecorder = recorder;
            mRecordingFile = file;
        } catch (IOException | RuntimeException ex) {
            Log.e(TAG, "Recording not started", ex);
            recorder.release();
            mCamera.lock();
        }
    }

    /**
     * Stops a running recording and returns its file, or null when none ran.
     */
    @Nullable
    public Uri getRecordingUri() {
        // The file is read before releaseRecorder clears the field.
        File file = mRecordingFile;
        releaseRecorder();
        return file != null ? Uri.fromFile(file) : null;
    }

    private void releaseRecorder() {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop throws when no valid media was recorded, for example when it is called right
            // after start. The recorder is still released below.
            mRecorder.stop();
        } catch (RuntimeException ex) {
            Log.w(TAG, "Recording too short", ex);
        }
        mRecorder.release();
        mRecorder = null;
        mRecordingFile = null;
        // The camera is locked again so preview and picture-taking can use it after recording.
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    // Torch

    public void enableTorch() {
        // Pending timed toggles are cancelled so that an earlier timed off or on cannot undo this
        // call.
        mHandler.removeCallbacks(mTorchOffTask);
        mHandler.removeCallbacks(mTorchOnTask);
        setTorch(true);
    }

    /**
     * Torch on for the duration in milliseconds, then off.
     */
    public void enableTorch(long duration) {
        enableTorch();
        // For example, enableTorch(500) turns the torch on now and off after 500 ms, unless
        // another torch call cancels that first.
        mHandler.postDelayed(mTorchOffTask, duration);
    }

    public void disableTorch() {
        mHandler.removeCallbacks(mTorchOffTask);
        mHandler.removeCallbacks(mTorchOnTask);
        setTorch(false);
    }

    /**
     * Torch off for the duration in milliseconds, then on again.
     */
    public void disableTorch(long duration) {
        disableTorch();
        // For example, disableTorch(300) turns the torch off now and on again after 300 ms, unless
        // another torch call cancels that first.
        mHandler.postDelayed(mTorchOnTask, duration);
    }

    public void lightOn() {
        enableTorch();
    }

    public void lightOff() {
        disableTorch();
    }

    // Strobe

    public void setStrobeColor(int color) {
        mStrobeColor = color;
    }

    public void startStrobe(long delay) {
        // Any pending tick is removed so a restart does not run two chains that toggle at double
        // speed.
        mHandler.removeCallbacks(mStrobeTask);
        mStrobing = true;
        // The first tick after the delay flips the torch from its current state.
        mHandler.postDelayed(mStrobeTask, delay);
    }

    /**
     * Strobes with the period after the delay, for the duration; all in milliseconds.
     */
    public void startStrobe(long delay, long duration, long period) {
        mStrobePeriod = period;
        startStrobe(delay);
        // The stop time is counted from now, so the delay is added. For example, a delay of 200
        // and a duration of 1000 stop the strobe at 1200 ms.
        setStrobeDuration(delay + duration);
    }

    /**
     * Stops the strobe this many milliseconds from now.
     */
    public void setStrobeDuration(long duration) {
        mHandler.removeCallbacks(mStrobeStopTask);
        // A new duration replaces any stop already scheduled.
        mHandler.postDelayed(mStrobeStopTask, duration);
    }

    public void stopStrobe() {
        mStrobing = false;
        mHandler.removeCallbacks(mStrobeTask);
        mHandler.removeCallbacks(mStrobeStopTask);
        // The torch always ends off, whatever phase the strobe was in.
        setTorch(false);
    }

    /**
     * Ends every light effect and puts the strobe settings back.
     */
    public void reset() {
        stopAll();
        mStrobePeriod = DEFAULT_STROBE_PERIOD;
        mStrobeColor = 0;
    }

    public void stopAll() {
        // The null token removes every task on this handler, including pending torch toggles,
        // strobe ticks and strobe stops.
        mHandler.removeCallbacksAndMessages(null);
        mStrobing = false;
        setTorch(false);
    }

    private void setTorch(boolean on) {
        // Repeated requests for the same state make no system call.
        if (mTorchOn == on) {
            return;
        }
        mTorchOn = on;
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // The first camera id that reports a flash unit carries the torch. Cameras without a
            // flash are skipped.
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException ex) {
            // A camera that is in use or cannot be accessed only logs a warning here.
            Log.w(TAG, "Torch not set", ex);
        }
    }
}
