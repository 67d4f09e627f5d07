package com.selrodor.live.utils.settings;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.selrodor.live.utils.SupportFragmentUtils;

/**
 * Onboarding progress: it is completed once every capture permission is granted, and accepted once
 * the invitation was submitted.
 */
public final class OnboardingState {

    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    private static final String PREFS = "cue_onboarding";
    private static final String KEY_ACCEPTED = "accepted";

    private final Context mContext;

    private OnboardingState(Context context) {
        mContext = context.getApplicationContext();
    }

    public static OnboardingState getInstance(Context context) {
        return new OnboardingState(context);
    }

    public boolean isCompleted() {
        return SupportFragmentUtils.checkPermissions(mContext, PERMISSIONS) == null;
    }

    public boolean isAccepted() {
        return prefs().getBoolean(KEY_ACCEPTED, false);
    }

    public void setAccepted(boolean accepted) {
        prefs().edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }

    /**
     * One page per missing permission, each holding the permissions it asks for; none when nothing
     * is missing.
     */
    public static String[][] getPages(String[] missingPermissions) {
        if (missingPermissions == null) {
            return new String[0][];
        }
        String[][] pages = new String[missingPermissions.length][];
        for (int i = 0; i < missingPermissions.length; i++) {
            pages[i] = new String[]{missingPermissions[i]};
        }
        return pages;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
