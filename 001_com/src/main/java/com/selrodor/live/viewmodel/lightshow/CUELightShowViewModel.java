/*
 * Starts light shows and live-controller flashes in response to detected CUE tones. onTone picks
 * the first matching light show or live trigger and starts either the light show controller or the
 * flash controller. onControllerState and onFlashEvent take LightShowController states: they
 * publish the running flag and pass flashes on to the flash controller. Both controllers are built
 * with listeners holding this view model, and the show is stopped when the view model is cleared.
 */
package com.selrodor.live.viewmodel.lightshow;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.lightshow.Flash;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.model.live.CUELiveTrigger;
import com.selrodor.live.model.live.LiveController;
import com.selrodor.live.utils.helpers.CueConfigProvider;
import com.selrodor.live.viewmodel.StickyLiveData;

import java.util.List;

public class CUELightShowViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> runningLive = new StickyLiveData<>();

    final MutableLiveData<LightShowRequest> lightShowEventLive = new StickyLiveData<>();

    private LightShowController lightShowController = new LightShowController(new ControllerListener(this));

    private FlashController flashController = new FlashController(new FlashListener(this));

    public CUELightShowViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getRunning() {
        return runningLive;
    }

    public void stopLightShow() {
        lightShowController.stop();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopLightShow();
    }

    public LiveData<LightShowRequest> getLightShowEvents() {
        return lightShowEventLive;
    }

    /**
     * Unlike the flash state in onControllerState, this calls update rather than start on the
     * flash controller, and it ignores states that carry no flash.
     */
    final void onFlashEvent(LightShowController.ControllerState typedState) {
        Flash flash = typedState.getFlash();
        if (flash != null) {
            int controllerType = typedState.getController().getType();
            flashController.update(controllerType, flash);
        }
    }

    public LightShow getLightShow() {
        return lightShowController.getLightShow();
    }

    private void startLightShow(LightShow lightShow, long startTime) {
        lightShowController.start(lightShow, startTime);
    }

    /**
     * Returns true once a show or flash has been started for the tone. Unknown trigger types, null
     * lists and tones that match nothing return false, and only the first match in list order is
     * used.
     */
    public boolean onTone(CUEData cueData, CUETone cueTone) {
        String trigger = cueTone.getTrigger();
        int triggerType = cueTone.getType();
        switch (triggerType) {
            case 2: // light show trigger
                List<LightShow> lightShows = cueData.getServices().getLightShows();
                if (lightShows == null) return false;
                for (LightShow lightShow : lightShows) {
                    if (CueConfigProvider.findTrigger(lightShow, trigger) == null) continue;
                    long triggerOffset = CueConfigProvider.getTriggerOffset(
                            lightShow, cueTone.getTrigger(), cueTone.getDetectionLatency());
                    // Subtracting the offset from the tone timestamp gives the show start. For
                    // example, a tone stamped 10000 with an offset of 2500 starts the show at
                    // 7500, so playback begins 2500 into the show.
                    long startTime = cueTone.getTimestamp() - triggerOffset;
                    startLightShow(lightShow, startTime);
                    return true;
                }
                break;
            case 5: // live controller trigger
                List<LiveController> liveControllers = cueData.getServices().getLiveControllers();
                if (liveControllers == null) return false;
                for (LiveController liveController : liveControllers) {
                    List<CUELiveTrigger> liveTriggers = liveController.getTriggers();
                    // Controllers without triggers are skipped rather than ending the search.
                    if (liveTriggers == null) continue;
                    for (CUELiveTrigger liveTrigger : liveTriggers) {
                        if (!liveTrigger.getSymbol().equals(trigger)) continue;
                        flashController.start(liveController.getType(), liveTrigger.getFlash());
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    final void onControllerState(LightShowController.ControllerState typedState) {
        switch (typedState.getState()) {
            case 0: // show started
                // postValue, unlike setValue, lets these states arrive off the main thread; the
                // value is delivered later on the main thread.
                runningLive.postValue(true);
                // Starting a show stops the flash controller, which onTone may have started for a
                // live controller trigger.
                flashController.stop();
                break;
            case 1: // flash
                Flash flash = typedState.getFlash();
                if (flash != null) {
                    int controllerType = typedState.getController().getType();
                    flashController.start(controllerType, flash);
                }
                break;
            case 2: // show stopped
                runningLive.postValue(false);
                break;
        }
    }
}
