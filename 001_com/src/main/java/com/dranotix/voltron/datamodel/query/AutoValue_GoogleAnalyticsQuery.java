/*
 * Holds an immutable record of 23 optional values and one required string-to-string map, plus a
 * builder that assembles it. The values cover a screen and app version, a purchase (action, ID,
 * revenue, tax, shipping, currency, affiliation, products), integer-keyed custom dimensions, a
 * test flag and event details such as artist, venue, start date and categories. Callers fill a
 * Builder through chained setters, or seed it from an existing query and change a few values. They
 * then call autoBuild, which rejects a missing queryMap before calling the private constructor.
 * equals, hashCode and toString all read through the accessors, so they agree with each other on
 * which values count.
 */
package com.dranotix.voltron.datamodel.query;

final class AutoValue_GoogleAnalyticsQuery extends GoogleAnalyticsQuery {

    /**
     * Every property is a boxed or reference type, so null stands for "not set". Each one except
     * queryMap may stay null in a built instance.
     */
    private final java.lang.Boolean isSettingCampaignValues;
    private final java.lang.String screenName;
    private final java.lang.String appVersion;
    private final java.lang.String productAction;
    private final java.lang.String transactionID;
    /**
     * The three Double amounts are compared with Double.equals in equals. That method counts two
     * NaN values as equal and treats 0.0 and -0.0 as different, unlike the == operator.
     */
    private final java.lang.Double transactionRevenue;
    private final java.lang.Double baseProductTax;
    private final java.lang.Double baseProductShippingFee;
    private final java.lang.String currencyCode;
    private final java.lang.String transactionAffiliation;
    /**
     * The list reference from the builder is kept as is, with no copy made here. A caller that
     * keeps its own reference and changes the list also changes what this instance reports and
     * hashes.
     */
    private final java.util.List<Product> products;
    /**
     * Integer keys map to string values. Like products, the map is stored by reference and is
     * never wrapped or copied in this file.
     */
    private final java.util.Map<Integer, String> customDimensionsMap;
    private final java.lang.Boolean isTestEvent;
    private final java.lang.String eventID;
    private final java.lang.String eventName;
    private final java.lang.String artistIdentifier;
    private final java.lang.String artistName;
    private final java.lang.String venueIdentifier;
    private final java.lang.String venueName;
    private final java.lang.String startDate;
    private final java.lang.String majorCategoryName;
    private final java.lang.String minorCategoryName;
    /**
     * This is the one property the builder requires. autoBuild refuses to construct an instance
     * while it is null, so every instance built through the Builder holds a non-null map here.
     */
    private final java.util.Map<java.lang.String, java.lang.String> queryMap;

    /**
     * The constructor is private and only assigns fields, with no checks. Builder.autoBuild is the
     * only caller in this file, and it is where the queryMap rule is enforced. Adding another
     * construction path would need to keep that rule, or equals and hashCode would throw on a null
     * map.
     */
    private AutoValue_GoogleAnalyticsQuery(
            final java.lang.Boolean isSettingCampaignValues,
            final java.lang.String screenName,
            final java.lang.String appVersion,
            final java.lang.String productAction,
            final java.lang.String transactionID,
            final java.lang.Double transactionRevenue,
            final java.lang.Double baseProductTax,
            final java.lang.Double baseProductShippingFee,
            final java.lang.String currencyCode,
            final java.lang.String transactionAffiliation,
            final java.util.List<Product> products,
            final java.util.Map<Integer, String> customDimensionsMap,
            final java.lang.Boolean isTestEvent,
            final java.lang.String eventID,
            final java.lang.String eventName,
            final java.lang.String artistIdentifier,
            final java.lang.String artistName,
            final java.lang.String venueIdentifier,
            final java.lang.String venueName,
            final java.lang.String startDate,
            final java.lang.String majorCategoryName,
            final java.lang.String minorCategoryName,
            final java.util.Map<java.lang.String, java.lang.String> queryMap) {
        this.isSettingCampaignValues = isSettingCampaignValues;
        this.screenName = screenName;
        this.appVersion = appVersion;
        this.productAction = productAction;
        this.transactionID = transactionID;
        this.transactionRevenue = transactionRevenue;
        this.baseProductTax = baseProductTax;
        this.baseProductShippingFee = baseProductShippingFee;
        this.currencyCode = currencyCode;
        this.transactionAffiliation = transactionAffiliation;
        this.products = products;
        this.customDimensionsMap = customDimensionsMap;
        this.isTestEvent = isTestEvent;
        this.eventID = eventID;
        this.eventName = eventName;
        this.artistIdentifier = artistIdentifier;
        this.artistName = artistName;
        this.venueIdentifier = venueIdentifier;
        this.venueName = venueName;
        this.startDate = startDate;
        this.majorCategoryName = majorCategoryName;
        this.minorCategoryName = minorCategoryName;
        this.queryMap = queryMap;
    }

