/*
 * A mutable XML element tree that NodeFactory fills and callers read or serialize. Name lookups
 * scan children in insertion order and compare names exactly. A miss gives an empty Node, empty
 * text or the caller's default number. toNetworkString rebuilds escaped XML, keeping attribute
 * order.
 */
package com.belravel.common.android.xml;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One element of an XML document: name, text, attributes and child elements. Lookups never return
 * null: an absent child is an empty Node and absent text or attributes are "", so callers chain
 * lookups without checks.
 */
public class Node implements Serializable {

    public String name;
    /**
     * Public because NodeFactory writes it directly: it appends text pieces and trims them at the
     * end tag.
     */
    public String text = "";
    /**
     * A LinkedHashMap, so attributes serialize in the order they were added. A repeated key
     * replaces the value but keeps its first position.
     */
    private final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    private final ArrayList<Node> children = new ArrayList<>();

    public Node() {
        this("");
    }

    public Node(String name) {
        this(name, "");
    }

    public Node(String name, String text) {
        this.name = name;
        // Null text becomes "", so getText and the appending in NodeFactory start from a string.
        this.text = text == null ? "" : text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        // Still checked, since the public field can be set to null after construction.
        return text == null ? "" : text;
    }

    public void addChild(Node child) {
        children.add(child);
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public Map<String, String> getAttributes() {
        // The live map is returned, so a caller's changes alter this node; getAllChildren likewise
        // returns the live list.
        return attributes;
    }

    public ArrayList<Node> getAllChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** The first child with this name, or an empty Node. */
    public Node getChildWithName(String childName) {
        for (Node child : children) {
            // Children with a null name never match, even when childName is null.
            if (child.name != null && child.name.equals(childName)) return child;
        }
        // A fresh Node on each miss, not attached to this tree, so adding to it changes nothing
        // here.
        return new Node();
    }

    public ArrayList<Node> getChildrenWithName(String childName) {
        ArrayList<Node> found = new ArrayList<>();
        for (Node child : children) {
            if (child.name != null && child.name.equals(childName)) found.add(child);
        }
        return found;
    }

    public boolean hasChildWithName(String childName) {
        for (Node child : children) {
            if (child.name != null && child.name.equals(childName)) return true;
        }
        return false;
    }

    public int countChildrenWithName(String childName) {
        return getChildrenWithName(childName).size();
    }

    /** The text of the first child with this name, or "". */
    public String getTextForChild(String childName) {
        return getChildWithName(childName).getText();
    }

    /** The child's text split at commas, each value trimmed, empty ones left out. */
    public ArrayList<String> getCSVTextForChild(String childName) {
        ArrayList<String> values = new ArrayList<>();
        // split drops trailing empty pieces but keeps inner ones, and the check removes those: "a,
        // ,b," gives [a, b]. Empty text gives an empty list.
        for (String value : getTextForChild(childName).split(",")) {
            if (!value.trim().isEmpty()) values.add(value.trim());
        }
        return values;
    }

    public boolean getBooleanChildWithName(String childName) {
        // Only "true", in any letter case, gives true; missing or other text gives false.
        return Boolean.parseBoolean(getTextForChild(childName).trim());
    }

    public int getIntChildWithName(String childName, int defaultValue) {
        return parseInt(getTextForChild(childName), defaultValue);
    }

    public long getLongChildWithName(String childName, long defaultValue) {
        try {
            // Text such as "12.5", or a number beyond the long range, falls back to defaultValue.
            return Long.parseLong(getTextForChild(childName).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean hasAttributeWithName(String key) {
        return attributes.containsKey(key);
    }

    /** The attribute's value, or "". */
    public String getAttributeWithName(String key) {
        String value = attributes.get(key);
        return value == null ? "" : value;
    }

    public boolean getBooleanAttributeWithName(String key) {
        return Boolean.parseBoolean(getAttributeWithName(key).trim());
    }

    public int getIntAttributeWithName(String key, int defaultValue) {
        return parseInt(getAttributeWithName(key), defaultValue);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            // Trimming first lets " 42 " parse to 42.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The element as XML text, escaped, to send to a server. */
    public String toNetworkString() {
        StringBuilder out = new StringBuilder();
        out.append('<').append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            out.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        // A node with no children and no text uses the self-closing form, for example <a x="1"/>.
        if (children.isEmpty() && TextUtils.isEmpty(text)) {
            return out.append("/>").toString();
        }
        // All text is written before the children, so text that sat between child elements comes
        // out in front of them.
        out.append('>').append(escape(getText()));
        for (Node child : children) {
            out.append(child.toNetworkString());
        }
        return out.append("</").append(name).append('>').toString();
    }

    private static String escape(String value) {
        if (value == null) return "";
        // & is replaced first so the ampersands of the later entities are not escaped twice.
        // Apostrophes stay as they are, since attribute values are wrapped in double quotes.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        return toNetworkString();
    }
}
