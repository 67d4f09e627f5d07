/*
 * Serializable so a card can travel in an intent bundle; EmkitInitialization puts one there under
 * cardDetails. Every accessor is a plain getter or setter with no checks, so any field may be
 * null.
 */
package com.galdador.emkit.main;

import java.io.Serializable;

/**
 * One card: its ids, the pages of the card screen (the first is shown), the JSON details the
 * screen reads, and the texts and images of the card lists.
 */
public class CardDetails implements Serializable {
	/**
	 * EmkitInitialization concatenates this id into card_id=<id>& without encoding it.
	 */
	private String cardId;
	private String campaignId;
	/**
	 * The getter and setter pass this same array, not a copy, so a caller that edits it changes
	 * the card's pages.
	 */
	private int[] pageId;
	/**
	 * Stored as an unparsed string; malformed JSON is not caught here.
	 */
	private String details;
	private String mediaPropertyURL;
	private String title;
	private String cardName;
	private String cardGroupName;
	private String arrivalText;
	private String arrivalTextDescValue;
	private String shareTextTitle;
	private String icon;
	private String bgImage;
	private String imageUrl;
	private String logoImageURL;
	/**
	 * Fixed at 1, so serialized cards stay readable after field changes that Java serialization
	 * accepts; an incompatible change needs a new value, or old bundles fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public int[] getPageId() {
		return pageId;
	}

	public void setPageId(int[] pageId) {
		this.pageId = pageId;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getMediaPropertyURL() {
		return mediaPropertyURL;
	}

	public void setMediaPropertyURL(String mediaPropertyURL) {
		this.mediaPropertyURL = mediaPropertyURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardGroupName() {
		return cardGroupName;
	}

	public void setCardGroupName(String cardGroupName) {
		this.cardGroupName = cardGroupName;
	}

	public String getArrivalText() {
		return arrivalText;
	}

	public void setArrivalText(String arrivalText) {
		this.arrivalText = arrivalText;
	}

	public String getArrivalTextDescValue() {
		return arrivalTextDescValue;
	}

	public void setArrivalTextDescValue(String arrivalTextDescValue) {
		this.arrivalTextDescValue = arrivalTextDescValue;
	}

	public String getShareTextTitle() {
		return shareTextTitle;
	}

	public void setShareTextTitle(String shareTextTitle) {
		this.shareTextTitle = shareTextTitle;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLogoImageURL() {
		return logoImageURL;
	}

	public void setLogoImageURL(String logoImageURL) {
		this.logoImageURL = logoImageURL;
	}
}