    @Override
    public java.lang.String toString() {
        // Each property appears as name=value in declaration order, separated by commas. Null
        // values print as "null", and the product list and maps print through their own toString.
        return "GoogleAnalyticsQuery{"
                + "isSettingCampaignValues=" + isSettingCampaignValues() + ", "
                + "screenName=" + screenName() + ", "
                + "appVersion=" + appVersion() + ", "
                + "productAction=" + productAction() + ", "
                + "transactionID=" + transactionID() + ", "
                + "transactionRevenue=" + transactionRevenue() + ", "
                + "baseProductTax=" + baseProductTax() + ", "
                + "baseProductShippingFee=" + baseProductShippingFee() + ", "
                + "currencyCode=" + currencyCode() + ", "
                + "transactionAffiliation=" + transactionAffiliation() + ", "
                + "products=" + products() + ", "
                + "customDimensionsMap=" + customDimensionsMap() + ", "
                + "isTestEvent=" + isTestEvent() + ", "
                + "eventID=" + eventID() + ", "
                + "eventName=" + eventName() + ", "
                + "artistIdentifier=" + artistIdentifier() + ", "
                + "artistName=" + artistName() + ", "
                + "venueIdentifier=" + venueIdentifier() + ", "
                + "venueName=" + venueName() + ", "
                + "startDate=" + startDate() + ", "
                + "majorCategoryName=" + majorCategoryName() + ", "
                + "minorCategoryName=" + minorCategoryName() + ", "
                + "queryMap=" + queryMap()
                + "}";
    }

