// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

public class PlaceManager {
    private static final PlaceManager INSTANCE = new PlaceManager();
    private final List<PlaceEventListener> listeners = new ArrayList<PlaceEventListener>();
    private boolean monitoring;

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PlaceEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaceEventListener listener) {
        listeners.remove(listener);
    }

    public void startMonitoring() {
        monitoring = true;
    }

    public void stopMonitoring() {
        monitoring = false;
    }

    /** Hands a place entry (or exit) to the listeners while monitoring. */
    public void visit(Visit visit, boolean start) {
        if (!monitoring) {
            return;
        }
        for (PlaceEventListener l : new ArrayList<PlaceEventListener>(listeners)) {
            if (start) {
                l.onVisitStart(visit);
            } else {
                l.onVisitEnd(visit);
            }
        }
    }
}
