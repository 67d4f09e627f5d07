package com.selrodor.live.utils;

/**
 * Creates the shared executors up front, on the main thread.
 */
public final class BackgroundExecutors {

    private BackgroundExecutors() {
    }

    public static void initialize() {
        AppExecutors.getInstance();
    }
}
