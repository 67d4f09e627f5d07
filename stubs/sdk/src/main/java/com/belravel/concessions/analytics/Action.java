// Stand-in for a user action in the concessions SDK, as its analytics report it (see ConcessionsSDK).
package com.belravel.concessions.analytics;

public class Action {
    private final String actionType;
    private final String minor;

    public Action(String actionType, String minor) {
        this.actionType = actionType;
        this.minor = minor;
    }

    public String getActionType() {
        return actionType;
    }

    public String getMinor() {
        return minor;
    }
}
