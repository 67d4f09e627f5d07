/*
 * Data bean for one cell: a category, its CellItemHolder array, ids, a status, a gradient colour,
 * and two parallel action sets, one plain (action id, url, subsid, other info) and one with the Lp
 * prefix. Getters and setters only store and return values; no method checks or derives anything.
 */
package com.galdador.emkit.plugin.holder;

public class  CellHolder{
	
	private String category="";
	/**
	 * Public and null until assigned; nothing keeps its length in step with noofItems.
	 */
	public CellItemHolder cellItemHolder[]=null;

	private int gcellId=0;
	private String subsid="";
	private int actionId=0;
	private String url="";
	private String otherinfo="";
	/**
	 * The Lp-prefixed fields mirror actionId, url, subsid and otherinfo as a second, separate set,
	 * and setting one set never touches the other.
	 */
	private int LpActionid=0;
	private String Lpurl="";
	private String Lpsubsid="";
	private String Lpotherinfo="";
	private String did="";
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Unlike the other strings, hide has no initializer, so getHide returns null until setHide is
	 * called.
	 */
	private String hide;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCellType() {
		return cellType;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public int getNoofItems() {
		return noofItems;
	}

	public void setNoofItems(int noofItems) {
		this.noofItems = noofItems;
	}
	private int id					=0;
	private int cellType			=0;
	private int noofItems			=0;
	private int queryId=0;
	private int status			=0;
	/**
	 * The gradient colour is kept as a string and defaults to "0", not to the empty string.
	 */
	private String gradientColor	="0";	
	
	
	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}

	public int getQueryId() {
		return queryId;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public void setGradientColor(String gradient_color) {
		this.gradientColor = gradient_color;
	}

	public String getGradientColor() {
		return gradientColor;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	/**
	 * getAction_id and setAction_id read and write the actionId field.
	 */
	public void setAction_id(int action_id) {
		this.actionId = action_id;
	}

	public int getAction_id() {
		return actionId;
	}

	public void setLpurl(String lpurl) {
		this.Lpurl = lpurl;
	}

	public String getLpurl() {
		return Lpurl;
	}

	public void setLpotherinfo(String lpotherinfo) {
		this.Lpotherinfo = lpotherinfo;
	}

	public String getLpotherinfo() {
		return Lpotherinfo;
	}

	public void setLp_actionid(int lp_actionid) {
		this.LpActionid = lp_actionid;
	}

	public int getLp_actionid() {
		return LpActionid;
	}

	
	public void setLpsubsid(String lpsubsid) {
		this.Lpsubsid = lpsubsid;
	}

	public String getLpsubsid() {
		return Lpsubsid;
	}

	public void setGcellId(int gcell_id) {
		this.gcellId = gcell_id;
	}

	public int getGcellId() {
		return gcellId;
	}

	public void setSubsid(String subsid) {
		this.subsid = subsid;
	}

	public String getSubsid() {
		return subsid;
	}
}//End  CellHolder
