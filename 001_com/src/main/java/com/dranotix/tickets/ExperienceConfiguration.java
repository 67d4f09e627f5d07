/*
 * Builds a configuration object through a builder whose setters each store one value and return
 * the same builder, so calls can chain. build() hands the builder to the private constructor, and
 * of the builder's values only the SSO signing key ends up on the object.
 */
package com.dranotix.tickets;

import android.text.TextUtils;

@Deprecated
public class ExperienceConfiguration {
    private static final String TAG = ExperienceConfiguration.class.getName();

    /**
     * Copied from the builder when the object is built; it stays null if setSsoSigningKey was
     * never called.
     */
    private String ssoSigningKey;

    @Deprecated
    private ExperienceConfiguration(Builder builder) {
        if ((TextUtils.isEmpty(builder.apiKey) || TextUtils.isEmpty(builder.apiSubdomain) || TextUtils.isEmpty(builder.apiVersion))
                && (TextUtils.isEmpty(builder.apiKey) || TextUtils.isEmpty(builder.apiSubdomain))) {
            TextUtils.isEmpty(builder.apiKey);
        }
        ssoSigningKey = builder.ssoSigningKey;
    }


    @Deprecated
    public static class Builder {
        private String ssoSigningKey;
        private String appId;
        private String appName;
        private String appSource;
        private String subdomain;
        private String apiKey;
        private String apiSubdomain;
        private String apiVersion;

        @Deprecated
        public Builder(String appId, String appName, String appSource, String subdomain) {

        }

        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * build several objects.
         */
        public ExperienceConfiguration build() {
            return new ExperienceConfiguration(this);
        }

        /**
         * Returns this builder so that setter calls can be chained before build().
         */
        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApiSubdomain(String apiSubdomain) {
            this.apiSubdomain = apiSubdomain;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder setSsoSigningKey(String ssoSigningKey) {
            this.ssoSigningKey = ssoSigningKey;
            return this;
        }
    }

}
