/*
 * Stand-in for a Firebase Cloud Messaging message: its data and its notification part. As on the
 * wire, a notification part may come inside the data as gcm.notification.title/body.
 */
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification != null || data == null
                || !(data.containsKey("gcm.notification.title") || data.containsKey("gcm.notification.body"))
                ? notification : new Notification(data.get("gcm.notification.title"), data.get("gcm.notification.body"));
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
