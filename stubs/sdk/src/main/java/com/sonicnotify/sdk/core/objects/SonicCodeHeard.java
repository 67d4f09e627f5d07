// Stand-in for the Sonic audio-beacon SDK (no registry serves it): it keeps the client, key and
// state; it hears no code unless a caller hands one in.
package com.sonicnotify.sdk.core.objects;

public class SonicCodeHeard {
    private final int beaconCode;
    private final int rssi;
    private final String signalType;

    public SonicCodeHeard(int beaconCode, int rssi, String signalType) {
        this.beaconCode = beaconCode;
        this.rssi = rssi;
        this.signalType = signalType;
    }

    public int getBeaconCode() {
        return beaconCode;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSignalType() {
        return signalType;
    }
}
