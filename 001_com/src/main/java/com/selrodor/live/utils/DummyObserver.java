package com.selrodor.live.utils;

import androidx.lifecycle.Observer;

/**
 * Keeps a LiveData active and ignores its values.
 */
class DummyObserver<T> implements Observer<T> {

    @Override
    public void onChanged(T value) {
        // Nothing to do
    }
}
