/*
 * Stand-in for a Rover message-centre notification (Rover is an outside push service).
 */
package io.rover.campaigns.notifications.domain;

import java.util.Date;

public class Notification {
    private final String id;
    private final Date deliveredAt;
    private boolean read;

    public Notification(String id, Date deliveredAt, boolean read) {
        this.id = id;
        this.deliveredAt = deliveredAt;
        this.read = read;
    }

    public String getId() {
        return id;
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
