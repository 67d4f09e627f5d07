package com.belravel.common.integration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands the app's action events (such as a change of the push tags) to the integrations that
 * registered for their action type.
 */
public class IntegrationEventManager {

    public interface ActionEventListener {
        void onActionEvent(String actionType, Object data);
    }

    private static final HashMap<String, List<ActionEventListener>> LISTENERS = new HashMap<>();

    public static void performActionEvent(String actionType, Object data) {
        List<ActionEventListener> list;
        synchronized (IntegrationEventManager.class) {
            list = LISTENERS.containsKey(actionType) ? new ArrayList<>(LISTENERS.get(actionType)) : new ArrayList<>();
        }
        for (ActionEventListener listener : list) {
            listener.onActionEvent(actionType, data);
        }
    }
}
