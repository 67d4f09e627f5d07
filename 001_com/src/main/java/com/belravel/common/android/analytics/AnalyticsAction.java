/*
 * Holds one analytics record in final fields. The public constructors all lead to the private one.
 * They fill either value (events, page views) or urlId plus responseTime (requests).
 * AnalyticsManager logs the one-line form from toString when it registers an action.
 */
package com.belravel.common.android.analytics;

/**
 * One reported analytics action: its type, its number in the session, the two resource tiers
 * (major, minor), the action and a value.
 */
public class AnalyticsAction {

    public enum ActionType { PAGE_VIEW, PAGE_LOAD, REQUEST, EVENT, AD_FULL_PAGE_IMP, TAB_VIEW }

    public final String type;
    public final int count;
    public final String majorRes;
    public final String minorRes;
    public final String action;
    public final String value;
    public final String urlId;
    public final int responseTime;
    /**
     * Stamped when the object is built, not when it is registered.
     */
    public final long time = System.currentTimeMillis();

    /**
     * The enum's name becomes the type string, for example "PAGE_VIEW".
     */
    public AnalyticsAction(ActionType type, int count, String majorRes, String minorRes, String action, String value) {
        this(type.toString(), count, majorRes, minorRes, action, value);
    }

    public AnalyticsAction(String type, int count, String majorRes, String minorRes, String action, String value) {
        this(type, count, majorRes, minorRes, action, value, null, 0);
    }

    /**
     * The request form: value stays null and urlId takes its place.
     */
    public AnalyticsAction(String type, int count, String majorRes, String minorRes, String action, String urlId, int responseTime) {
        this(type, count, majorRes, minorRes, action, null, urlId, responseTime);
    }

    private AnalyticsAction(String type, int count, String majorRes, String minorRes, String action, String value, String urlId, int responseTime) {
        this.type = type;
        this.count = count;
        this.majorRes = majorRes;
        this.minorRes = minorRes;
        this.action = action;
        this.value = value;
        this.urlId = urlId;
        this.responseTime = responseTime;
    }

    @Override
    public String toString() {
        // Prints value, or urlId when value is null. For example, type EVENT, count 3, home, news,
        // action TAP and value x give "EVENT#3 home/news TAP x".
        return type + "#" + count + " " + majorRes + "/" + minorRes + " " + action + " " + (value != null ? value : urlId);
    }
}
