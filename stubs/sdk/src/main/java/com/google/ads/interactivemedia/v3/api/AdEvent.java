/*
 * Stand-in for the Interactive Media Ads SDK's AdEvent (ad service, not served by a registry):
 * only the members the app uses. The stand-in ads loader plays no ads, so it reports
 * ALL_ADS_COMPLETED at once.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

    public enum AdEventType {
        LOADED, STARTED, COMPLETED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;

    public AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AdEvent[" + type + "]";
    }
}
