/*
 * Holds network settings that Gson reads from JSON. The settings are a collection of host entries,
 * each with a host pattern, connect timeout, offline time-to-live, cache flag, error text and a
 * list of rules. Getters are package-private, so only classes in this package read the values.
 * Public setters and constructors let other code build a configuration.
 */
package com.belravel.common.android.network;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Collections;

/**
 * Bean containing the network configuration values.
 */
public class NetworkConfig {

    /**
     * Starts as an empty list. Because Gson uses the no-argument constructor, JSON without a
     * "hosts" key yields no hosts rather than null.
     */
    @SerializedName("hosts")
    private Collection<Host> hosts = Collections.emptyList();

    public NetworkConfig(){
        //Default Constructor
    }

    public NetworkConfig(Collection<Host> hosts) {
        this.hosts = hosts;
    }

    Collection<Host> getHosts() {
        return hosts;
    }

    public void setHosts(Collection<Host> hosts) {
        this.hosts = hosts;
    }

    /**
     * Configuration for hosts matched by a regex.
     */
    public static class Host {

        /**
         * Read from the JSON key "blacklist"; null when that key is absent, unlike hosts above.
         */
        @SerializedName("blacklist")
        private Collection<Entry> rules;

        /**
         * Read from the JSON key "host".
         */
        @SerializedName("host")
        private String hostRegex;

        /**
         * Read from the JSON key "connectionTimeout"; 0 when absent.
         */
        @SerializedName("connectionTimeout")
        private int connectTimeout;

        /**
         * Read through shouldCacheContent and set through setCachedContent; false when absent from
         * the JSON.
         */
        private boolean cachedContent;

        private long offlineTTL;

        private String errorMessage;

        private String errorTitle;

        int getConnectTimeout() {
            return connectTimeout;
        }

        String getErrorMessage() {
            return errorMessage;
        }

        String getErrorTitle() {
            return errorTitle;
        }

        String getHostRegex() {
            return hostRegex;
        }

        long getOfflineTTL() {
            return offlineTTL;
        }

        Collection<Entry> getRules() {
            return rules;
        }

        public void setCachedContent(boolean cachedContent) {
            this.cachedContent = cachedContent;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setHostRegex(String hostRegex) {
            this.hostRegex = hostRegex;
        }

        public void setOfflineTTL(long offlineTTL) {
            this.offlineTTL = offlineTTL;
        }

        public void setRules(Collection<Entry> rules) {
            this.rules = rules;
        }

        boolean shouldCacheContent() {
            return cachedContent;
        }
    }

    /**
     * A rule entry of a host's blacklist.
     */
    public static class Entry {

        public static final String RULE_FILTER_QUERY_PARAM = "queryParameter";

        private String type;

        private String key;

        /**
         * Used when Gson builds entries. type and key stay null when the JSON lacks them.
         */
        public Entry() {
            //Empty Constructor
        }

        public Entry(String type, String key) {
            this.type = type;
            this.key = key;
        }

        String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
