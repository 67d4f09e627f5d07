/*
 * Data bean for one local entry: id, title, icon, status icon, an action with url, gcdurl and
 * other info, and status, subsid and erridref numbers. Accessors only store and return values.
 */
package com.galdador.emkit.plugin.holder;

public class LocalHolder{


	private int id							=0;
	private int action_id					=0;
	private String icon						="";
	private String url						="";
	private String gcdurl					="";
	private String otherinfo				="";
	private int status_id					=0;
	private int subsid						=0;

	/**
	 * erridref is an int here, unlike the string used by CellItemHolder, so setErridref accepts
	 * only numbers.
	 */
	private int erridref					=0;
	/**
	 * status and status_id are independent fields, and each has its own getter and setter.
	 */
	private int status						=0;
	public int getAction_id() {
		return action_id;
	}
	public int getErridref() {
		return erridref;
	}
	public String getGcdurl() {
		return gcdurl;
	}
	public String getIcon() {
		return icon;
	}
	public int getId() {
		return id;
	}
	public String getOtherinfo() {
		return otherinfo;
	}
	public int getStatus() {
		return status;
	}
	public String getStatus_icon() {
		return status_icon;
	}
	public int getStatus_id() {
		return status_id;
	}
	public int getSubsid() {
		return subsid;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setAction_id(int action_id) {
		this.action_id = action_id;
	}
	public void setErridref(int erridref) {
		this.erridref = erridref;
	}
	public void setGcdurl(String gcdurl) {
		this.gcdurl = gcdurl;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatus_icon(String status_icon) {
		this.status_icon = status_icon;
	}
	public void setStatus_id(int status_id) {
		this.status_id = status_id;
	}
	public void setSubsid(int subsid) {
		this.subsid = subsid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * title and status_icon are declared after the accessors, but they still start as empty
	 * strings with the other fields when an instance is created.
	 */
	private String title=""; 
	private String status_icon		="";			

	
}//End  LocalHolder
