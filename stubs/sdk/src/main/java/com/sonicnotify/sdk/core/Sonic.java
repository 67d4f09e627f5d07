// Stand-in for the Sonic audio-beacon SDK (no registry serves it): it keeps the client, key and
// state; it hears no code unless a caller hands one in.
package com.sonicnotify.sdk.core;

import android.content.Context;

import com.sonicnotify.sdk.core.objects.SonicCodeHeard;

public class Sonic {
    private static final Sonic INSTANCE = new Sonic();
    private SonicClient client;
    private String apiKey;
    private boolean running;
    private boolean forceAudioOff;

    public static Sonic get() {
        return INSTANCE;
    }

    public void initialize(Context context, SonicClient client, String apiKey) {
        this.client = client;
        this.apiKey = apiKey;
        client.didStatusChange(SonicSdkStatus.INITIALIZED);
    }

    public void start() {
        running = client != null;
    }

    public void stop() {
        running = false;
    }

    public void shutdown() {
        running = false;
        client = null;
    }

    public void setForceAudioOff(boolean off) {
        forceAudioOff = off;
    }

    public boolean isRunning() {
        return running;
    }

    /** Hands a heard code to the client while running. */
    public Boolean hear(SonicCodeHeard code) {
        return running && client != null ? client.didHearCode(this, code) : Boolean.FALSE;
    }
}
