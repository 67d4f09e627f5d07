/*
 * Carries the attributes of one widget or menu item as plain fields, almost all read and written
 * through a getter and setter that do no checks or conversion, so what a caller stores comes back
 * unchanged. A holder can contain child holders in menuHolder and cells in cellHolder, and may
 * keep a reference to an Android View and to two WidgetProperties objects. clone makes a shallow
 * copy, so those arrays, the view and the properties objects stay shared between the copy and the
 * original.
 */
package com.galdador.emkit.plugin.holder;

import android.view.View;

/**
 * Implementing Cloneable is what lets the super.clone call below succeed instead of throwing
 * CloneNotSupportedException.
 */
public class WidgetHolder implements Cloneable{
	private int item_id=0;
	private int dynamicMenu;
	private View gridItemView = null;
	private int queryId=0;
	private int noofitems=0;
	/**
	 * The cols_ fields (noofitems, subsid, action_id, status_id, transition, initialfocus) are
	 * stored apart from their unprefixed namesakes; setting one leaves the other untouched.
	 */
	private int cols_noofitems=0;
	private String type="";
	/**
	 * properties, advproperties, advTextProperties, icon and animprop each have an l-prefixed
	 * counterpart further down, and wp has lwp; the two sets are independent fields.
	 */
	private String properties = "";
	private String advproperties="";
	private String advTextProperties="";
	private String color = "";
	private String svno = "";
	/**
	 * subsid here and subsID below are different fields, an int and a String, whose getters differ
	 * only in letter case.
	 */
	private int subsid = 0;
	private int toggleid=0;
	private int cols_subsid=0;
	private String name = "";
	private String popidref="";
	private int field_id=0;
	private String icon="";
	private int action_id=0;
	private int cols_action_id=0;
	private int status_id=0;
	private int cols_status_id=0;
	/**
	 * property and properties are separate fields; property starts null while properties starts
	 * empty.
	 */
	private String property;
	private WidgetProperties wp = null;
	private String erridref = "";
	/**
	 * cols defaults to -1, unlike the other int fields, which default to 0.
	 */
	private int cols = -1;
	/**
	 * menuHolder and cellHolder are public, so callers can read or replace them directly;
	 * cellHolder has no getter or setter at all.
	 */
	public WidgetHolder[] menuHolder = null;
	public CellHolder[] cellHolder=null;
	private String url="";
	private String src="";
	private String tag="";
	private String did="";
	private int slideView;
	/**
	 * lazyIcon, tip, property and group start null, unlike most String fields, which start empty,
	 * so code reading them has to allow for null.
	 */
	private String lazyIcon;
	private String tip = null;
	private int selectedIndex=0;
	private String otherinfo="";
	private String adid="";
	private String gcdurl="";
	private String lProperties = "";
	private String lAdvproperties = "";
	private String lAdvTextProperties = "";
	private String lIcon="";
	private WidgetProperties lwp = null;
	/**
	 * enable starts as "1" and hide as "0"; both are kept as Strings, not booleans.
	 */
	private String enable="1";
	private int maxfav=0;
	private int serverId=0;
	private int maxSelected=0;
	private String fileName="";
	private String subsID="";
	
	private String media="";
	private String sound="";
	private int transition=0;
	private int cols_transition=0;
	private String animprop="";
	private String lanimprop="";
	
	private String hide="0";
	private String template="";
	private String layout="";
	private String maxtag = "";
	private String group=null;
	private String title="";
	private int gps_id=0;
	private String silenturl="";
	private int celltype=0;
	private int subHeader=0;
	
	private String imgCrop ="";
	private int status=0;
	private String initialfocus="";
	private String cols_initialfocus="";
	private String refParams="";
	private String logdata="";
	private String log="";
	private String logname="";
	private String a1properties ="";
	private int txtFillOnSwipe=0;
	private String bookmarkUrl="";
	/**
	 * gradientcolor is read and written through getGradient and setGradient, whose names don't
	 * match the field.
	 */
	private String gradientcolor="";
	/**
	 * nm and name are separate fields; setting one doesn't change the other.
	 */
	private String nm="";
	private String align="";
	/**
	 * lazyloadingImage is a separate field from lazyIcon and icon.
	 */
	private  String lazyloadingImage = "";
	
	
	public String getLazyloadingImage() {
		return lazyloadingImage;
	}
	public void setLazyloadingImage(String lazyloadingImage) {
		this.lazyloadingImage = lazyloadingImage;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
         return super.clone( );
    }
 
	public String getA1properties() {
		return a1properties;
	}

	
	public int getAction_id() {
		return action_id;
	}
	
	public String getAdid() {
		return adid;
	}
	public String getAdvproperties() {
		return advproperties;
	}
	
	
	
	
	public String getAdvTextProperties() {
		return advTextProperties;
	}
	public String getAnimprop() {
		return animprop;
	}
	public int getCelltype() {
		return celltype;
	}
	
