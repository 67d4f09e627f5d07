package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.HashMap;

/**
 * The user's profile for one segment ("COMBINED" for the app's own profile), read from an SSO
 * profile response: each {@code <Field Name="first_name">Pat</Field>} child becomes an entry
 * first_name → ProfileValue("Pat").
 */
public class ProfileData extends HashMap<String, ProfileValue> implements SSOResource {

    private final String segment;

    // Qualified: inside a HashMap subclass the simple name Node means HashMap.Node.
    public ProfileData(com.belravel.common.android.xml.Node node, String segment) {
        this.segment = segment;
        if (node != null) {
            for (com.belravel.common.android.xml.Node field : node.getChildrenWithName("Field")) {
                put(field.getAttributeWithName("Name"), new ProfileValue(field.getText()));
            }
        }
    }

    public String getSegment() {
        return segment;
    }

    /** The field's value, or "" when the profile has no such field. */
    public String getValue(String key) {
        ProfileValue value = get(key);
        return value == null ? "" : value.value;
    }

    /** The fields as plain strings, the form the third-party integrations take. */
    public HashMap<String, String> toStringMap() {
        HashMap<String, String> map = new HashMap<>();
        for (Entry<String, ProfileValue> entry : entrySet()) {
            map.put(entry.getKey(), entry.getValue().value);
        }
        return map;
    }

    public String getFirst() {
        return getValue("first_name");
    }

    public String getLast() {
        return getValue("last_name");
    }

    public String getEmail() {
        return getValue("email");
    }

    public String getProfileImage() {
        return getValue("image_url");
    }

    public String getTicketingID() {
        return getValue("ticketing_id");
    }
}
