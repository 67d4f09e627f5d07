// Stand-in for the Gimbal beacon SDK (no registry serves it): it keeps the listeners and the
// monitoring state; no beacon or place is ever sighted unless a caller hands one in.
package com.gimbal.android;

public class Beacon {
    private final String identifier;
    private final String name;
    private final int batteryLevel;
    private final int temperature;

    public Beacon(String identifier, String name, int batteryLevel, int temperature) {
        this.identifier = identifier;
        this.name = name;
        this.batteryLevel = batteryLevel;
        this.temperature = temperature;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getTemperature() {
        return temperature;
    }
}