    @Override
    public boolean equals(final java.lang.Object o) {
        // If the same reference is passed in, this returns true at once and skips the 23
        // comparisons.
        if (o == this) {
            return true;
        }
       // The check accepts any GoogleAnalyticsQuery, not only this class, and reads the other side
       // through its accessors. instanceof is false for null, so a null argument falls through to
       // the false result.
       if (o instanceof GoogleAnalyticsQuery) {
            final GoogleAnalyticsQuery that = (GoogleAnalyticsQuery) o;
            // Each optional property goes through the same null-safe test: if this side is null,
            // the other must be null too; otherwise equals decides. The && chain stops at the
            // first mismatch. queryMap, last, is compared without a null test, because the builder
            // guarantees it is set on this side.
            return (this.isSettingCampaignValues() == null ? that.isSettingCampaignValues() == null : this.isSettingCampaignValues().equals(that.isSettingCampaignValues()))
            && (this.screenName() == null ? that.screenName() == null : this.screenName().equals(that.screenName()))
            && (this.appVersion() == null ? that.appVersion() == null : this.appVersion().equals(that.appVersion()))
            && (this.productAction() == null ? that.productAction() == null : this.productAction().equals(that.productAction()))
            && (this.transactionID() == null ? that.transactionID() == null : this.transactionID().equals(that.transactionID()))
            && (this.transactionRevenue() == null ? that.transactionRevenue() == null : this.transactionRevenue().equals(that.transactionRevenue()))
            && (this.baseProductTax() == null ? that.baseProductTax() == null : this.baseProductTax().equals(that.baseProductTax()))
            && (this.baseProductShippingFee() == null ? that.baseProductShippingFee() == null : this.baseProductShippingFee().equals(that.baseProductShippingFee()))
            && (this.currencyCode() == null ? that.currencyCode() == null : this.currencyCode().equals(that.currencyCode()))
            && (this.transactionAffiliation() == null ? that.transactionAffiliation() == null : this.transactionAffiliation().equals(that.transactionAffiliation()))
            && (this.products() == null ? that.products() == null : this.products().equals(that.products()))
            && (this.customDimensionsMap() == null ? that.customDimensionsMap() == null : this.customDimensionsMap().equals(that.customDimensionsMap()))
            && (this.isTestEvent() == null ? that.isTestEvent() == null : this.isTestEvent().equals(that.isTestEvent()))
            && (this.eventID() == null ? that.eventID() == null : this.eventID().equals(that.eventID()))
            && (this.eventName() == null ? that.eventName() == null : this.eventName().equals(that.eventName()))
            && (this.artistIdentifier() == null ? that.artistIdentifier() == null : this.artistIdentifier().equals(that.artistIdentifier()))
            && (this.artistName() == null ? that.artistName() == null : this.artistName().equals(that.artistName()))
            && (this.venueIdentifier() == null ? that.venueIdentifier() == null : this.venueIdentifier().equals(that.venueIdentifier()))
            && (this.venueName() == null ? that.venueName() == null : this.venueName().equals(that.venueName()))
            && (this.startDate() == null ? that.startDate() == null : this.startDate().equals(that.startDate()))
            && (this.majorCategoryName() == null ? that.majorCategoryName() == null : this.majorCategoryName().equals(that.majorCategoryName()))
            && (this.minorCategoryName() == null ? that.minorCategoryName() == null : this.minorCategoryName().equals(that.minorCategoryName()))
            && this.queryMap().equals(that.queryMap());
        }
        // This is reached for null and for objects that are not GoogleAnalyticsQuery instances.
        return false;
    }

    @Override
    public int hashCode() {
        // Start from 1, not 0, so that the first multiplication already gives a non-zero value.
        int h$ = 1;
        h$ *= 1000003;
        // Worked example for the first property: h becomes 1 * 1000003 = 1000003. A null flag XORs
        // 0 and leaves 1000003. Boolean.TRUE hashes to 1231, so 1000003 ^ 1231 = 1001100 instead.
        h$ ^= (isSettingCampaignValues() == null) ? 0 : this.isSettingCampaignValues().hashCode();
        h$ *= 1000003;
        h$ ^= (screenName() == null) ? 0 : this.screenName().hashCode();
        // The multiply before each XOR makes the position of a property matter. Without it,
        // swapping two equal-typed string values between properties, such as screenName and
        // appVersion, would give the same hash.
        h$ *= 1000003;
        h$ ^= (appVersion() == null) ? 0 : this.appVersion().hashCode();
        h$ *= 1000003;
        h$ ^= (productAction() == null) ? 0 : this.productAction().hashCode();
        h$ *= 1000003;
        h$ ^= (transactionID() == null) ? 0 : this.transactionID().hashCode();
        h$ *= 1000003;
        h$ ^= (transactionRevenue() == null) ? 0 : this.transactionRevenue().hashCode();
        h$ *= 1000003;
        h$ ^= (baseProductTax() == null) ? 0 : this.baseProductTax().hashCode();
        h$ *= 1000003;
        h$ ^= (baseProductShippingFee() == null) ? 0 : this.baseProductShippingFee().hashCode();
        h$ *= 1000003;
        h$ ^= (currencyCode() == null) ? 0 : this.currencyCode().hashCode();
        h$ *= 1000003;
        h$ ^= (transactionAffiliation() == null) ? 0 : this.transactionAffiliation().hashCode();
        h$ *= 1000003;
        h$ ^= (products() == null) ? 0 : this.products().hashCode();
        h$ *= 1000003;
        // The custom dimensions map contributes through Map.hashCode, which depends only on its
        // entries. Two different map implementations with the same entries therefore hash alike,
        // matching how equals treats them.
        h$ ^= (customDimensionsMap() == null) ? 0 : this.customDimensionsMap().hashCode();
        h$ *= 1000003;
        h$ ^= (isTestEvent() == null) ? 0 : this.isTestEvent().hashCode();
        h$ *= 1000003;
        h$ ^= (eventID() == null) ? 0 : this.eventID().hashCode();
        h$ *= 1000003;
        h$ ^= (eventName() == null) ? 0 : this.eventName().hashCode();
        h$ *= 1000003;
        h$ ^= (artistIdentifier() == null) ? 0 : this.artistIdentifier().hashCode();
        h$ *= 1000003;
        h$ ^= (artistName() == null) ? 0 : this.artistName().hashCode();
        h$ *= 1000003;
        h$ ^= (venueIdentifier() == null) ? 0 : this.venueIdentifier().hashCode();
        h$ *= 1000003;
        h$ ^= (venueName() == null) ? 0 : this.venueName().hashCode();
        h$ *= 1000003;
        h$ ^= (startDate() == null) ? 0 : this.startDate().hashCode();
        h$ *= 1000003;
        h$ ^= (majorCategoryName() == null) ? 0 : this.majorCategoryName().hashCode();
        h$ *= 1000003;
        h$ ^= (minorCategoryName() == null) ? 0 : this.minorCategoryName().hashCode();
        h$ *= 1000003;
        // queryMap is hashed without a null test, for the same reason equals skips one: autoBuild
        // never lets it be null.
        h$ ^= queryMap().hashCode();
        return h$;
    }

