package com.belravel.common.android.analytics;

import com.belravel.common.android.analytics.AnalyticsAction.ActionType;

import java.util.UUID;

/**
 * A session container for the {@link com.belravel.common.android.analytics.AnalyticsAction}s which may occur within a {@link com.belravel.common.android.analytics.AnalyticsManager}
 */
public class AnalyticsSession {
	
	/**
	 * One sequence shared by every action this session builds. Each factory pre-increments it, so
	 * the first action gets 1, the next gets 2, and so on.
	 */
	private int count = 0;
	private String sessionId;
	private boolean sessionEnded = false;
	/**
	 * A counter separate from count, used only by getActionEndCount.
	 */
	private int end_count = 0;

	public AnalyticsSession() {
		// A random UUID string identifies the session.
		this.sessionId = UUID.randomUUID().toString();
	}
	
	/**
	 * Creates a page view {@link com.belravel.common.android.analytics.AnalyticsAction}.
	 */
	public AnalyticsAction getPageView(String majorRes, String minorRes, String value) {
		return new AnalyticsAction(ActionType.PAGE_VIEW, ++count, majorRes, minorRes, null, value);
	}
	
	/**
	 * Creates a page load {@link com.belravel.common.android.analytics.AnalyticsAction}.
	 */
	public AnalyticsAction getPageLoad(String majorRes, String minorRes, String value) {
		return new AnalyticsAction(ActionType.PAGE_LOAD, ++count, majorRes, minorRes, null, value);
	}
	
	/**
	 * Creates a request {@link com.belravel.common.android.analytics.AnalyticsAction}.
	 */
	public AnalyticsAction getRequest(String majorRes, String minorRes, String requestUrl, String value) {
		return new AnalyticsAction(ActionType.REQUEST, ++count, majorRes, minorRes, requestUrl, value);
	}

	/**
	 * Creates an {@link com.belravel.common.android.analytics.AnalyticsAction} for the string action type provided.
	 */
	public AnalyticsAction getAction(String event, String action, String majorRes, String minorRes) {
		// This uses the string-type constructor, so event becomes the type. The action goes in the
		// fifth argument and no value is sent.
		return new AnalyticsAction(event, ++count, majorRes, minorRes, action, null);
	}
	
	/**
	 * Creates an {@link com.belravel.common.android.analytics.AnalyticsAction} event for this session.
	 * 
	 * @param majorRes first major tier performed by Analytics Service.  Represents the top level object, such as: Feature Name, Advertisement Name, Task Name.
	 * @param minorRes secondary tier with major represents the object that will be reported in analytics service, such as: "home", "schedule", "stats", "advertisement_tapped"
	 * @param action the string action to report in analytics service, such as button name: "comment", "share" or "more info" or an advertising event name: "expand_tapped", "expanded_or_closed"
	 * @param id the object's id
	 */
	public AnalyticsAction getEvent(String majorRes, String minorRes, String action, String id) {
		return new AnalyticsAction(ActionType.EVENT, ++count, majorRes, minorRes, action, id);
	}
	
	/**
	 * Creates an event {@link com.belravel.common.android.analytics.AnalyticsAction} for this session.  The {@link com.belravel.common.android.analytics.AnalyticsAction.ActionType}
	 * will determine whether the event describes an event taking place, like a button press, or a request, like sending a push to analytics service for tracking a task.
	 * 
	 * @param type the {@link com.belravel.common.android.analytics.AnalyticsAction.ActionType} for this event.  Will differentiate event as a page view or request.
	 * @param majorRes first major tier performed by Analytics Service.  Represents the top level object, such as: Feature Name, Advertisement Name, Task Name.
	 * @param minorRes secondary tier with major represents the object that will be reported in analytics service, such as: "home", "schedule", "stats", "advertisement_tapped"
	 * @param action the string action to report in analytics service, such as button name: "comment", "share" or "more info" or an advertising event name: "expand_tapped", "expanded_or_closed"
	 * @param id the object's id
	 */
	public AnalyticsAction getEvent(ActionType type, String majorRes, String minorRes, String action, String id) {
		return new AnalyticsAction(type, ++count, majorRes, minorRes, action, id);
	}

	/**
	 * Creates a full page ad impression {@link com.belravel.common.android.analytics.AnalyticsAction}
	 *
	 * @param majorRes first major tier performed by Analytics Service.  Represents the top level object, such as: Feature Name, Advertisement Name, Task Name.
	 * @param minorRes secondary tier with major represents the object that will be reported in analytics service, such as: "home", "schedule", "stats", "advertisement_tapped"
	 * @param id the ad id value.
	 * @param value the value reported with the impression
	 */
	public AnalyticsAction getFullPageImpression(String majorRes, String minorRes, String id, String value) {
		// The ad id goes in the slot that the event factories use for the action.
		return new AnalyticsAction(ActionType.AD_FULL_PAGE_IMP, ++count, majorRes, minorRes, id, value);
	}
	
	public AnalyticsAction getTabViewEvent(String majorRes, String minorRes, String action, String id) {
		return new AnalyticsAction(AnalyticsAction.ActionType.TAB_VIEW, ++count, majorRes, minorRes, action, id);
	}

    /**
     * This only sets a flag. The counter keeps running, and the factories still build actions
     * after the session has ended.
     */
    public void endSession() {
		this.sessionEnded = true;
	}

    /**
     * Reads without incrementing, so it equals the number the most recent action received, or 0 if
     * there are none.
     */
    public int getActionCount() {return this.count;}

	/**
	 * Increments before returning, so every call changes state. The first call returns 1.
	 */
	public int getActionEndCount() {return ++this.end_count;}
	
	public String getSessionId() {
		return this.sessionId;
	}

	public boolean isEnded() {
		return this.sessionEnded;
	}
}
