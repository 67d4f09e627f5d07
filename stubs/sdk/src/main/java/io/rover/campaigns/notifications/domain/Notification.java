/*
 * Stand-in for a Rover message-centre notification (Rover is an outside push service).
 */
package io.rover.campaigns.notifications.domain;

import java.util.Date;

public class Notification {
    private final String id;
    private final String title;
    private final String body;
    private final Date deliveredAt;
    private boolean read;

    public Notification(String id, String title, String body, Date deliveredAt, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.deliveredAt = deliveredAt;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getDeliveredAt() {
        return deliveredAt;
    }

    public boolean isRead() {
        return read;
    }

    public void markRead() {
        read = true;
    }
}
