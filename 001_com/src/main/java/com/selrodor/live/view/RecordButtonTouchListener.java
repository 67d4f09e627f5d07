/*
 * Tells a tap from a hold on the record button using the system long-press timeout. Touch down
 * posts a delayed hold task that starts recording if the finger is still down and the listener
 * agrees; release or cancel removes the task and stops any recording.
 */
package com.selrodor.live.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A tap on the record button takes a picture; holding it records a video until it is released.
 */
public class RecordButtonTouchListener implements View.OnTouchListener {

    public interface CameraCaptureListener {
        /**
         * Asked when the hold begins; false refuses the recording.
         */
        boolean onTouchDown();

        void startRecording();

        void stopRecording();

        void takePicture();
    }

    private final CameraCaptureListener mListener;
    private boolean mRecording;
    private boolean mPressed;

    private final Runnable mHoldTask = new Runnable() {
        @Override
        public void run() {
            // mPressed stops the task from starting a recording after the finger has lifted.
            if (mPressed && mListener.onTouchDown()) {
                mRecording = true;
                mListener.startRecording();
            }
        }
    };

    public RecordButtonTouchListener(CameraCaptureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A disabled button returns false, so it neither records nor consumes the gesture.
        if (!v.isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                v.postDelayed(mHoldTask, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                mPressed = false;
                v.removeCallbacks(mHoldTask);
                if (mRecording) {
                    mRecording = false;
                    mListener.stopRecording();
                } else {
                    mListener.takePicture();
                }
                return true;
            // A cancelled gesture ends any recording but takes no picture.
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                v.removeCallbacks(mHoldTask);
                if (mRecording) {
                    mRecording = false;
                    mListener.stopRecording();
                }
                return true;
        }
        return false;
    }
}
