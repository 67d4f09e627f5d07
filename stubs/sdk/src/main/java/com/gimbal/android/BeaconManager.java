// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private final List<BeaconEventListener> listeners = new ArrayList<BeaconEventListener>();
    private boolean listening;

    public void addListener(BeaconEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startListening() {
        listening = true;
    }

    public void stopListening() {
        listening = false;
    }

    /** Hands a sighting to the listeners while listening. */
    public void sight(BeaconSighting sighting) {
        if (listening) {
            for (BeaconEventListener l : new ArrayList<BeaconEventListener>(listeners)) {
                l.onBeaconSighting(sighting);
            }
        }
    }
}
