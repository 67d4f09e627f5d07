package com.belravel.nba.mobile.c2dm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * The app's push state: whether the user opted in and acknowledged the request, the device's push
 * token (from Firebase Messaging), the user's push tags, and the interceptors that may consume an
 * incoming push before it becomes a notification. The state is kept in the app's preferences.
 */
public class BetterC2DMManager {

    private static final String PREFS = "BetterC2DMManager";
    private static final String TAG_PREFIX = "tag:";

    public static boolean HAS_OPTED_IN = false;
    public static boolean HAS_ACKED = false;
    /** The push token; null until registration succeeded. */
    public static String REGISTRATION_KEY;
    /** A random id of this installation, sent with push registrations. */
    public static String REGISTRATION_DEVICE_ID = "";

    private static final LinkedHashMap<String, NotificationTag> TAGS = new LinkedHashMap<>();
    private static final ArrayList<PushInterceptor> INTERCEPTORS = new ArrayList<>();

    public enum C2DMCode { SUCCESS, NO_TOKEN, NOT_OPTED_IN }

    /** Results of registration and of tag changes. */
    public interface RegistrationListener {
        void onRegistrationSuccess(C2DMCode code);

        void onRegistrationError(C2DMCode code);

        void onSettingsUpdateSuccess();

        void onSettingsUpdateError();
    }

    /** Sees each incoming push first; returning true consumes it. The id keeps one interceptor per owner. */
    public abstract static class PushInterceptor {
        private final String id;

        public PushInterceptor(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public abstract boolean intercept(Intent intent);
    }

    /** The tags the app knows, with getTag by id. */
    public static class TagList extends ArrayList<NotificationTag> {
        public NotificationTag getTag(String tagId) {
            for (NotificationTag tag : this) {
                if (TextUtils.equals(tag.tag_id, tagId)) return tag;
            }
            return null;
        }
    }

    public static class NotificationUtils {
        /** The message's lines; none for a blank message. */
        public static String[] getLines(String message) {
            return TextUtils.isEmpty(message) ? new String[0] : message.split("\\r?\\n");
        }
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the stored state; called once the Application exists. */
    public static synchronized void load() {
        SharedPreferences prefs = prefs();
        HAS_OPTED_IN = prefs.getBoolean("opted_in", false);
        HAS_ACKED = prefs.getBoolean("acked", false);
        REGISTRATION_KEY = prefs.getString("registration_key", null);
        REGISTRATION_DEVICE_ID = prefs.getString("device_id", null);
        if (REGISTRATION_DEVICE_ID == null) {
            REGISTRATION_DEVICE_ID = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", REGISTRATION_DEVICE_ID).apply();
        }
    }

    private static void save() {
        prefs().edit()
                .putBoolean("opted_in", HAS_OPTED_IN)
                .putBoolean("acked", HAS_ACKED)
                .putString("registration_key", REGISTRATION_KEY)
                .apply();
    }

    public static void onAcked() {
        HAS_ACKED = true;
        save();
    }

    /** Opts in or out; opting in fetches the push token and tells the app about it. */
    public static void optIn(boolean optIn, final RegistrationListener listener) {
        HAS_OPTED_IN = optIn;
        HAS_ACKED = true;
        save();
        if (!optIn) {
            if (listener != null) listener.onRegistrationError(C2DMCode.NOT_OPTED_IN);
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                REGISTRATION_KEY = task.getResult();
                save();
                RxBus.getInstance().post(new PushNotificationRegistrationEvent(REGISTRATION_KEY));
                if (listener != null) listener.onRegistrationSuccess(C2DMCode.SUCCESS);
            } else {
                DLog.v("Push", "no push token: " + task.getException());
                if (listener != null) listener.onRegistrationError(C2DMCode.NO_TOKEN);
            }
        });
    }

    public static boolean isRegistered() {
        return REGISTRATION_KEY != null;
    }

    /** Forgets the opt-in, the acknowledgement and the token. */
    public static void clearState() {
        HAS_OPTED_IN = false;
        HAS_ACKED = false;
        REGISTRATION_KEY = null;
        save();
    }

    static synchronized void rememberTag(NotificationTag tag) {
        if (!TextUtils.isEmpty(tag.tag_id)) TAGS.put(tag.tag_id, tag);
    }

    static boolean isTagEnabled(String tagId, boolean defaultValue) {
        return prefs().getBoolean(TAG_PREFIX + tagId, defaultValue);
    }

    /** Switches a tag on or off and stores the choice. */
    public static synchronized void updateSetting(String tagId, boolean enabled, RegistrationListener listener) {
        if (TextUtils.isEmpty(tagId)) {
            if (listener != null) listener.onSettingsUpdateError();
            return;
        }
        NotificationTag tag = TAGS.get(tagId);
        if (tag == null) TAGS.put(tagId, tag = new NotificationTag(tagId, "", enabled, ""));
        tag.enabled = enabled;
        prefs().edit().putBoolean(TAG_PREFIX + tagId, enabled).apply();
        if (listener != null) listener.onSettingsUpdateSuccess();
    }

    public static synchronized TagList getTagData() {
        TagList list = new TagList();
        list.addAll(TAGS.values());
        return list;
    }

    /** The ids of the tags the user has switched on. */
    public static synchronized ArrayList<String> getAllTags() {
        ArrayList<String> enabled = new ArrayList<>();
        for (NotificationTag tag : TAGS.values()) {
            if (tag.enabled) enabled.add(tag.tag_id);
        }
        return enabled;
    }

    /** Adds the interceptor, replacing one with the same id. */
    public static synchronized void registerPushInterceptor(PushInterceptor interceptor) {
        for (int i = INTERCEPTORS.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(INTERCEPTORS.get(i).getId(), interceptor.getId())) INTERCEPTORS.remove(i);
        }
        INTERCEPTORS.add(interceptor);
    }

    /** Offers an incoming push to the interceptors; true when one consumed it. */
    public static boolean interceptPush(Intent push) {
        ArrayList<PushInterceptor> interceptors;
        synchronized (BetterC2DMManager.class) {
            interceptors = new ArrayList<>(INTERCEPTORS);
        }
        for (PushInterceptor interceptor : interceptors) {
            if (interceptor.intercept(push)) return true;
        }
        return false;
    }

    /** The old GCM registration service's result: a token (REGISTRATION_KEY) was registered, or removed. */
    public static void onRegistrationComplete(boolean registered) {
        if (!registered) REGISTRATION_KEY = null;
        save();
        if (registered) RxBus.getInstance().post(new PushNotificationRegistrationEvent(REGISTRATION_KEY));
    }

    public static void onRegistrationError() {
        DLog.v("Push", "GCM registration failed");
    }
}
