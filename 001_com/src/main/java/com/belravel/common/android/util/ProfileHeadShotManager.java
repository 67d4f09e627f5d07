/*
 * Keeps the profile headshot URL in a static field, backed by a private SharedPreferences file.
 * init copies the stored value into memory, and later reads come from memory. Each change updates
 * memory first, then posts a UserProfileImageUpdateEvent on RxBus, then saves asynchronously.
 * Subscribers that read the getter therefore already see the new value.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.bus.events.UserProfileImageUpdateEvent;

public class ProfileHeadShotManager
{
    public static final String TAG = "ProfileHeadShot";
    public static final String PREF_FILE = "Profile HeadShot Prefs";
    public static final String PREF_PROFILE_HEADSHOT = "Profile HeadShot URL";
    /**
     * Empty until init runs, so profileHeadshotIsEmpty is true before then.
     */
    private static String profileHeadShotUrl = "";

    /**
     * Loads the stored headshot URL into memory.
     * @param context Application context
     */
    public static void init(Context context)
    {
        profileHeadShotUrl = getProfileHeadShotUrl(context);
    }

    private static String getProfileHeadShotUrl(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // A missing key yields "", so a deleted or never-set URL reads as empty.
        return pref.getString(PREF_PROFILE_HEADSHOT, "");
    }

    public static void setProfileHeadShotUrl(Context context, String imageUrl)
    {
        profileHeadShotUrl = imageUrl;
        Log.d(TAG, "setProfileHeadShotUrl() called with: imageUrl = [" + imageUrl + "]");
        // Posted before the preference is written; listeners must read the in-memory getter rather
        // than the file.
        RxBus.getInstance().post(new UserProfileImageUpdateEvent());
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_PROFILE_HEADSHOT, imageUrl);
        // apply writes to disk in the background without waiting, while the in-memory value is
        // already current.
        editor.apply();
    }

    public static boolean profileHeadshotIsEmpty()
    {
        // True for both null and "", so passing null to the setter also counts as empty.
        return TextUtils.isEmpty(profileHeadShotUrl);
    }

    public static void deleteProfileHeadShotUrl(Context context)
    {
        profileHeadShotUrl = "";
        RxBus.getInstance().post(new UserProfileImageUpdateEvent());
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        // The key is removed rather than set to "", and the next init reads the "" default.
        editor.remove(PREF_PROFILE_HEADSHOT);
        editor.apply();
    }

    public static String getProfileHeadShotUrl()
    {
        return profileHeadShotUrl;
    }
}
