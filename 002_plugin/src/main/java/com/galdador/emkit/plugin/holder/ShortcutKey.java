/*
 * Bean for one shortcut key: id, action id, url, status id and subsid. Numeric fields default to 0
 * and url to "", and the setters store values unchecked.
 */
package com.galdador.emkit.plugin.holder;

/**
 * Contains id,actionid
 *
 */
public class ShortcutKey 
{
	private int id=0;
	private int actionid=0;
	private String url="";
	private int statusid=0;
	private int subsid=0;
	public int getActionid() {
		return actionid;
	}
	public int getId() {
		return id;
	}
	public int getStatusid() {
		return statusid;
	}
	public int getSubsid() {
		return subsid;
	}
	public String getUrl() {
		return url;
	}
	public void setActionid(int actionid) {
		this.actionid = actionid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setStatusid(int statusid) {
		this.statusid = statusid;
	}
	public void setSubsid(int subsid) {
		this.subsid = subsid;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
