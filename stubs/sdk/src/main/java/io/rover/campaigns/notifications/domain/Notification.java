/*
 * Stand-in for a Rover message-centre notification (Rover is an outside push service).
 */
package io.rover.campaigns.notifications.domain;

public class Notification {
    private final String id;
    private boolean read;

    public Notification(String id, boolean read) {
        this.id = id;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void markRead() {
        read = true;
    }
}
