/*
 * Holds the parsed description of one screen: ints and strings for its ids, titles, style
 * references and flags, two image tables and a string table, and arrays of WidgetHolder, KeyHolder
 * and SwipeHolder entries. Nearly every member is a getter or setter that stores or returns the
 * field reference itself, so tables and arrays handed out are shared with this holder. The widget
 * array is sized by insalizeScreenItems and its slots are filled by callers afterwards. noofitems
 * is a separate field that neither that method nor the array length keeps in step.
 */
package com.galdador.emkit.plugin.holder;

import android.graphics.drawable.Drawable;

import java.util.Hashtable;

/**
 * To hold the property of the screen.
 * 
 */
public class ScreenHolder 
{
	/**
	 * Set only through setNoofitems; nothing here ties it to widgetHolder.length.
	 */
	private int noofitems=0;

	/**
	 * title, stitle and vno start as null, unlike most string fields here, which start as "".
	 * Readers must handle null until the setters run.
	 */
	private String title=null;

	private String stitle=null;

	private String vno=null;

	private int screenid=0;

	private int curr_action_id=0;

	private int stylesheet=0;

	/**
	 * Kept apart from pageAdapterId and pageAdapterSubId. Each has its own accessor pair, and
	 * setting one leaves the others unchanged.
	 */
	private int pgAdapter=0;

	private int initialfocus=0;

	private int t9=0;

	private int validation=0;

	private int grpValidation=0;

	private String sessionid="";

	private String onload="";
	
	/**
	 * Starts null, while onload starts as "".
	 */
	private String onPageload;

	private String property="";

	/**
	 * A raw Hashtable with no key or value types. The Drawable-typed resImageData below is reached
	 * through getResourceData and setResourceData, not through getImageData.
	 */
	private Hashtable imageData=null;

	private Hashtable<String,Drawable> resImageData=null;
	private Hashtable strData=null;

	/**
	 * Public, so code can replace these arrays directly without setWidgetHolder or setKeyHolder.
	 * Both routes write the same field.
	 */
	public WidgetHolder[] widgetHolder=null;
	public KeyHolder[] keyHolder=null;

	private int maxtag=0;

	private int ticker=0;

	/**
	 * A String defaulting to "0", not an int like the other flags.
	 */
	private String clrscr="0";

	private int adBanner=0;

	private int overlaywin=0;

	private int dynamicposition=0;

	private int lStylesheet=0;

	private int lDynamicposition=0;

	private int erridref=0;

	private int animscr=0;

	private String noactionProps="";

	private String pageTimer="";
	
	private int timeOut=0;
	
	private int timerItem=0;
	
	private int switch_subsid=0;
	
	/**
	 * Has no getter or setter; it is read and written only as this public field, and it stays null
	 * until assigned.
	 */
	public SwipeHolder[] swipeHolder;
	
	/**
	 * This field, itemUpdateId, pageAdapterId, pageAdapterSubId and pgscroll have no initializer,
	 * so they start at Java's default of 0.
	 */
	private int poiDetails;
	
	private int downloadScr=0;
	
	private int swipeScr=0;

	
	/**
	 * Starts null, like title.
	 */
	private String cacheRemove=null;
	
	private WidgetProperties wp=null;
	
	private String bookmark="";
	
	private int itemUpdateId;
	
	 private int pageAdapterId;
	
	 private int pageAdapterSubId;
	 
	 private String list="";
	 
	 private int pgscroll;
	 
	 
	 
	 
	public int getPoiDetails() {
		return poiDetails;
	}

	public void setPoiDetails(int poiDetails) {
		this.poiDetails = poiDetails;
	}

	public int getAdBanner() {
		return adBanner;
	}

	public int getAnimscr() {
		return animscr;
	}

	public String getClrscr() {
		return clrscr;
	}

	public int getCurr_action_id() {
		return curr_action_id;
	}

	public int getDownloadScr() {
		return downloadScr;
	}

	public int getDynamicposition() {
		return dynamicposition;
	}

	public int getErridref() {
		return erridref;
	}

	public int getGrpValidation() {
		return grpValidation;
	}

	public Hashtable getImageData() {
		return imageData;
	}

	public int getInitialfocus() {
		return initialfocus;
	}

	public KeyHolder[] getKeyHolder() {
		return keyHolder;
	}

	public int getLDynamicposition() {
		return lDynamicposition;
	}

	public int getLStylesheet() {
		return lStylesheet;
	}

	public int getMaxtag() {
		return maxtag;
	}

	public String getNoactionProps() {
		return noactionProps;
	}

	public int getNoofitems() {
		return noofitems;
	}

	public String getOnload() {
		return onload;
	}

	public String getOnPageload() {
		return onPageload;
	}

	public int getOverlaywin() {
		return overlaywin;
	}

	public String getPageTimer() {
		return pageTimer;
	}

	public String getProperty() {
		return property;
	}

	public int getScreenid() {
		return screenid;
	}

