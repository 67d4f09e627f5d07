/*
 * Data bean for one item inside a cell: display fields such as name, icon and file name, an action
 * with url, gcdurl and other info, and status, layout and server ids. Accessors only store and
 * return values.
 */
package com.galdador.emkit.plugin.holder;

public class CellItemHolder{
	
	public int getSubsid() {
		return subsid;
	}

	public void setSubsid(int subsid) {
		this.subsid = subsid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getAction_id() {
		return action_id;
	}

	public void setAction_id(int actionId) {
		this.action_id = actionId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}

	public int getStatus_id() {
		return status_id;
	}

	public void setStatus_id(int statusId) {
		this.status_id = statusId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * enable is a string that defaults to "1", so a fresh item returns "1" rather than an empty
	 * string.
	 */
	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getGcdurl() {
		return gcdurl;
	}

	public void setGcdurl(String gcdurl) {
		this.gcdurl = gcdurl;
	}

	private int id				=0;
	private String icon			="";
	private int action_id		=0;
	private String url			="";
	private String gcdurl		="";
	private String columnName	="";
	private String otherinfo	="";
	private int status_id		=0;
	private String name			="";
	private String enable		="1";	
	/**
	 * subsid is an int here, while CellHolder stores its subsid as a string.
	 */
	private int subsid			=0;	
	/**
	 * cols starts at -1, while the other initialized int fields start at 0.
	 */
	private int cols			=-1;	
	/**
	 * status and status_id are separate fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private int status			=0;		
	private int showLast		=0;
	/**
	 * erridref is a string here, while LocalHolder keeps it as an int.
	 */
	private String erridref="";
	/**
	 * mediaProp has no initializer and is reached through getMedia and setMedia, so it stays null
	 * until set.
	 */
	private String mediaProp;
	private int slideView;
	private String fileName="";
	private int serverId=0;


	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	public String getMedia() {
		return mediaProp;
	}

	public void setMedia(String mediaProp) {
		this.mediaProp = mediaProp;
	}
	public int getSlideView() {
		return slideView;
	}

	public void setSlideView(int slideView) {
		this.slideView = slideView;
	}
	public String getErridref() {
		return erridref;
	}

	public void setErridref(String erridref) {
		this.erridref = erridref;
	}
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}
	
	public int getShowLast() {
		return showLast;
	}

	public void setShowLast(int showLast) {
		this.showLast = showLast;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}//End  CellItemHolder
