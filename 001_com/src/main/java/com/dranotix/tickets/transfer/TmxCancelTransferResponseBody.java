/*
 * Gson-mapped result of a cancel-transfer call. It describes a job by its status flags, id, type,
 * update time, polling location and a list of status records. fromJson and toJson use a new Gson
 * for each call. The getters and setters only read and write fields, and PollingLink and
 * StatusRecord are mapped the same way from nested objects.
 */
package com.dranotix.tickets.transfer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills only the keys present, so a missing key leaves a boolean false, wait at 0 and a
 * string null.
 */
public final class TmxCancelTransferResponseBody {
    @SerializedName("completed")
    private boolean completed;
    @SerializedName("current_status")
    private String currentStatus;
    @SerializedName("failed")
    private boolean failed;
    @SerializedName("inconsistent_state")
    private boolean inconsistentState;
    @SerializedName("job_guid")
    private String jobGuid;
    @SerializedName("job_type")
    private String jobType;
    @SerializedName("last_updated")
    private String lastUpdated;
    @SerializedName("polling_link")
    private PollingLink pollingLink;
    @SerializedName("polling_url")
    private String pollingUrl;
    @SerializedName("succeeded")
    private boolean succeeded;
    @SerializedName("wait")
    private int wait;
    /**
     * Starts as an empty list because Gson builds the object through the implicit no-argument
     * constructor, so an absent key yields an empty list rather than null.
     */
    @SerializedName("status_records")
    private List<StatusRecord> statusRecords = new ArrayList<>();

    /**
     * Boxes the int field, so this never returns null; when the key was absent it returns 0.
     */
    public Integer getWait(){
        return wait;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setWait(Integer wait){
        this.wait = wait;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws JsonSyntaxException;
     * TmxCancelTransferModel passes the result straight to its listener.
     */
    public static TmxCancelTransferResponseBody fromJson(final String json) {
        return new Gson().fromJson(json, TmxCancelTransferResponseBody.class);
    }

    /**
     * Default Gson leaves null fields out of the output, while the booleans and wait are always
     * written.
     */
    public static String toJson(final TmxCancelTransferResponseBody transferOptionsResponseBody) {
        return new Gson().toJson(transferOptionsResponseBody);
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public String getJobType() {
        return jobType;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public PollingLink getPollingLink() {
        return pollingLink;
    }

    public String getPollingUrl() {
        return pollingUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<StatusRecord> getStatusRecords() {
        return statusRecords;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isInconsistentState() {
        return inconsistentState;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setInconsistentState(boolean inconsistentState) {
        this.inconsistentState = inconsistentState;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setPollingLink(PollingLink pollingLink) {
        this.pollingLink = pollingLink;
    }

    public void setPollingUrl(String pollingUrl) {
        this.pollingUrl = pollingUrl;
    }

    public void setStatusRecords(List<StatusRecord> statusRecords) {
        this.statusRecords = statusRecords;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    /**
     * Nested polling_link object, mapped key by key; each of its four strings is null when absent.
     */
    public static final class PollingLink {
        @SerializedName("description")
        private String description;
        @SerializedName("href")
        private String href;
        @SerializedName("method")
        private String method;
        @SerializedName("rel")
        private String rel;

        public String getDescription() {
            return description;
        }

        public String getHref() {
            return href;
        }

        public String getMethod() {
            return method;
        }

        public String getRel() {
            return rel;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setRel(String rel) {
            this.rel = rel;
        }
    }

    /**
     * One element of status_records, holding its own status text, timestamp and outcome flags;
     * each flag is false when absent.
     */
    public static final class StatusRecord {
        @SerializedName("failed")
        private boolean failed;
        @SerializedName("status")
        private String status;
        @SerializedName("succeeded")
        private boolean succeeded;
        @SerializedName("timestamp")
        private String timestamp;

        public String getStatus() {
            return status;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public boolean isFailed() {
            return failed;
        }

        public boolean isSucceeded() {
            return succeeded;
        }

        public void setFailed(boolean failed) {
            this.failed = failed;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSucceeded(boolean succeeded) {
            this.succeeded = succeeded;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
