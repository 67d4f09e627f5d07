package com.belravel.common.android.util;

import java.io.Serializable;

/** A name and a value, such as one field of a form or profile update. */
public class KeyValuePair implements Serializable {

    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
