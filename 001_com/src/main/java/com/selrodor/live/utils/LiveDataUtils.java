package com.selrodor.live.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataUtils {
    public static <T> Observer<T> createDumbObserver() {
        return new DummyObserver<>();
    }

    /**
     * Removes the observer from the live data instance and observes it again with the given
     * lifecycle owner, so the same observer is never registered twice.
     *
     * @param liveData Instance of LiveData which recreates observers with new lifecycle owner
     * @param lifecycleOwner Usually Activity or Fragment instance
     * @param observer Used Observer instance with provided custom onChanged callback
     * @param <T> Observable data type
     */
    public static <T> void reObserve(LiveData<T> liveData, LifecycleOwner lifecycleOwner,
                                     Observer<T> observer) {
        // Removing first lets this be called again with a new owner, for example after the view is
        // recreated. LiveData throws IllegalArgumentException when one observer is observed with
        // two different owners.
        liveData.removeObserver(observer);
        liveData.observe(lifecycleOwner, observer);
    }
}
