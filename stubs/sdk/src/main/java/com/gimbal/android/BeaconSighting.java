// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

public class BeaconSighting {
    private final Beacon beacon;
    private final int rssi;

    public BeaconSighting(Beacon beacon, int rssi) {
        this.beacon = beacon;
        this.rssi = rssi;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public int getRSSI() {
        return rssi;
    }
}
