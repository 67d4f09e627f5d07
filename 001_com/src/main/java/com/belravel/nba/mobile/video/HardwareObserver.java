package com.belravel.nba.mobile.video;

/** Watches a piece of hardware (such as the HDMI port) and reports its state changes. */
public class HardwareObserver {

    /** Gets the new state as the system reports it, "1" for plugged in and "0" for unplugged. */
    public interface HardwareStateChangeListener {
        void onHardwareStateChange(String status);
    }
}
