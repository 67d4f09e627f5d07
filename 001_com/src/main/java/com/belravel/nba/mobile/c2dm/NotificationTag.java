package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A push topic the user can switch on or off (TagID, Description, Enabled, ExclusiveID). An
 * exclusive tag switches off the tag named by exclusive_id when it is switched on.
 */
public class NotificationTag implements Serializable {

    public String tag_id;
    public String description;
    public boolean enabled;
    public String exclusive_id;

    public NotificationTag(String tagId, String description, boolean enabled, String exclusiveId) {
        this.tag_id = tagId;
        this.description = description;
        this.enabled = enabled;
        this.exclusive_id = exclusiveId;
    }

    /** The tag of a card's data; the user's own setting, if any, wins over the feed's. */
    public NotificationTag(Node node) {
        this(node.getTextForChild("TagID"), node.getTextForChild("Description"),
                BetterC2DMManager.isTagEnabled(node.getTextForChild("TagID"), node.getBooleanChildWithName("Enabled")),
                node.getTextForChild("ExclusiveID"));
        BetterC2DMManager.rememberTag(this);
    }
}
