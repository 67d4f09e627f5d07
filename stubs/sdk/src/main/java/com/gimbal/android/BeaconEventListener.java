// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

public abstract class BeaconEventListener {
    public void onBeaconSighting(BeaconSighting sighting) {
    }
}
