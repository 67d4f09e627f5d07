/*
 * Start and stop calls for tone listening, implemented by CUEFragment.
 */
package com.selrodor.live;

public interface CUEControllerHolder {

    void startToneListening();

    void stopToneListening();

}
