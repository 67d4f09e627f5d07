/*
 * Mutable holder of thirteen analytics strings, filled through setters and handed whole to the
 * host's InternalLogEventNotifier. Only pageName and the three link fields have getters; the other
 * nine can be set but not read back through this class. Each field stays null until it is set, and
 * no setter checks or trims its value.
 */
package com.galdador.emkit.main;

/**
 * One analytics state or event of a card, handed to the host through InternalLogEventNotifier.
 */
public class OmnitureLog {
	/**
	 * siteName, siteSection and siteSubsection are write-only here, like pageType and the event
	 * fields.
	 */
	private String siteName;
	private String siteSection;
	private String siteSubsection;
	private String pageName;
	private String pageType;
	/**
	 * The event fields are plain strings; this class gives their values no meaning and sets no
	 * default.
	 */
	private String eventPageView;
	private String eventsCheckIn;
	private String eventshare;
	private String fanpassLogin;
	private String synchUserid;
	private String linkName;
	private String linkType;
	private String linkModule;

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSiteSection(String siteSection) {
		this.siteSection = siteSection;
	}

	public void setSiteSubsection(String siteSubsection) {
		this.siteSubsection = siteSubsection;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public void setEventPageView(String eventPageView) {
		this.eventPageView = eventPageView;
	}

	public void setEventsCheckIn(String eventsCheckIn) {
		this.eventsCheckIn = eventsCheckIn;
	}

	public void setEventshare(String eventshare) {
		this.eventshare = eventshare;
	}

	public void setFanpassLogin(String fanpassLogin) {
		this.fanpassLogin = fanpassLogin;
	}

	public void setSynchUserid(String synchUserid) {
		this.synchUserid = synchUserid;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkModule() {
		return linkModule;
	}

	public void setLinkModule(String linkModule) {
		this.linkModule = linkModule;
	}
}
