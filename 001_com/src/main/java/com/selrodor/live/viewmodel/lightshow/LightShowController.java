package com.selrodor.live.viewmodel.lightshow;

import android.os.Handler;
import android.os.Looper;

import com.selrodor.live.model.lightshow.Flash;
import com.selrodor.live.model.lightshow.LightShow;

import java.util.List;

/**
 * Plays a light show against the wall clock: state 0 when it starts, state 1 for each flash at its
 * time, state 2 when it ends or is stopped. A show joined late skips the flashes already over and
 * reports those still lasting as flash events.
 */
public class LightShowController {

    public interface Listener {
        void onControllerState(ControllerState state);

        void onFlashEvent(ControllerState state);
    }

    public static class ControllerState {
        private final int mState;
        private final LightShow mLightShow;
        private final Flash mFlash;

        ControllerState(int state, LightShow lightShow, Flash flash) {
            mState = state;
            mLightShow = lightShow;
            mFlash = flash;
        }

        public int getState() {
            return mState;
        }

        public LightShow getController() {
            return mLightShow;
        }

        public Flash getFlash() {
            return mFlash;
        }
    }

    private final Listener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LightShow mLightShow;
    private boolean mRunning;

    public LightShowController(Listener listener) {
        mListener = listener;
    }

    /**
     * The show playing, or the last one played.
     */
    public LightShow getLightShow() {
        return mLightShow;
    }

    /**
     * @param startTime wall-clock milliseconds at which the show began
     */
    public void start(final LightShow lightShow, long startTime) {
        stop();
        mLightShow = lightShow;
        mRunning = true;
        mListener.onControllerState(new ControllerState(0, lightShow, null));

        long now = System.currentTimeMillis();
        long end = startTime + (long) (lightShow.getDuration() * 1000);
        List<Flash> flashes = lightShow.getFlashes();
        if (flashes != null) {
            for (final Flash flash : flashes) {
                long at = startTime + (long) (flash.getTime() * 1000);
                long flashEnd = at + (flash.getDuration() != null ? (long) (flash.getDuration() * 1000) : 0);
                end = Math.max(end, flashEnd);
                if (at >= now) {
                    mHandler.postDelayed(() -> mListener.onControllerState(
                            new ControllerState(1, lightShow, flash)), at - now);
                } else if (flashEnd > now) {
                    mListener.onFlashEvent(new ControllerState(1, lightShow, flash));
                }
            }
        }
        mHandler.postDelayed(this::finish, Math.max(0, end - now));
    }

    public void stop() {
        if (mRunning) {
            finish();
        }
    }

    private void finish() {
        mHandler.removeCallbacksAndMessages(null);
        mRunning = false;
        mListener.onControllerState(new ControllerState(2, mLightShow, null));
    }
}
