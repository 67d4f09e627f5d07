package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The card settings an item of a card's data carries (its CardData element): the link the card
 * opens (ClickthroughURL) and the override conditions (OverrideConditions/OverrideCondition)
 * that pick one of the card's presets.
 */
public class CardData implements Serializable {

    /** An item that carries CardData. */
    public interface CardDataProvider {
        CardData getCardData();
    }

    public final String clickthroughURL;
    private final HashSet<String> overrideConditions = new HashSet<>();

    public CardData(Node node) {
        clickthroughURL = node.getTextForChild("ClickthroughURL");
        for (Node condition : node.getChildWithName("OverrideConditions").getChildrenWithName("OverrideCondition")) {
            overrideConditions.add(condition.getText());
        }
    }

    public Set<String> getOverrideConditions() {
        return overrideConditions;
    }
}
