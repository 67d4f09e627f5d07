/*
 * Holds Info-Gate sign-up content as a tree of pages, each with a list of fields, a header and
 * page metadata. Gson fills the private fields by reflection through the SerializedName keys, so
 * there are no setters, and renaming a Java field is harmless while changing a key string breaks
 * parsing. Implementing SSOResource lets it serve as the typed result of an AbstractSSORestMethod,
 * and every nested class is Serializable so the whole tree can be serialized.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.util.List;

/**
 * Model class to represent the pages of Info-Gate data/content for an app account sign up
 */
public class InfoGateData  implements SSOResource, Serializable {

    /**
     * Stays null when the JSON has no "pages" key, so callers of getPages must handle null.
     */
    @SerializedName("pages")
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Model class to represent the data related to page that appears during the Info-Gate sign-up process
     */
    public static class Page implements Serializable {

        /**
         * Each entry is parsed with InfoGateFieldData's own SerializedName mappings.
         */
        @SerializedName("fields")
        private List<InfoGateFieldData> fields;
        @SerializedName("header")
        private Header header;
        @SerializedName("meta")
        private Meta meta;

        public List<InfoGateFieldData> getFields() {
            return fields;
        }

        public Header getHeader() {
            return header;
        }

        public Meta getMeta() {
            return meta;
        }

        /**
         * Model class to represent the pages header data (sub-title and title)
         */
        public static class Header implements Serializable {

            @SerializedName("subtitle")
            private String subTitle;
            @SerializedName("title")
            private String title;

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Model class to represent any MetaData on the page,
         */

        public static class Meta implements Serializable {

            /**
             * The JSON key imgUrl maps to backgroundImgUrl, and label maps to title.
             */
            @SerializedName("imgUrl")
            private String backgroundImgUrl;
            @SerializedName("label")
            private String title;
            /**
             * A boxed Boolean that is null when "skipEnabled" is absent, and getSkip applies no
             * default, so unboxing its result without a check can throw.
             */
            @SerializedName("skipEnabled")
            private Boolean skip;
            @SerializedName("termsAndConditionsLabel")
            private String termsAndConditionsLabel;
            @SerializedName("termsAndConditionsHtml")
            private String termsAndConditionsHtml;
            @SerializedName("termsAndConditionsURL")
            private String termsAndConditionsURL;

            @SerializedName("style")
            private String style;

            /**
             * TextUtils.isEmpty covers both null and "", so "style": "" or a missing key yields
             * "DEFAULT"; the stored field itself is left unchanged.
             */
            public String getStyle() {
                if(TextUtils.isEmpty( style ) == false) {
                    return style;
                } else {
                    return "DEFAULT";
                }
            }

            public String getBackgroundImgUrl() {
                return backgroundImgUrl;
            }

            public Boolean getSkip() {
                return skip;
            }

            public String getTermsAndConditionsHtml() {
                return termsAndConditionsHtml;
            }

            public String getTermsAndConditionsLabel() {
                return termsAndConditionsLabel;
            }

            public String getTermsAndConditionsURL() {
                return termsAndConditionsURL;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
