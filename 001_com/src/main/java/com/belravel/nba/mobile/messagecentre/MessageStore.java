package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The push messages the app received, for the message centre: kept as JSON in the app's
 * preferences, newest first.
 */
public final class MessageStore {

    private static final String PREFS = "MessageCenter";
    private static final String KEY = "messages";

    private MessageStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ArrayList<Message> getMessages(Context context) {
        String json = prefs(context).getString(KEY, null);
        ArrayList<Message> messages = json == null ? null
                : new Gson().<ArrayList<Message>>fromJson(json, new TypeToken<ArrayList<Message>>() {}.getType());
        if (messages == null) messages = new ArrayList<>();
        Collections.sort(messages);
        return messages;
    }

    public static synchronized void add(Context context, Message message) {
        ArrayList<Message> messages = getMessages(context);
        messages.add(0, message);
        save(context, messages);
    }

    /** Stores the message's new state (such as seen) in place of its stored copy. */
    public static synchronized void update(Context context, Message message) {
        ArrayList<Message> messages = getMessages(context);
        int index = messages.indexOf(message);
        if (index < 0) return;
        messages.set(index, message);
        save(context, messages);
    }

    public static synchronized void remove(Context context, Message message) {
        ArrayList<Message> messages = getMessages(context);
        if (messages.remove(message)) save(context, messages);
    }

    private static void save(Context context, ArrayList<Message> messages) {
        prefs(context).edit().putString(KEY, new Gson().toJson(messages)).apply();
    }
}