    @Override
    java.lang.Boolean isSettingCampaignValues() {
        return isSettingCampaignValues;
    }

    @Override
    java.lang.String screenName() {
        return screenName;
    }

    @Override
    java.lang.String appVersion() {
        return appVersion;
    }

    @Override
    java.lang.String productAction() {
        return productAction;
    }

    @Override
    java.lang.String transactionID() {
        return transactionID;
    }

    @Override
    java.lang.Double transactionRevenue() {
        return transactionRevenue;
    }

    @Override
    java.lang.Double baseProductTax() {
        return baseProductTax;
    }

    @Override
    java.lang.Double baseProductShippingFee() {
        return baseProductShippingFee;
    }

    @Override
    java.lang.String currencyCode() {
        return currencyCode;
    }

    @Override
    java.lang.String transactionAffiliation() {
        return transactionAffiliation;
    }

    @Override
    java.util.List<Product> products() {
        return products;
    }

    @Override
    java.util.Map<Integer, String> customDimensionsMap() {
        return customDimensionsMap;
    }

    @Override
    java.lang.Boolean isTestEvent() {
        return isTestEvent;
    }

    @Override
    java.lang.String eventID() {
        return eventID;
    }

    @Override
    java.lang.String eventName() {
        return eventName;
    }

    @Override
    java.lang.String artistIdentifier() {
        return artistIdentifier;
    }

    @Override
    java.lang.String artistName() {
        return artistName;
    }

    @Override
    java.lang.String venueIdentifier() {
        return venueIdentifier;
    }

    @Override
    java.lang.String venueName() {
        return venueName;
    }

    @Override
    java.lang.String startDate() {
        return startDate;
    }

    @Override
    java.lang.String majorCategoryName() {
        return majorCategoryName;
    }

    @Override
    java.lang.String minorCategoryName() {
        return minorCategoryName;
    }

    @Override
    public java.util.Map<java.lang.String, java.lang.String> queryMap() {
        return queryMap;
    }