	/**
	 * Creates a new, empty WidgetHolder on every call and does not store it in widgetHolder, so
	 * the caller must place it in the array itself.
	 */
	public WidgetHolder getScreenInstance() {
		return new WidgetHolder();
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getStitle() {
		return stitle;
	}

	public Hashtable getStrData() {
		return strData;
	}

	public int getStylesheet() {
		return stylesheet;
	}

	public int getSwipeScr() {
		return swipeScr;
	}

	public int getSwitch_subsid() {
		return switch_subsid;
	}

	public int getT9() {
		return t9;
	}

	public int getTicker() {
		return ticker;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public int getTimerItem() {
		return timerItem;
	}

	public String getTitle() {
		return title;
	}

	public int getValidation() {
		return validation;
	}

	public String getVno() {
		return vno;
	}

	/**
	 * Get the widget holder.
	 * @return the widget holders of the screen
	 */
	public WidgetHolder[] getWidgetHolder() {
		// Returns the array itself, so writes into its slots change this screen's widgets. It is
		// null before insalizeScreenItems or setWidgetHolder runs.
		return widgetHolder;
	}

	public WidgetProperties getWp() {
		return wp;
	}

	/**
	 * This will allocate the memory for the holding the parsed data.
	 * @param noofItems number of widget holders to allocate
	 */
	public void insalizeScreenItems(int noofItems)
	{
		// Every slot starts null. A second call swaps in a fresh array and drops the earlier
		// holders, a negative count throws NegativeArraySizeException, and noofitems is left
		// unchanged.
		widgetHolder=new WidgetHolder[noofItems];
	}

	public boolean isSwipeScreen() {
		// Only the exact value 1 counts; 0, 2 or -1 all return false.
		return swipeScr==1;
	}

	public void setAdBanner(int adBanner) {
		this.adBanner = adBanner;
	}

	public void setAnimscr(int animscr) {
		this.animscr = animscr;
	}

	public void setClrscr(String clrscr) {
		this.clrscr = clrscr;
	}

	public void setCurr_action_id(int currActionId) {
		curr_action_id = currActionId;
	}

	public void setDownloadScr(int downloadScr) {
		this.downloadScr = downloadScr;
	}

	public void setDynamicposition(int dynamicposition) {
		this.dynamicposition = dynamicposition;
	}

	public void setErridref(int erridref) {
		this.erridref = erridref;
	}

	public void setGrpValidation(int grpValidation) {
		this.grpValidation = grpValidation;
	}

	public void setImageData(Hashtable imageData) {
		this.imageData = imageData;
	}

	public void setInitialfocus(int initialfocus) {
		this.initialfocus = initialfocus;
	}

	public void setKeyHolder(KeyHolder[] keyHolder) {
		this.keyHolder = keyHolder;
	}

	/**
	 * The parameter name lacks the l prefix, but the value goes into lDynamicposition, not
	 * dynamicposition.
	 */
	public void setLDynamicposition(int dynamicposition) {
		lDynamicposition = dynamicposition;
	}

	/**
	 * Writes lStylesheet, leaving the stylesheet field untouched.
	 */
	public void setLStylesheet(int stylesheet) {
		lStylesheet = stylesheet;
	}

	public void setMaxtag(int maxtag) {
		this.maxtag = maxtag;
	}

	public void setNoactionProps(String noactionProps) {
		this.noactionProps = noactionProps;
	}

	public void setNoofitems(int noofitems) {
		this.noofitems = noofitems;
	}

	public void setOnload(String onload) {
		this.onload = onload;
	}

	public void setOnPageload(String onPageload) {
		this.onPageload = onPageload;
	}

	public void setOverlaywin(int overlaywin) {
		this.overlaywin = overlaywin;
	}

	public void setPageTimer(String pageTimer) {
		this.pageTimer = pageTimer;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setScreenid(int screenid) {
		this.screenid = screenid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public void setStrData(Hashtable strData) {
		this.strData = strData;
	}

	public void setStylesheet(int stylesheet) {
		this.stylesheet = stylesheet;
	}

	public void setSwipeScr(int swipeScr) {
		this.swipeScr = swipeScr;
	}

	public void setSwitch_subsid(int switchSubsid) {
		switch_subsid = switchSubsid;
	}

	public void setT9(int t9) {
		this.t9 = t9;
	}

	public void setTicker(int ticker) {
		this.ticker = ticker;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setTimerItem(int timerItem) {
		this.timerItem = timerItem;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValidation(int validation) {
		this.validation = validation;
	}

	public void setVno(String vno) {
		this.vno = vno;
	}

	public int getPgAdapter() {
		return pgAdapter;
	}

	public void setPgAdapter(int pgAdapter) {
		this.pgAdapter = pgAdapter;
	}

	public String getCacheRemove() {
		return cacheRemove;
	}

	public void setCacheRemove(String cacheRemove) {
		this.cacheRemove = cacheRemove;
	}

	public void setWidgetHolder(WidgetHolder[] widgetHolder) {
		this.widgetHolder = widgetHolder;
	}
	
	public void setWp(WidgetProperties wp) {
		this.wp = wp;
	}

	/**
	 * Returns resImageData, the Drawable table, which is separate from the untyped imageData
	 * table.
	 */
	public Hashtable<String, Drawable> getResourceData() {
		return resImageData;
	}

	/**
	 * Despite the parameter name, this stores into resImageData and leaves imageData untouched.
	 */
	public void setResourceData(Hashtable<String, Drawable> imageData) {
		this.resImageData = imageData;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public int getItemUpdateId() {
		return itemUpdateId;
	}

	public void setItemUpdateId(int itemUpdateId) {
		this.itemUpdateId = itemUpdateId;
	}

	public int getPageAdapterId() {
		return pageAdapterId;
	}

	public void setPageAdapterId(int pageAdapterId) {
		this.pageAdapterId = pageAdapterId;
	}

	public int getPageAdapterSubId() {
		return pageAdapterSubId;
	}

	public void setPageAdapterSubId(int pageAdapterSubId) {
		this.pageAdapterSubId = pageAdapterSubId;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public int getPgscroll() {
		return pgscroll;
	}

	public void setPgscroll(int pgscroll) {
		this.pgscroll = pgscroll;
	}
	
	
	
}
