/*
 * Holds the fourteen string values of the kit set-up reply, each with a plain getter and setter,
 * and adds openCard, which starts the card screen for a saved card. Every field, the flags
 * included, is a String and stays null until its setter runs. Nothing here parses, checks or
 * stores the values anywhere else.
 */
package com.galdador.emkit.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The reply of the kit set-up call: the user id, the card URLs and the beacon settings, which
 * StoreDetails keeps.
 */
public class IniteMkitDetails {
	private String emp2UserId;
	private String cardDataURL;
	private String extCardDataURL;
	/**
	 * Both API keys are kept as plain strings in memory, exactly as the setters receive them.
	 */
	private String gimbalAPIKey;
	private String sonicAPIKey;
	private String beaconsURL;
	/**
	 * The three flags are text, not booleans, so any caller compares their string values itself.
	 */
	private String beaconServicesFlag;
	private String sonicFlag;
	private String gimbalFlag;
	private String customOptin;
	private String externalRefId;
	private String fishKey;
	private String locationSettings;
	private String parentLocationStatus;

	public String getEmp2UserId() {
		return emp2UserId;
	}

	public void setEmp2UserId(String emp2UserId) {
		this.emp2UserId = emp2UserId;
	}

	public String getCardDataURL() {
		return cardDataURL;
	}

	public void setCardDataURL(String cardDataURL) {
		this.cardDataURL = cardDataURL;
	}

	public String getExtCardDataURL() {
		return extCardDataURL;
	}

	public void setExtCardDataURL(String extCardDataURL) {
		this.extCardDataURL = extCardDataURL;
	}

	public String getGimbalAPIKey() {
		return gimbalAPIKey;
	}

	public void setGimbalAPIKey(String gimbalAPIKey) {
		this.gimbalAPIKey = gimbalAPIKey;
	}

	public String getSonicAPIKey() {
		return sonicAPIKey;
	}

	public void setSonicAPIKey(String sonicAPIKey) {
		this.sonicAPIKey = sonicAPIKey;
	}

	public String getBeaconsURL() {
		return beaconsURL;
	}

	public void setBeaconsURL(String beaconsURL) {
		this.beaconsURL = beaconsURL;
	}

	public String getBeaconServicesFlag() {
		return beaconServicesFlag;
	}

	public void setBeaconServicesFlag(String beaconServicesFlag) {
		this.beaconServicesFlag = beaconServicesFlag;
	}

	public String getSonicFlag() {
		return sonicFlag;
	}

	public void setSonicFlag(String sonicFlag) {
		this.sonicFlag = sonicFlag;
	}

	public String getGimbalFlag() {
		return gimbalFlag;
	}

	public void setGimbalFlag(String gimbalFlag) {
		this.gimbalFlag = gimbalFlag;
	}

	public String getCustomOptin() {
		return customOptin;
	}

	public void setCustomOptin(String customOptin) {
		this.customOptin = customOptin;
	}

	public String getExternalRefId() {
		return externalRefId;
	}

	public void setExternalRefId(String externalRefId) {
		this.externalRefId = externalRefId;
	}

	public String getFishKey() {
		return fishKey;
	}

	public void setFishKey(String fishKey) {
		this.fishKey = fishKey;
	}

	public String getLocationSettings() {
		return locationSettings;
	}

	public void setLocationSettings(String locationSettings) {
		this.locationSettings = locationSettings;
	}

	public String getParentLocationStatus() {
		return parentLocationStatus;
	}

	public void setParentLocationStatus(String parentLocationStatus) {
		this.parentLocationStatus = parentLocationStatus;
	}

	/**
	 * Opens a saved card in the card screen.
	 */
	public void openCard(Context context, CardDetails cardDetails) {
		// The intent is built from the given context and card only, so none of this object's
		// fields affect what is opened.
		Intent intent = new Intent(context, EMCardActivity.class);
		Bundle bundle = new Bundle();
		// The keys "fromFile" and "cardDetails" must match what the card screen reads, and
		// putSerializable requires CardDetails to be Serializable.
		bundle.putBoolean("fromFile", true);
		bundle.putSerializable("cardDetails", cardDetails);
		intent.putExtras(bundle);
		// NEW_TASK lets a non-activity context, such as a service or application context, start
		// the screen; without it Android throws in that case.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
