/*
 * Plain mutable holder for one subscription plan record, with a getter and setter per field and no
 * validation or conversion, so the dates stay as whatever strings were stored.
 */
package com.belravel.nfl.mobile.nflid;

public class NFLTokenPlanType {

    private String billingType;
    private String expirationDate;
    /**
     * Stays 0 until the setter runs, since a primitive long has no unset value.
     */
    private long externalSubscriptionId;
    private String franchise;
    /**
     * Like trial, this primitive reads false until it is set.
     */
    private boolean pendingSwitch;
    private String pendingSwitchOffer;
    private String plan;
    private String source;
    private String startDate;
    private String status;
    private boolean trial;

    public String getBillingType() {
        return billingType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public long getExternalSubscriptionId() {
        return externalSubscriptionId;
    }

    public String getFranchise() {
        return franchise;
    }

    public String getPendingSwitchOffer() {
        return pendingSwitchOffer;
    }

    public String getPlan() {
        return plan;
    }

    public String getSource() {
        return source;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public boolean isPendingSwitch() {
        return pendingSwitch;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExternalSubscriptionId(long externalSubscriptionId) {
        this.externalSubscriptionId = externalSubscriptionId;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public void setPendingSwitch(boolean pendingSwitch) {
        this.pendingSwitch = pendingSwitch;
    }

    public void setPendingSwitchOffer(String pendingSwitchOffer) {
        this.pendingSwitchOffer = pendingSwitchOffer;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }
}
