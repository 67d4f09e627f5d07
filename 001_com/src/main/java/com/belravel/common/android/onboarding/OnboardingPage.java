package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

/**
 * Onboarding pages and what a page asks of the user.
 */
public class OnboardingPage {

    /** The page's id (attribute Id), its action (attribute Action) and its position among the config's items. */
    public String id;
    public PageActionType action;
    public int index;

    /** A page of a legacy onboarding config's Item node; an unknown action is null. */
    public static OnboardingPage create(Node node, int index) {
        OnboardingPage page = new OnboardingPage();
        page.id = node.getAttributeWithName("Id");
        page.index = index;
        for (PageActionType type : PageActionType.values()) {
            if (type.name().equalsIgnoreCase(node.getAttributeWithName("Action"))) page.action = type;
        }
        return page;
    }

    /** What a page's action does; an action's name matches the config's "action" text, ignoring case. */
    public enum PageActionType {
        PUSH, LOCATION, SSO, CONSENT
    }
}
