// Stand-in for the Sonic audio-beacon SDK (no registry serves it): it keeps the client, key and
// state; it hears no code unless a caller hands one in.
package com.sonicnotify.sdk.core.objects;

public class SonicAudioCodeHeard extends SonicCodeHeard {
    private final long customPayload;

    public SonicAudioCodeHeard(int beaconCode, int rssi, long customPayload) {
        super(beaconCode, rssi, "audio");
        this.customPayload = customPayload;
    }

    public long getCustomPayload() {
        return customPayload;
    }
}
