package com.selrodor.live;

import com.selrodor.live.model.CUETone;

/**
 * Optional host callback for the start of a selfie cam.
 */
public interface SelfieCamListener {

    void onSelfieCamStarted(CUETone tone);

}
