/*
 * Describes one Info-Gate sign-up field as parsed by Gson from JSON, with nested types for
 * composite sub-keys, validation rules, allowed-value lists and selectable options. Several
 * getters replace absent values with defaults: mandatory, inverted and editable become false,
 * valueFormat becomes "BOOLEAN", and readSegment and writeSegment become "USER", while the
 * remaining getters return the parsed value as is, which may be null. The comma-separated
 * hiddenKeys string is exposed only as a list.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Model class to represent the data for a field that appears in Info-Gate data sign up
 */
public class InfoGateFieldData implements Serializable {

    @SerializedName("checked")
    private Boolean checked;
    @SerializedName("clickthroughURL")
    private String clickthroughURL;
    @SerializedName("defaultCountry")
    private String defaultCountry;
    @SerializedName("editable")
    private Boolean editable;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("key")
    private String key;
    /**
     * Unlike key, which is a single string, this holds a Key object naming the separate sub-keys
     * of a multi-part field.
     */
    @SerializedName("keys")
    private Key keys;
    @SerializedName("mandatory")
    private Boolean mandatory;

    // comma separated list of hidden keys
    @SerializedName("hiddenKeys")
    private String hiddenKeys;
    /**
     * The limit -1 keeps trailing empty entries, and nothing is trimmed, so "a, b," yields "a", "
     * b" and "". The split result from Arrays.asList is fixed-size and throws
     * UnsupportedOperationException on add or remove, whereas the empty case returns a growable
     * ArrayList.
     */
    public List<String> getHiddenKeyList() {
        if(!TextUtils.isEmpty( hiddenKeys ) == true) {
            return Arrays.asList(hiddenKeys.split(",", -1));
        } else {
            return new ArrayList<>();
        }
    }

    @SerializedName("options")
    private ArrayList<Option> options;
    @SerializedName("label")
    private String title;
    @SerializedName("labelHtml")
    private String titleHtml;
    @SerializedName("type")
    private String type;
    @SerializedName("valueFormat")
    private String valueFormat;
    @SerializedName("validation")
    private Validation validation;

    /**
     * Returns a boxed Boolean, but it is never null, because a missing "mandatory" key becomes
     * false.
     */
    public Boolean getMandatory() {
        return mandatory != null ? mandatory : false;
    }

    /**
     * Declared among the getters but still parsed by Gson like the other fields; getInverted maps
     * a missing value to false.
     */
    @SerializedName("inverted")
    private Boolean inverted;

    public Boolean getInverted() {
        return inverted != null ? inverted : false;
    }

    public Boolean getEditable() {
        return editable != null ? editable : false;
    }

    /**
     * Treats both a null and an empty string as unset, e.g. "valueFormat": "" yields "BOOLEAN".
     */
    public String getValueFormat() {
        return !TextUtils.isEmpty(valueFormat) ? valueFormat : "BOOLEAN";
    }

    /**
     * Unlike getMandatory, getInverted and getEditable, this applies no default and can return
     * null.
     */
    public Boolean getChecked() {
        return checked;
    }

    public String getClickthroughURL() {
        return clickthroughURL;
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

    public Key getKeys() {
        return keys;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHtml() {
        return titleHtml;
    }

    public String getType() {
        return type;
    }

    public Validation getValidation() {
        return validation;
    }

    /**
     * getReadSegment writes "USER" back into this field on its first call when it is null or
     * empty, so later reads and any serialization of the object see "USER".
     */
    @SerializedName("readSegment")
    private String readSegment;
    public String getReadSegment() {
        if (TextUtils.isEmpty( readSegment )) {
            readSegment = "USER";
        }
        return readSegment;
    }
    /**
     * Setting null or "" here is undone by the next getReadSegment call, which stores "USER"
     * again.
     */
    public void setReadSegment( String readSegmentIn ) {
        this.readSegment = readSegmentIn;
    }

    @SerializedName("writeSegment")
    private String writeSegment;
    /**
     * Behaves like getReadSegment: an empty or null value is replaced by "USER" and stored.
     */
    public String getWriteSegment() {
        if (TextUtils.isEmpty( writeSegment )) {
            writeSegment = "USER";
        }
        return writeSegment;
    }
    public void setWriteSegment( String writeSegmentIn ) {
        this.writeSegment = writeSegmentIn;
    }

    /**
     * Model class to represent the keys of the parts of a composite field (address and seat location)
     */
    public static class Key implements Serializable {
        @SerializedName("city")
        private String city;
        @SerializedName("country")
        private String country;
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
     * Model class to represent data related to the validation of a field that can appear in Info-Gate sign up
     */
    public static class Validation implements Serializable {

        @SerializedName("allowedCountries")
        private Element allowedCountries;
        @SerializedName("allowedStates")
        private Element allowedStates;
        @SerializedName("booleanValue")
        private Boolean booleanValue;
        @SerializedName("errorMessage")
        private String errorMessage;
        @SerializedName("errorTitle")
        private String errorTitle;
        /**
         * The JSON keys maximumHeight, maximumWidth and maximumFileSize map to shorter field
         * names, and each stays null when its key is absent.
         */
        @SerializedName("maximumHeight")
        private Integer maxHeight;
        @SerializedName("maximumWidth")
        private Integer maxWidth;
        @SerializedName("maximumFileSize")
        private Integer maxFileSize;
        /**
         * Validation has an implicit no-arg constructor, which Gson uses, so this initializer runs
         * and a missing "minAge" key leaves 0 rather than null.
         */
        @SerializedName("minAge")
        private Integer minAge = 0;
        @SerializedName("regex")
        private String regex;

        public Element getAllowedCountries() {
            return allowedCountries;
        }

        public Element getAllowedStates() {
            return allowedStates;
        }

        /**
         * Returns null when the JSON has no "booleanValue" key.
         */
        public Boolean getBooleanValue() {
            return booleanValue != null ? booleanValue : null;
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
     * Model class to represent elements of for Info-Gate data sign up fields
     */
    public static class Element implements Serializable {

        /**
         * The JSON key is the singular "element" while the field holds the whole list.
         */
        @SerializedName("element")
        private List<String> elements;

        public List<String> getElements() {
            return elements;
        }

    }

    /**
     * Model class to represent an option for a field that can appear in Info-Gate sign up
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

        /**
         * Displays the option by its name rather than its value, and returns null when the name is
         * missing.
         */
        @Override
        public String toString() {
            return name;
        }
    }


}
