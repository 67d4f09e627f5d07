package com.belravel.common.android.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The app's screens in the order they were opened; YinzActivity adds and removes itself.
 */
public class NavigationManager {

    private static final ArrayList<WeakReference<Activity>> STACK = new ArrayList<>();

    static synchronized void push(Activity activity) {
        STACK.add(new WeakReference<>(activity));
    }

    static synchronized void remove(Activity activity) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a == null || a == activity) STACK.remove(i);
        }
    }

    /** The screen on top, or null. */
    public static synchronized Activity topActivity() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a != null && !a.isFinishing()) return a;
        }
        return null;
    }

    /** Closes the screen on top. */
    public static void popActivity() {
        Activity top = topActivity();
        if (top != null) top.finish();
    }
}
