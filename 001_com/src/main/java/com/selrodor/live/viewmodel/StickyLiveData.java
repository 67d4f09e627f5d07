package com.selrodor.live.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData whose posted values all reach the observers: postValue hands each value to
 * the main thread on its own, where a plain MutableLiveData keeps only the last one.
 */
public class StickyLiveData<T> extends MutableLiveData<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void postValue(final T value) {
        mHandler.post(() -> setValue(value));
    }
}
