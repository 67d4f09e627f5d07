// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

public class CommunicationManager {
    private static final CommunicationManager INSTANCE = new CommunicationManager();
    private final List<CommunicationListener> listeners = new ArrayList<CommunicationListener>();

    public static CommunicationManager getInstance() {
        return INSTANCE;
    }

    public void addListener(CommunicationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CommunicationListener listener) {
        listeners.remove(listener);
    }
}
