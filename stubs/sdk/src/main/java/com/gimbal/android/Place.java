// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

import java.util.HashMap;
import java.util.Map;

public class Place {
    private final String name;
    private final Map<String, String> attributes = new HashMap<String, String>();

    public Place(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
