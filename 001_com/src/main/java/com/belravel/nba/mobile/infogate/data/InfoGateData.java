/*
 * Gson-mapped, Serializable model of an info gate: a list of pages, each holding its field
 * definitions and a Meta block of page settings. Several Java names differ from the JSON keys they
 * bind to, so the SerializedName values are the contract with the server. Fields are only read
 * through getters; nothing here changes them after parsing.
 */
package com.belravel.nba.mobile.infogate.data;

import com.google.gson.annotations.SerializedName;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.util.List;

public class InfoGateData implements SSOResource, Serializable {

    /**
     * Stays null when the JSON has no "pages" key; Gson does not supply an empty list.
     */
    @SerializedName("pages")
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }

    public static class Page implements Serializable {
        @SerializedName("fields")
        private List<InfoGateFieldData> fields;

        @SerializedName("meta")
        private Meta meta;

        public List<InfoGateFieldData> getFields() {
            return fields;
        }

        public Meta getMeta() {
            return meta;
        }

        /**
         * Flags use Boolean wrappers, so an absent key reads back as null and callers must check
         * before unboxing; only progressBarEnabled starts with a value.
         */
        public static class Meta implements Serializable {
            @SerializedName("collapsable")
            private Boolean collapsable;

            @SerializedName("imgUrl")
            private String backgroundImgUrl;

            @SerializedName("collapseByDefault")
            private Boolean collapseByDefault;

            /**
             * Gson builds Meta with its implicit no-arg constructor, so this false survives when
             * the key is missing from the JSON.
             */
            @SerializedName("progressBarEnabled")
            private Boolean progressBarEnabled = false;

            @SerializedName("progressPrompt")
            private String progressPrompt;

            /**
             * Bound to the JSON key "skipEnabled" but exposed as getSkip().
             */
            @SerializedName("skipEnabled")
            private Boolean skip;

            @SerializedName("termsAndConditionsURL")
            private String termsAndConditionsURL;

            @SerializedName("termsAndConditionsLabel")
            private String termsAndConditionsLabel;

            /**
             * The JSON "label" is exposed as the page title.
             */
            @SerializedName("label")
            private String title;

            public String getBackgroundImgUrl() {
                return backgroundImgUrl;
            }

            public Boolean getCollapsable() {
                return collapsable;
            }

            public Boolean getCollapseByDefault() {
                return collapseByDefault;
            }

            public Boolean getProgressBarEnabled() {
                return progressBarEnabled;
            }

            public String getProgressPrompt() {
                return progressPrompt;
            }

            public Boolean getSkip() {
                return skip;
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
