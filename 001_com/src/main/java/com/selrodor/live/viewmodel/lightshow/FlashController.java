package com.selrodor.live.viewmodel.lightshow;

import com.selrodor.live.model.lightshow.Flash;

/**
 * Turns flashes into light show requests; every controller type gets the same effects. Stopping after a flash turns torch and strobe off.
 */
public class FlashController {

    public interface Listener {
        void onRequest(LightShowRequest request);
    }

    private final Listener mListener;
    private boolean mActive;

    public FlashController(Listener listener) {
        mListener = listener;
    }

    /**
     * Ends the current flash, then runs this one.
     */
    public void start(int controllerType, Flash flash) {
        stop();
        update(controllerType, flash);
    }

    /**
     * Runs this flash beside the current one.
     */
    public void update(int controllerType, Flash flash) {
        if (flash == null) {
            return;
        }
        LightShowRequest request = LightShowRequest.from(flash);
        if (request == null) {
            return;
        }
        mActive = true;
        mListener.onRequest(request);
    }

    public void stop() {
        if (!mActive) {
            return;
        }
        mActive = false;
        mListener.onRequest(new TorchRequest(false, null));
        mListener.onRequest(new StrobeRequest(null, false, null, null));
    }
}