    /**
     * A mutable collector for the 23 properties. Each setter stores its argument and returns this,
     * so calls can be chained. Every property starts as null, and autoBuild turns the current
     * state into an immutable query. The builder does no validation until autoBuild, and it can be
     * built from repeatedly, since autoBuild does not reset any field.
     */
    static final class Builder extends GoogleAnalyticsQuery.Builder {
        private java.lang.Boolean isSettingCampaignValues;
        private java.lang.String screenName;
        private java.lang.String appVersion;
        private java.lang.String productAction;
        private java.lang.String transactionID;
        private java.lang.Double transactionRevenue;
        private java.lang.Double baseProductTax;
        private java.lang.Double baseProductShippingFee;
        private java.lang.String currencyCode;
        private java.lang.String transactionAffiliation;
        private java.util.List<Product> products;
        private java.util.Map<Integer, String> customDimensionsMap;
        private java.lang.Boolean isTestEvent;
        private java.lang.String eventID;
        private java.lang.String eventName;
        private java.lang.String artistIdentifier;
        private java.lang.String artistName;
        private java.lang.String venueIdentifier;
        private java.lang.String venueName;
        private java.lang.String startDate;
        private java.lang.String majorCategoryName;
        private java.lang.String minorCategoryName;
        private java.util.Map<java.lang.String, java.lang.String> queryMap;
        /**
         * A fresh builder has every property unset. queryMap must be set before autoBuild, or the
         * build fails.
         */
        Builder() {
        }
        /**
         * Copies every property from an existing query, including queryMap, so a rebuild without
         * changes passes the queryMap check. Lists and maps are shared by reference with the
         * source, not copied.
         */
        Builder(final GoogleAnalyticsQuery source) {
            this.isSettingCampaignValues = source.isSettingCampaignValues();
            this.screenName = source.screenName();
            this.appVersion = source.appVersion();
            this.productAction = source.productAction();
            this.transactionID = source.transactionID();
            this.transactionRevenue = source.transactionRevenue();
            this.baseProductTax = source.baseProductTax();
            this.baseProductShippingFee = source.baseProductShippingFee();
            this.currencyCode = source.currencyCode();
            this.transactionAffiliation = source.transactionAffiliation();
            this.products = source.products();
            this.customDimensionsMap = source.customDimensionsMap();
            this.isTestEvent = source.isTestEvent();
            this.eventID = source.eventID();
            this.eventName = source.eventName();
            this.artistIdentifier = source.artistIdentifier();
            this.artistName = source.artistName();
            this.venueIdentifier = source.venueIdentifier();
            this.venueName = source.venueName();
            this.startDate = source.startDate();
            this.majorCategoryName = source.majorCategoryName();
            this.minorCategoryName = source.minorCategoryName();
            this.queryMap = source.queryMap();
        }
        @Override
        public java.lang.Boolean isSettingCampaignValues() {
            return isSettingCampaignValues;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setIsSettingCampaignValues(final java.lang.Boolean isSettingCampaignValues) {
            this.isSettingCampaignValues = isSettingCampaignValues;
            return this;
        }
        @Override
        public java.lang.String screenName() {
            return screenName;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setScreenName(final java.lang.String screenName) {
            this.screenName = screenName;
            return this;
        }
        @Override
        public java.lang.String appVersion() {
            return appVersion;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setAppVersion(final java.lang.String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
        @Override
        public java.lang.String productAction() {
            return productAction;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setProductAction(final java.lang.String productAction) {
            this.productAction = productAction;
            return this;
        }
        @Override
        public java.lang.String transactionID() {
            return transactionID;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setTransactionID(final java.lang.String transactionID) {
            this.transactionID = transactionID;
            return this;
        }
        @Override
        public java.lang.Double transactionRevenue() {
            return transactionRevenue;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setTransactionRevenue(final java.lang.Double transactionRevenue) {
            this.transactionRevenue = transactionRevenue;
            return this;
        }
        @Override
        public java.lang.Double baseProductTax() {
            return baseProductTax;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setBaseProductTax(final java.lang.Double baseProductTax) {
            this.baseProductTax = baseProductTax;
            return this;
        }
        @Override
        public java.lang.Double baseProductShippingFee() {
            return baseProductShippingFee;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setBaseProductShippingFee(final java.lang.Double baseProductShippingFee) {
            this.baseProductShippingFee = baseProductShippingFee;
            return this;
        }
        @Override
        public java.lang.String currencyCode() {
            return currencyCode;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setCurrencyCode(final java.lang.String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }
        @Override
        public java.lang.String transactionAffiliation() {
            return transactionAffiliation;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setTransactionAffiliation(final java.lang.String transactionAffiliation) {
            this.transactionAffiliation = transactionAffiliation;
            return this;
        }
        @Override
        public java.util.List<Product> products() {
            return products;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setProducts(final java.util.List<Product> products) {
            this.products = products;
            return this;
        }
        /**
         * This returns the stored map itself, so a caller can add entries to it in place before
         * building.
         */
        @Override
        public java.util.Map<Integer, String> customDimensionsMap() {
            return customDimensionsMap;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setCustomDimensionsMap(final java.util.Map<Integer, String> customDimensionsMap) {
            this.customDimensionsMap = customDimensionsMap;
            return this;
        }
        @Override
        public java.lang.Boolean isTestEvent() {
            return isTestEvent;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setIsTestEvent(final java.lang.Boolean isTestEvent) {
            this.isTestEvent = isTestEvent;
            return this;
        }
        @Override
        public java.lang.String eventID() {
            return eventID;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setEventID(final java.lang.String eventID) {
            this.eventID = eventID;
            return this;
        }
        @Override
        public java.lang.String eventName() {
            return eventName;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setEventName(final java.lang.String eventName) {
            this.eventName = eventName;
            return this;
        }
        @Override
        public java.lang.String artistIdentifier() {
            return artistIdentifier;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setArtistIdentifier(final java.lang.String artistIdentifier) {
            this.artistIdentifier = artistIdentifier;
            return this;
        }
        @Override
        public java.lang.String artistName() {
            return artistName;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setArtistName(final java.lang.String artistName) {
            this.artistName = artistName;
            return this;
        }
        @Override
        public java.lang.String venueIdentifier() {
            return venueIdentifier;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setVenueIdentifier(final java.lang.String venueIdentifier) {
            this.venueIdentifier = venueIdentifier;
            return this;
        }
        @Override
        public java.lang.String venueName() {
            return venueName;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setVenueName(final java.lang.String venueName) {
            this.venueName = venueName;
            return this;
        }
        @Override
        public java.lang.String startDate() {
            return startDate;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setStartDate(final java.lang.String startDate) {
            this.startDate = startDate;
            return this;
        }
        @Override
        public java.lang.String majorCategoryName() {
            return majorCategoryName;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setMajorCategoryName(final java.lang.String majorCategoryName) {
            this.majorCategoryName = majorCategoryName;
            return this;
        }
        @Override
        public java.lang.String minorCategoryName() {
            return minorCategoryName;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setMinorCategoryName(final java.lang.String minorCategoryName) {
            this.minorCategoryName = minorCategoryName;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery.Builder setQueryMap(final java.util.Map<java.lang.String, java.lang.String> queryMap) {
            this.queryMap = queryMap;
            return this;
        }
        @Override
        public GoogleAnalyticsQuery autoBuild() {
            // Names of missing required properties are appended here, each with a leading space.
            // With queryMap unset, the exception message reads "Missing required properties:
            // queryMap".
            String missing = "";
            if (this.queryMap == null) {
                missing += " queryMap";
            }
            // Construction goes ahead only when nothing was appended. Any required property added
            // to this check later joins the same single message.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The arguments must stay in the constructor's parameter order. Many neighbouring
            // parameters share a type, such as the runs of Strings and Doubles, so a swap would
            // still compile but would store values in the wrong properties.
            return new AutoValue_GoogleAnalyticsQuery(
                this.isSettingCampaignValues,
                this.screenName,
                this.appVersion,
                this.productAction,
                this.transactionID,
                this.transactionRevenue,
                this.baseProductTax,
                this.baseProductShippingFee,
                this.currencyCode,
                this.transactionAffiliation,
                this.products,
                this.customDimensionsMap,
                this.isTestEvent,
                this.eventID,
                this.eventName,
                this.artistIdentifier,
                this.artistName,
                this.venueIdentifier,
                this.venueName,
                this.startDate,
                this.majorCategoryName,
                this.minorCategoryName,
                this.queryMap);
        }
    }

}
