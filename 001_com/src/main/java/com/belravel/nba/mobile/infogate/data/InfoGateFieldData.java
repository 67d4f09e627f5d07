/*
 * Gson-mapped, Serializable definition of one info gate form field: its type and subtype, label,
 * storage key or keys, choices, validation rules, and the segments its value is read from and
 * written to. Getters for mandatory, inverted and editable turn a missing flag into false, and the
 * segment getters replace an empty value with "USER" and keep it. The nested Key, Option,
 * Validation and Element classes hold the field's per-part key names, selectable choices,
 * constraints and string lists.
 */
package com.belravel.nba.mobile.infogate.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoGateFieldData implements Serializable {
    @SerializedName("editable")
    private Boolean editable;

    /**
     * A single comma-separated string; getHiddenKeyList splits it.
     */
    @SerializedName("hiddenKeys")
    private String hiddenKeys;

    @SerializedName("inverted")
    private Boolean inverted;

    @SerializedName("key")
    private String key;

    /**
     * Holds one key name per address or seat part rather than the single key above.
     */
    @SerializedName("keys")
    private Key keys;

    @SerializedName("label")
    private String title;

    @SerializedName("mandatory")
    private Boolean mandatory;

    @SerializedName("options")
    private ArrayList<Option> options;

    @SerializedName("readSegment")
    private String readSegment;

    /**
     * Gson uses the implicit no-arg constructor, so row stays 0 when the JSON omits it.
     */
    @SerializedName("row")
    private Integer row = 0;

    @SerializedName("subtype")
    private String subtype;

    @SerializedName("type")
    private String type;

    @SerializedName("validation")
    private Validation validation;

    /**
     * Same as row: 0.0 is kept when "weight" is absent.
     */
    @SerializedName("weight")
    private Double weight = 0.0;

    @SerializedName("writeSegment")
    private String writeSegment;

    @SerializedName("deeplink")
    private String deeplink;

    @SerializedName("checked")
    private Boolean checked;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("defaultCountry")
    private String defaultCountry;

    @SerializedName("clickthroughURL")
    private String clickthroughURL;

    /**
     * Null or "" yields a new empty ArrayList. Limit -1 keeps trailing empty entries, so "a,b,"
     * gives ["a", "b", ""]; the Arrays.asList result is fixed-size, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<String> getHiddenKeyList() {
        if (!TextUtils.isEmpty(hiddenKeys)) {
            return Arrays.asList(hiddenKeys.split(",", -1));
        }
        return new ArrayList<String>();
    }

    /**
     * Never null: a missing "mandatory" reads as false.
     */
    public Boolean getMandatory() {
        return mandatory != null ? mandatory : false;
    }

    public Boolean getInverted() {
        return inverted != null ? inverted : false;
    }

    public Boolean getEditable() {
        return editable != null ? editable : false;
    }

    /**
     * Writes "USER" into the field on first read when it is null or "", so the default becomes
     * part of the object's state, including its serialized form.
     */
    public String getReadSegment() {
        if (TextUtils.isEmpty(readSegment)) {
            readSegment = "USER";
        }

        return readSegment;
    }

    /**
     * Same lazy "USER" default as getReadSegment, applied to the write side.
     */
    public String getWriteSegment() {
        if (TextUtils.isEmpty(writeSegment)) {
            writeSegment = "USER";
        }

        return writeSegment;
    }

    /**
     * Unlike the other flags this returns the raw value, which is null when "checked" was absent.
     */
    public Boolean getChecked() {
        return checked;
    }

    public String getClickthroughURL() {
        return clickthroughURL;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKey() {
        return key;
    }

    public InfoGateFieldData.Key getKeys() {
        return keys;
    }

    /**
     * Returns the field itself, so changes to the list change this object; null when "options" was
     * absent.
     */
    public ArrayList<InfoGateFieldData.Option> getOptions() {
        return options;
    }

    public Integer getRow() {
        return row;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public InfoGateFieldData.Validation getValidation() {
        return validation;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Setting null or "" here is replaced by "USER" on the next getReadSegment call.
     */
    public void setReadSegment(String readSegment) {
        this.readSegment = readSegment;
    }

    public void setWriteSegment(String writeSegment) {
        this.writeSegment = writeSegment;
    }

    public static class Key implements Serializable {
        @SerializedName("city")
        private String city;

        @SerializedName("country")
        private String country;

        /**
         * A String here, unlike the Integer row of the outer field.
         */
        @SerializedName("row")
        private String row;

        @SerializedName("seat")
        private String seat;

        @SerializedName("section")
        private String section;

        @SerializedName("state")
        private String state;

        @SerializedName("street1")
        private String street1;

        @SerializedName("street2")
        private String street2;

        @SerializedName("zip")
        private String zip;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getRow() {
            return row;
        }

        public String getSeat() {
            return seat;
        }

        public String getSection() {
            return section;
        }

        public String getState() {
            return state;
        }

        public String getStreet1() {
            return street1;
        }

        public String getStreet2() {
            return street2;
        }

        public String getZip() {
            return zip;
        }
    }

    /**
     * One choice: name is what toString returns, so widgets that render items through toString,
     * such as ArrayAdapter, show the name, while value carries the stored value.
     */
    public static class Option implements Serializable {
        @SerializedName("name")
        private String name;

        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Constraints for the field; every Integer except minAge is null when its key is absent.
     */
    public static class Validation implements Serializable {
        @SerializedName("allowedCountries")
        private InfoGateFieldData.Element allowedCountries;

        @SerializedName("allowedStates")
        private InfoGateFieldData.Element allowedStates;

        @SerializedName("errorMessage")
        private String errorMessage;

        @SerializedName("errorTitle")
        private String errorTitle;

        /**
         * Defaults to 0 when "minAge" is absent, so callers can compare it without a null check.
         */
        @SerializedName("minAge")
        private Integer minAge = 0;

        /**
         * Bound to "maximumFileSize"; the unit is whatever the server sends.
         */
        @SerializedName("maximumFileSize")
        private Integer maxFileSize;

        @SerializedName("maximumHeight")
        private Integer maxHeight;

        @SerializedName("maximumWidth")
        private Integer maxWidth;

        @SerializedName("regex")
        private String regex;

        public InfoGateFieldData.Element getAllowedCountries() {
            return allowedCountries;
        }

        public InfoGateFieldData.Element getAllowedStates() {
            return allowedStates;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorTitle() {
            return errorTitle;
        }

        public Integer getMaxFileSize() {
            return maxFileSize;
        }

        public Integer getMaxHeight() {
            return maxHeight;
        }

        public Integer getMaxWidth() {
            return maxWidth;
        }

        public Integer getMinAge() {
            return minAge;
        }

        public String getRegex() {
            return regex;
        }
    }

    /**
     * Wraps the JSON array under "element", used for both allowed countries and allowed states.
     */
    public static class Element implements Serializable {
        @SerializedName("element")
        private List<String> elements;

        public List<String> getElements() {
            return elements;
        }
    }
}