	public String getColor() {
		return color;
	}
	public int getCols() {
		return cols;
	}
	public int getCols_action_id() {
		return cols_action_id;
	}
	public int getCols_status_id() {
		return cols_status_id;
	}
	public int getCols_subsid() {
		return cols_subsid;
	}
	public int getCols_transition() {
		return cols_transition;
	}
	public String getDid() {
		return did;
	}
	public int getDynamicMenu() {
		return dynamicMenu;
	}
	public String getEnable() {
		return enable;
	}
	public String getErridref() {
		return erridref;
	}
	public int getField_id() {
		return field_id;
	}
	public String getFileName() {
		return fileName;
	}
	public String getGcdurl() {
		return gcdurl;
	}
	public int getGps_id() {
		return gps_id;
	}
	public View getGridItemView() {
		return gridItemView;
	}
	public String getGroup() {
		return group;
	}
	public String getHide() {
		return hide;
	}
	
	public String getIcon() {
		return icon;
	}
	public String getImgCrop() {
		return imgCrop;
	}
	public String getInitialfocus() {
		return initialfocus;
	}
	public int getItem_id() {
		return item_id;
	}
	public String getLAdvproperties() {
		return lAdvproperties;
	}
	
	/**
	 * The lowercase l in getlAdvTextProperties and setlAdvTextProperties differs from
	 * getLAdvproperties, so callers must use the exact spelling.
	 */
	public String getlAdvTextProperties() {
		return lAdvTextProperties;
	}
	public String getLanimprop() {
		return lanimprop;
	}
	
	public String getLayout() {
		return layout;
	}
	public String getLazyIcon() {
		return lazyIcon;
	}
	
