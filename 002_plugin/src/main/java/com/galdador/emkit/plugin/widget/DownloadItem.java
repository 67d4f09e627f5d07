/*
 * Holds the data of one grid menu cell. The widget holders, category and optional app are fixed at
 * construction, while the cell and long-press settings are filled in afterwards through plain
 * setters.
 */
package com.galdador.emkit.plugin.widget;

import com.galdador.emkit.plugin.holder.WidgetHolder;

/**
 * One row of a dynamic grid menu: the widgets of its cell, the category it came from, the app it
 * stands for (if any), and the actions of the cell and of a long press.
 */
public class DownloadItem {
	/**
	 * The widgets that make up the cell. The constructors keep the given array itself, not a copy.
	 */
	public final WidgetHolder[] holders;
	public final String category;
	/**
	 * Null when the item was built with the two-argument constructor.
	 */
	public final ApplicationDetails applicationDetails;
	/**
	 * Settings for a plain tap on the cell. The int fields read 0 and the strings null until they
	 * are set.
	 */
	private int gcellid;
	private String gradientColor;
	private int cellActionId;
	private String subsid;
	private String cellOtherinfo;
	private String cellUrl;
	/**
	 * The same settings for a long press, named with the lp prefix.
	 */
	private int lpActionid;
	private String lpotherinfo;
	private String lpsubsid;
	private String lpurl;

	public DownloadItem(WidgetHolder[] holders, String category) {
		this(holders, category, null);
	}

	public DownloadItem(WidgetHolder[] holders, String category, ApplicationDetails applicationDetails) {
		this.holders = holders;
		this.category = category;
		this.applicationDetails = applicationDetails;
	}

	public int getGcellid() {
		return gcellid;
	}

	public String getGradientColor() {
		return gradientColor;
	}

	public int getCellActionId() {
		return cellActionId;
	}

	public String getSubsid() {
		return subsid;
	}

	public String getCellUrl() {
		return cellUrl;
	}

	public String getLpotherinfo() {
		return lpotherinfo;
	}

	public String getLpsubsid() {
		return lpsubsid;
	}

	public String getLpurl() {
		return lpurl;
	}

	/**
	 * The getter is spelled getLpActionId while its setter is setLpActionid, and getCellOtherInfo
	 * and setCellOtherinfo differ in the same way.
	 */
	public int getLpActionId() {
		return lpActionid;
	}

	public String getCellOtherInfo() {
		return cellOtherinfo;
	}

	public void setGcellid(int gcellid) {
		this.gcellid = gcellid;
	}

	public void setGradientColor(String gradientColor) {
		this.gradientColor = gradientColor;
	}

	public void setCellActionId(int cellActionId) {
		this.cellActionId = cellActionId;
	}

	public void setSubsid(String subsid) {
		this.subsid = subsid;
	}

	public void setCellOtherinfo(String cellOtherinfo) {
		this.cellOtherinfo = cellOtherinfo;
	}

	public void setCellUrl(String cellUrl) {
		this.cellUrl = cellUrl;
	}

	public void setLpActionid(int lpActionid) {
		this.lpActionid = lpActionid;
	}

	public void setLpotherinfo(String lpotherinfo) {
		this.lpotherinfo = lpotherinfo;
	}

	public void setLpsubsid(String lpsubsid) {
		this.lpsubsid = lpsubsid;
	}

	public void setLpurl(String lpurl) {
		this.lpurl = lpurl;
	}
}
