package com.selrodor.live.utils.common.state;

import com.selrodor.live.model.CUEService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Indexes services by each of their trigger symbols. When two services share a symbol, the first
 * one listed keeps it.
 */
public class TriggerMatcher {

    public <T extends CUEService> Map<String, T> index(List<T> services) {
        Map<String, T> byTrigger = new HashMap<>();
        if (services == null) {
            return byTrigger;
        }
        for (T service : services) {
            if (service.getTriggers() == null) {
                continue;
            }
            for (String trigger : service.getTriggers().keySet()) {
                if (!byTrigger.containsKey(trigger)) {
                    byTrigger.put(trigger, service);
                }
            }
        }
        return byTrigger;
    }
}
