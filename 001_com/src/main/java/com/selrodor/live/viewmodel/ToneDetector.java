/*
 * Maps trigger text to a CUETone using the latest CUEData from the data source. The text comes
 * either from the engine callback on the engine's thread or from processTone on the caller's
 * thread. mData only fills while this mediator is active, since only then does it observe its
 * sources, so setDataSource has to be called before any tone can come out. onActive registers this
 * object as the engine's receiver callback and onInactive clears it, so engine text is only
 * handled while something observes.
 */
package com.selrodor.live.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.selrodor.engine.CUEEngine;
import com.selrodor.engine.CUEReceiverCallbackInterface;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUEService;
import com.selrodor.live.model.CUEServices;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.live.CUELiveTrigger;
import com.selrodor.live.model.live.LiveController;
import com.selrodor.live.utils.helpers.CueConfigProvider;

import java.util.List;

/**
 * Turns the trigger text the engine reports into CUETones. The type comes from the service of the
 * CUE data that holds the trigger: 1 UPN, 2 light show, 3 selfie cam, 4 trivia, 5 live controller.
 * Text no service holds yields no tone. The engine callback is set while this has observers.
 */
public class ToneDetector extends MediatorLiveData<CUETone> implements CUEReceiverCallbackInterface {

    /**
     * Kept so that a later setDataSource call can detach the previous source first.
     */
    private LiveData<CUEData> mDataSource;
    /**
     * volatile because the engine thread reads it in detect while the main thread writes it
     * through the source observer.
     */
    private volatile CUEData mData;

    public ToneDetector(Context context) {
    }

    public void setDataSource(LiveData<CUEData> dataSource) {
        // Without this, both sources would keep writing mData, and an older source could overwrite
        // newer data.
        if (mDataSource != null) {
            removeSource(mDataSource);
        }
        mDataSource = dataSource;
        addSource(dataSource, data -> mData = data);
    }

    @Override
    protected void onActive() {
        super.onActive();
        CUEEngine.getInstance().setReceiverCallback(this);
    }

    @Override
    protected void onInactive() {
        // Cleared before super, so the engine stops calling in once nothing observes.
        CUEEngine.getInstance().setReceiverCallback(null);
        super.onInactive();
    }

    /**
     * Called by the engine, on its own thread.
     */
    @Override
    public void run(String text) {
        CUETone tone = detect(text, false);
        if (tone != null) {
            // postValue is used because run executes on the engine thread; LiveData may collapse
            // several quick posts into the last one.
            postValue(tone);
        }
    }

    /**
     * A tone asked for by a running show; it is forced past the running screen.
     */
    public void processTone(int streamId) {
        CUETone tone = detect(String.valueOf(streamId), true);
        if (tone != null) {
            // setValue delivers at once and must run on the main thread, so processTone has to be
            // called from it.
            setValue(tone);
        }
    }

    private CUETone detect(String text, boolean forced) {
        CUEData data = mData;
        // Null or empty text, or data not loaded yet, yields no tone.
        if (data == null || data.getServices() == null || TextUtils.isEmpty(text)) {
            return null;
        }
        // Trimmed, so " 12 " is looked up as "12", and the tone carries the trimmed text.
        String trigger = text.trim();
        int type = findType(data.getServices(), trigger);
        if (type == 0) {
            return null;
        }
        // Stamped with the current wall-clock millis; forced is false when coming from run and
        // true from processTone.
        return new CUETone(type, trigger, System.currentTimeMillis(), 0, forced);
    }

    /**
     * The checks run in a fixed order, so a trigger held by both a UPN and a light show yields 1;
     * 0 means no service holds it.
     */
    static int findType(CUEServices services, String trigger) {
        if (holds(services.getUpns(), trigger)) {
            return 1;
        }
        if (holds(services.getLightShows(), trigger)) {
            return 2;
        }
        if (holds(services.getSelfieCams(), trigger)) {
            return 3;
        }
        if (holds(services.getTriviaGames(), trigger)) {
            return 4;
        }
        // Live controllers are matched by exact equality with each trigger's symbol rather than
        // through matchesTrigger.
        List<LiveController> controllers = services.getLiveControllers();
        if (controllers != null) {
            for (LiveController controller : controllers) {
                if (controller.getTriggers() == null) {
                    continue;
                }
                for (CUELiveTrigger liveTrigger : controller.getTriggers()) {
                    if (trigger.equals(liveTrigger.getSymbol())) {
                        return 5;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * A null list holds nothing; the first service that matches the trigger ends the scan.
     */
    private static boolean holds(List<? extends CUEService> services, String trigger) {
        if (services == null) {
            return false;
        }
        for (CUEService service : services) {
            if (CueConfigProvider.matchesTrigger(service, trigger)) {
                return true;
            }
        }
        return false;
    }
}
