package com.selrodor.live.utils.common.state;

import android.os.SystemClock;

/**
 * Time since the current data session started.
 */
public class SessionTimer {

    private long mStart = SystemClock.elapsedRealtime();

    public void restart() {
        mStart = SystemClock.elapsedRealtime();
    }
}
