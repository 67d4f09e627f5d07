// Stand-in for the concessions SDK's analytics hooks (see ConcessionsSDK).
package com.belravel.concessions.analytics;

public interface AnalyticsCallbacks {
    void onPageView(Page page, long responseTime);

    void onActionPerform(Action action, Page owningPage);
}
