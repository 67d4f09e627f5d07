package com.selrodor.live;

import com.selrodor.live.model.CUETone;

/**
 * Optional host callbacks for the start, end and cancel of a light show.
 */
public interface LightShowListener {

    void onLightShowStarted(CUETone tone);

    void onLightShowEnded();

    void onLightShowCanceled();

}
