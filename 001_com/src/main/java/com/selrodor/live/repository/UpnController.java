/*
 * Decides whether a tone should start a UPN and drives the UI through a UpnListener. handleTone
 * checks the tone, finds the first UPN in the data whose trigger matches, and passes it to
 * startUpn. startUpn picks image, map or web content by type, records the UPN as active and hands
 * its buttons to the listener. onButtonClick then reads buttons from that active UPN to dismiss it
 * or start an intent. For auto-swipe image UPNs, an inner Handler repeatedly asks the listener for
 * the next image until release, bound to ON_DESTROY, drops its pending messages.
 */
package com.selrodor.live.repository;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.upn.CUEUpn;
import com.selrodor.live.model.upn.CUEUpnButton;
import com.selrodor.live.utils.helpers.CueConfigProvider;
import com.selrodor.live.utils.helpers.IntentFactory;

import java.util.List;

/**
 * Base logic for UPN
 */
public class UpnController implements LifecycleObserver {

    /**
     * Callbacks from the controller: the prepare methods come from startUpn, showNextImage comes
     * from the auto-swipe timer, and startIntent and cancelUpn come from button clicks.
     */
    public interface UpnListener {
        void prepareImages(List<String> images);
        void showNextImage();
        void prepareButtons(List<CUEUpnButton> buttons);
        void prepareWebview(String url);
        void prepareMap(double lat, double lng, String locationTitle, String locationSubtitle);
        void startIntent(@NonNull Intent intent);
        void cancelUpn();
    }

    private final UpnListener mListener;
    /**
     * Set only when startUpn succeeds; while it is non-null, handleTone refuses new UPNs and
     * onButtonClick may run.
     */
    private CUEUpn mActiveUpn;
    /**
     * Stays null unless an image UPN with auto-swipe has been started.
     */
    @Nullable private AutoSwipeHandler mAutoSwipeHandler;

    public UpnController(UpnListener listener) {
        mListener = listener;
    }

    /**
     * Returns false without setting mActiveUpn when the type is unknown, the image list is null or
     * the URL is empty, so handleTone reports that nothing started.
     */
    private boolean startUpn(@NonNull CUEUpn upn) {

        // choose what to show in interface
        switch (upn.getUpnType()) {
            case "image":
                List<String> imageUrls = upn.getImages();
                if (imageUrls == null) {
                    return false;
                }
                if (upn.isAutoSwipe()) {
                    mAutoSwipeHandler = new AutoSwipeHandler(upn.getAutoSwipeDuration());
                }
                mListener.prepareImages(imageUrls);
                // The countdown starts only after the listener has the images, so the first swipe
                // comes one full delay after they are prepared.
                if (mAutoSwipeHandler != null) {
                    mAutoSwipeHandler.restart();
                }
                break;
            case "mapview":
                mListener.prepareMap(upn.getLat(), upn.getLng(), upn.getLocationTitle(),
                        upn.getLocationSubtitle());
                break;
            case "webview":
                String url = upn.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                mListener.prepareWebview(url);
                break;
            default:
                return false;
        }

        // Set only after the content is prepared, so every failing path above leaves the
        // controller idle.
        mActiveUpn = upn;
        // Buttons are handed over for every content type, not only for images.
        mListener.prepareButtons(upn.getButtons());
        return true;
    }

    /**
     * Starts the first UPN whose trigger matches the given tone.
     *
     * @return whether a UPN was started
     */
    public boolean handleTone(@NonNull CUEData data, CUETone tone) {
        // only one UPN can be shown at a time
        if (mActiveUpn != null) {
            return false;
        }

        // only tones of type 1 can start a UPN
        if (tone.getType() != 1) {
            return false;
        }

        String toneTrigger = tone.getTrigger();
        // start the first UPN that matches the tone
        List<CUEUpn> upns = data.getServices().getUpns();
        if (upns == null) {
            return false;
        }
        // List order decides which UPN wins; if the first match fails in startUpn, later matches
        // are not tried and false is returned.
        for (CUEUpn upn : upns) {
            if (CueConfigProvider.matchesTrigger(upn, toneTrigger)) {
                return startUpn(upn);
            }
        }
        return false;
    }

    /**
     * Handles a click on a UPN button and performs the action attached to it.
     *
     * @param buttonIndex index of button in upn buttons list
     */
    public void onButtonClick(int buttonIndex) {
        if (mActiveUpn == null) {
            throw new IllegalStateException("UPN is not running");
        }

        // buttonIndex must be a valid index into the active UPN's button list.
        CUEUpnButton button = mActiveUpn.getButtons().get(buttonIndex);
        switch (button.getAction()) {
            case "dismiss":
                mListener.cancelUpn();
                break;
            case "openUrl":
                Intent activityIntent = IntentFactory.createUrlIntent(button.getUrl());
                mListener.startIntent(activityIntent);
                break;
            case "openMaps":
                mListener.startIntent(IntentFactory.createMapIntent(button.getLat(),
                        button.getLng(), button.getLocationTitle(), button.getLocationSubtitle()));
                break;
        }
    }

    private void nextImage() {
        mListener.showNextImage();
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that ran startUpn.
     */
    private class AutoSwipeHandler extends Handler {
        private final long delayMillis;

        AutoSwipeHandler(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        /**
         * Clearing pending messages first keeps at most one swipe queued; with a delay of 5000,
         * the next image comes 5 s after the latest restart.
         */
        void restart() {
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(1, delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Dropping any other queued swipe before posting the next one keeps a single
                // pending message, so swipes repeat once every delayMillis.
                removeMessages(1);
                nextImage();
                sendEmptyMessageDelayed(1, delayMillis);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (mAutoSwipeHandler != null) {
            mAutoSwipeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pushes the next automatic swipe a full delay away; does nothing when no auto-swipe handler
     * exists.
     */
    public void resetAutoSwipe() {
        if (mAutoSwipeHandler != null) {
            mAutoSwipeHandler.restart();
        }
    }
}