	public String getLIcon() {
		return lIcon;
	}
	public String getLog() {
		return log;
	}
	public String getLogdata() {
		return logdata;
	}
	public String getLogname() {
		return logname;
	}
	public String getLProperties() {
		return lProperties;
	}
	public WidgetProperties getLwp() {
		return lwp;
	}
	public int getMaxfav() {
		return maxfav;
	}
	public String getMaxtag() {
		return maxtag;
	}
	public String getMedia() {
		return media;
	}
	/**
	 * Returns the array itself, not a copy, so changes to its elements are seen by this holder.
	 */
	public WidgetHolder[] getMenuHolder() {
		return menuHolder;
	}
	public String getName() {
		return name;
	}
	public int getNoofitems() {
		return noofitems;
	}
	public String getOtherinfo() {
		return otherinfo;
	}
	public String getPopidref() {
		return popidref;
	}
	public String getProperties() {
		return properties;
	}
	public String getProperty() {
		return property;
	}
	public int getQueryId() {
		return queryId;
	}
	public String getRefParams() {
		return refParams;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public String getSilenturl() {
		return silenturl;
	}
	public int getSlideView() {
		return slideView;
	}
	public String getSound() {
		return sound;
	}
	public String getSrc() {
		return src;
	}
	public int getStatus() {
		return status;
	}
	public int getStatus_id() {
		return status_id;
	}
	public int getSubHeader() {
		return subHeader;
	}
	public int getSubsid() {
		return subsid;
	}
	/**
	 * Returns the String subsID, not the int subsid returned by getSubsid.
	 */
	public String getSubsID() {
		return subsID;
	}
	public String getSvno() {
		return svno;
	}
	public String getTag() {
		return tag;
	}
	public String getTemplate() {
		return template;
	}
	public String getTip() {
		return tip;
	}
	public String getTitle() {
		return title;
	}
	public int getToggleid() {
		return toggleid;
	}
	public int getTransition() {
		return transition;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getGradient(){
		return gradientcolor;
	}
	public WidgetProperties getWp() {
		return wp;
	}
	/**
	 * Writes a1properties, not properties, despite the parameter name.
	 */
	public void setA1properties(String properties) {
		this.a1properties = properties;
	}
	public void setAction_id(int action_id) {
		this.action_id = action_id;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public void setAdvproperties(String advproperties) {
		this.advproperties = advproperties;
	}
	
	
	
	public void setAdvTextProperties(String advTextProperties) {
		this.advTextProperties = advTextProperties;
	}
	public void setAnimprop(String animprop) {
		this.animprop = animprop;
	}
	public void setCelltype(int celltype) {
		this.celltype = celltype;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCols(int cols) {
		this.cols = cols;
	}
	public void setCols_action_id(int cols_action_id) {
		this.cols_action_id = cols_action_id;
	}
	public void setCols_status_id(int cols_status_id) {
		this.cols_status_id = cols_status_id;
	}
	public void setCols_subsid(int cols_subsid) {
		this.cols_subsid = cols_subsid;
	}
	public void setCols_transition(int cols_transition) {
		this.cols_transition = cols_transition;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setDynamicMenu(int dynamicMenu) {
		this.dynamicMenu = dynamicMenu;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
	public void setErridref(String erridref) {
		this.erridref = erridref;
	}
	public void setField_id(int field_id) {
		this.field_id = field_id;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setGcdurl(String gcdurl) {
		this.gcdurl = gcdurl;
	}
	public void setGps_id(int gps_id) {
		this.gps_id = gps_id;
	}
	/**
	 * Keeps a reference to the View, so the holder stays tied to that view until this is called
	 * again.
	 */
	public void setGridItemView(View gridItemView) {
		this.gridItemView = gridItemView;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setHide(String hide) {
		this.hide = hide;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setImgCrop(String imgCrop) {
		this.imgCrop = imgCrop;
	}
	public void setInitialfocus(String initialfocus) {
		this.initialfocus = initialfocus;
	}
	
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	/**
	 * The parameter is named advproperties, but only lAdvproperties is set.
	 */
	public void setLAdvproperties(String advproperties) {
		lAdvproperties = advproperties;
	}
	
	public void setlAdvTextProperties(String lAdvTextProperties) {
		this.lAdvTextProperties = lAdvTextProperties;
	}
	public void setLanimprop(String lanimprop) {
		this.lanimprop = lanimprop;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	public void setLazyIcon(String imgIcon) {
		this.lazyIcon = imgIcon;
	}
	
	/**
	 * Sets lIcon only; icon is untouched.
	 */
	public void setLIcon(String icon) {
		lIcon = icon;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public void setLogdata(String logdata) {
		this.logdata = logdata;
	}
	public void setLogname(String logname) {
		this.logname = logname;
	}
	/**
	 * Sets lProperties; the unprefixed properties field is left alone despite the parameter name.
	 */
	public void setLProperties(String properties) {
		lProperties = properties;
	}
	public void setLwp(WidgetProperties lwp) {
		this.lwp = lwp;
	}
	public void setMaxfav(int maxfav) {
		this.maxfav = maxfav;
	}
	public void setMaxtag(String maxtag) {
		this.maxtag = maxtag;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	/**
	 * Stores the caller's array reference, so later changes the caller makes to that array show up
	 * here.
	 */
	public void setMenuHolder(WidgetHolder[] menuHolder) {
		this.menuHolder = menuHolder;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNoofitems(int noofitems) {
		this.noofitems = noofitems;
	}
	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}
	public void setPopidref(String popidref) {
		this.popidref = popidref;
	}
	/**
	 * Stores the string as given; nothing here splits or parses it.
	 */
	public void setProperties(String properties) {
		this.properties = properties;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}
	public void setRefParams(String refParams) {
		this.refParams = refParams;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	public void setSilenturl(String silenturl) {
		this.silenturl = silenturl;
	}
	public void setSlideView(int slideView) {
		this.slideView = slideView;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatus_id(int status_id) {
		this.status_id = status_id;
	}
	public void setSubHeader(int subHeader) {
		this.subHeader = subHeader;
	}
	public void setSubsid(int subsid) {
		this.subsid = subsid;
	}
	public void setSubsID(String subsID) {
		this.subsID = subsID;
	}
	public void setSvno(String svno) {
		this.svno = svno;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setToggleid(int toggleid) {
		this.toggleid = toggleid;
	}
	public void setTransition(int transition) {
		this.transition = transition;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWp(WidgetProperties wp) {
		this.wp = wp;
	}
	
	
	/**
	 * The accessors from here on, for txtFillOnSwipe, serverId, maxSelected, cols_noofitems,
	 * cols_initialfocus, bookmarkUrl, gradientcolor, nm and align, work the same way as those
	 * above.
	 */
	public int getTxtFillOnSwipe() {
		return txtFillOnSwipe;
	}
	public void setTxtFillOnSwipe(int txtFillOnSwipe) {
		this.txtFillOnSwipe = txtFillOnSwipe;
	}
	public int getServerId() {
		return serverId;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public int getMaxSelected() {
		return maxSelected;
	}
	public void setMaxSelected(int maxSelected) {
		this.maxSelected = maxSelected;
	}
	public int getCols_noofitems() {
		return cols_noofitems;
	}
	public void setCols_noofitems(int cols_noofitems) {
		this.cols_noofitems = cols_noofitems;
	}
	public String getCols_initialfocus() {
		return cols_initialfocus;
	}
	public void setCols_initialfocus(String cols_initialfocus) {
		this.cols_initialfocus = cols_initialfocus;
	}
	public String getBookmarkUrl() {
		return bookmarkUrl;
	}
	public void setBookmarkUrl(String bookmarkUrl) {
		this.bookmarkUrl = bookmarkUrl;
	}
	/**
	 * Writes gradientcolor, the field getGradient returns.
	 */
	public void setGradient(String gradient){
		this.gradientcolor=gradient;
	}
	public String getNm() {
		return nm;
	}
	public void setNm(String nm) {
		this.nm = nm;
	}
	/**
	 * align starts empty and is returned as stored; no value is checked against a set of
	 * alignments.
	 */
	public  String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
}
