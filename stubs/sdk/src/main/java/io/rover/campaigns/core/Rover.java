/*
 * Stand-in for the Rover SDK (push campaigns, beacons and message centre; an outside service): it
 * keeps the settings, token and tags the app gives it, and the inbox of the Rover pushes handed to
 * it (a push is Rover's when its data has a "rover" entry: JSON with id, title and body).
 */
package io.rover.campaigns.core;

import android.app.Application;

import io.rover.campaigns.notifications.domain.Notification;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Rover {
    private static Rover shared;

    public final String sdkToken;
    public final Application application;
    public String pushToken;
    public final List<String> tags = new ArrayList<>();
    public boolean locationPermissionGranted;
    /** The message-centre inbox, newest first. */
    public final List<Notification> notifications = new ArrayList<>();

    private Rover(Application application, String sdkToken) {
        this.application = application;
        this.sdkToken = sdkToken;
    }

    public static synchronized void initialize(Application application, String sdkToken) {
        shared = new Rover(application, sdkToken);
    }

    /** The SDK; null until initialize. */
    public static synchronized Rover getShared() {
        return shared;
    }

    /** Takes a Rover push into the inbox; false for a push that is not Rover's or not readable. */
    public synchronized boolean onMessageReceivedData(Map<String, String> data) {
        String payload = data == null ? null : data.get("rover");
        if (payload == null) return false;
        try {
            JSONObject json = new JSONObject(payload);
            notifications.add(0, new Notification(json.optString("id", UUID.randomUUID().toString()),
                    json.optString("title"), json.optString("body"), new Date(), false));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
