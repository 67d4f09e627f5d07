package com.galdador.emkit.main;

/**
 * One analytics state or event of a card, handed to the host through InternalLogEventNotifier.
 */
public class OmnitureLog {
	private String siteName;
	private String siteSection;
	private String siteSubsection;
	private String pageName;
	private String pageType;
	private String eventPageView;
	private String eventsCheckIn;
	private String eventshare;
	private String fanpassLogin;
	private String synchUserid;
	private String linkName;
	private String linkType;
	private String linkModule;

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteSection() {
		return siteSection;
	}

	public void setSiteSection(String siteSection) {
		this.siteSection = siteSection;
	}

	public String getSiteSubsection() {
		return siteSubsection;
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

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getEventPageView() {
		return eventPageView;
	}

	public void setEventPageView(String eventPageView) {
		this.eventPageView = eventPageView;
	}

	public String getEventsCheckIn() {
		return eventsCheckIn;
	}

	public void setEventsCheckIn(String eventsCheckIn) {
		this.eventsCheckIn = eventsCheckIn;
	}

	public String getEventshare() {
		return eventshare;
	}

	public void setEventshare(String eventshare) {
		this.eventshare = eventshare;
	}

	public String getFanpassLogin() {
		return fanpassLogin;
	}

	public void setFanpassLogin(String fanpassLogin) {
		this.fanpassLogin = fanpassLogin;
	}

	public String getSynchUserid() {
		return synchUserid;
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
