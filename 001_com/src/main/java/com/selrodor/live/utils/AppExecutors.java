/*
 * A lazily created process-wide singleton whose three executors are built once with it and never
 * shut down. Every caller therefore shares one disk thread, three network threads and a
 * main-thread poster.
 */
package com.selrodor.live.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: one thread for disk work, a small pool for network work, and the main thread.
 */
public final class AppExecutors {

    private static AppExecutors sInstance;

    private final Executor mDiskIO = Executors.newSingleThreadExecutor();
    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);
    private final Executor mMainThread = new MainThreadExecutor();

    private AppExecutors() {
    }

    /**
     * synchronized, so two threads calling first at the same moment cannot create two instances
     * with separate pools.
     */
    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
        return sInstance;
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }

    public Executor mainThread() {
        return mMainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Queues the command on the main looper, so it runs later even when execute is called
            // from the main thread.
            mHandler.post(command);
        }
    }
}
