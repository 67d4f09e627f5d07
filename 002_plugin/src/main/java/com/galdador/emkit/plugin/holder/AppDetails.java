/*
 * Holds app settings as private fields with plain getters and setters, next to public arrays and
 * holder objects that callers may read or replace directly. Most fields start at 0, an empty
 * string or a fixed default and keep it until a setter runs; distributionName, searchPageUrl, the
 * arrays and the holders start null, and isGpsAlertEnabeled starts false. Setters store what they
 * are given with no range or null check, and array setters keep the caller's array rather than a
 * copy. getStatusBar and getStyleSheet scan sb and st by id.
 */
package com.galdador.emkit.plugin.holder;

public class AppDetails {
	
	/**
	 * String fields given a literal here, such as verno, read back as non-null until a setter is
	 * passed null.
	 */
	private String verno = "";
	private int appbg = 0;
	private int apptext = 0;
	private int titletext = 0;
	private int bkgrd = 0;
	private int menubg = 0;

	private int menuselbg = 0;
	private int menutext = 0;
	private int menuseltext = 0;
	private int menuscroll = 0;
	private int menuscrollfill = 0;
	private int menuframe = 0;

	private int popupbg = 0;
	private int popupselbg = 0;

	private int popuptext = 0;
	private int popupseltext = 0;

	private int popupscroll = 0;
	private int popupscrollfill = 0;
	private int popupframe = 0;

	private int tabselbg = 0;
	private int tabunselbg = 0;
	private int tabseltxt = 0;
	private int tabunseltxt = 0;

	private String domainname = "";
	private int port = 0;
	private String servletpkg = "";
	private String device_name = "";
	private int carrierid = 0;
	private int oldclassid = 0;
	private int language = 0;

	private int scrollwinbg = 0;
	private int scrollwintxt = 0;
	/**
	 * Defaults are four and two '&'-terminated numbers; this class never parses them, and
	 * setPopwincenter and setPopwincorner store any string unchanged.
	 */
	private String popwincenter = "10&40&110&60&";
	private String popwincorner = "50&50&";
	private int popupwinbg = 0;
	private int popupwintxt = 0;
	/**
	 * Held as a String with default "4", not as an int like most flag-style fields here.
	 */
	private String esst_portflag = "4";
	private String star_icon = "";
	private String embosed_icon = "";
	private int localmenus = 0;
	private int footerypos = 0;
	private int dateformat = 0;
	private int t9support = 0;
	private int hdrfont = 0;
	private int popupmax_w = 0;
	private int usetapi = 0;
	private int maxfav = 0;
	private String appcols = "";
	private int msgtype = 0;

	private int appstartid = 0;
	private int min_age = 0;
	private String publisher_Id = "";
	/**
	 * These arrays are public and also returned by getSt, getSb, getSh and getTm as the same
	 * reference, so edits through either path are seen by getStyleSheet and getStatusBar.
	 */
	public StyleSheet st[] = null;
	public StatusBar sb[] = null;
	/**
	 * fh has no getter or setter in this class; it is reached only through the public field.
	 */
	public FontHolder fh[] = null;
	public ShortcutKey sh[] = null;
	public TextMapHolder tm[] = null;
	public MediaHolder mh = null;
	/**
	 * layoutHolder, serverConfig, querySet and localItemHolder also have no accessors here and
	 * stay null until a caller assigns the public field.
	 */
	public LayoutHolder layoutHolder = null;
	/**
	 * Starts null, unlike most String fields in this class, so getSearchPageUrl can return null.
	 */
	public String searchPageUrl = null;
	public ServerConfig serverConfig = null;
	public  QuerySet querySet = null;
	public LocalItemHolder localItemHolder = null;
	/**
	 * The field has the same name as its type; in expressions inside this class the simple name
	 * refers to the field, which is what setSocialNetworkHolder assigns.
	 */
	public SocialNetworkHolder SocialNetworkHolder = null;
	public String logname = "";

	private ToolTipProperties toolTip = null;
	public WidgetHolder[] popHolder = null;
	private boolean gps_support = false;
	/**
	 * conntype defaults to "POST" until setConntype replaces it.
	 */
	private String conntype = "POST";
	private String email_ext = ".com~";
	private String app = "";
	private int req_format = 0;
	private String record_format = "";
	private int fontType = 0;
	private int normalfont = 0;
	private int largefont = 0;
	private int boldfont = 0;
	private String databasename = "";
	private String extAppID = "";
	private String classID = "";
	private int simulator = 0;
	/**
	 * Held as a String with default "-1", so callers must convert it to use it as a number.
	 */
	private String menuHeight = "-1";
	private String scr_grp = "";
	private String wallpaperPath = "";
	private String wallpaperFolder = "";
	private String ShaderDetails = "";
	private int swipe_min = 0;
	private int swipe_max = 0;
	private int swipe_velocity = 0;
	/**
	 * line_spacing defaults to 10, the only int field in this class with a nonzero starting value.
	 */
	private int line_spacing = 10;
	private String youtube_url = "";
	private String encrypt = "";
	private String twitter_api_key = "";
	private String twitter_secret_key = "";
	private int max_age = 0;
	/**
	 * timeZone defaults to "GMT"; setTimeZone accepts any string without checking it.
	 */
	private String timeZone = "GMT";
	private int download_limit = 0;
	private int clearData = 0;
	/**
	 * defmode is a String defaulting to "0", not an int.
	 */
	private String defmode = "0";
	
	/**
	 * No initializer, so getDistributionName returns null until setDistributionName runs.
	 */
	private String distributionName;
	/**
	 * No initializer, so this reads false until SetGpsAlertEnabeled is called.
	 */
	private boolean isGpsAlertEnabeled;

	/**
	 * 00 is an octal literal whose value is 0.
	 */
	private int ProgressDialogType = 00;
	private int globalAdFlag = 0;
	
	private String carriername = "";
	private int facebook_auth_code=0;

	public int getFacebook_auth_code() {
		return facebook_auth_code;
	}

	public void setFacebook_auth_code(int facebook_auth_code) {
		this.facebook_auth_code = facebook_auth_code;
	}
	public String getCarriername() {
		return carriername;
	}

	public void setCarriername(String carriername) {
		this.carriername = carriername;
	}

	public String getApp() {
		return app;
	}

	public int getAppbg() {
		return appbg;
	}

	public String getAppcols() {
		return appcols;
	}

	public int getAppstartid() {
		return appstartid;
	}

	public int getApptext() {
		return apptext;
	}

	public int getBkgrd() {
		return bkgrd;
	}

	public int getBoldfont() {
		return boldfont;
	}

	public int getCarrierid() {
		return carrierid;
	}

	public String getClassID() {
		return classID;
	}

	public int getClearData() {
		return clearData;
	}

	public String getConntype() {
		return conntype;
	}

	public String getDatabasename() {
		return databasename;
	}

	public int getDateformat() {
		return dateformat;
	}

	public String getDefmode() {
		return defmode;
	}

	public String getDevice_name() {
		return device_name;
	}

	/**
	 * May return null, since distributionName has no default.
	 */
	public String getDistributionName() {
		return distributionName;
	}

	public String getDomainname() {
		return domainname;
	}

	public int getDownload_limit() {
		return download_limit;
	}

	public String getEmail_ext() {
		return email_ext;
	}

	public String getEmbosed_icon() {
		return embosed_icon;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public String getEsst_portflag() {
		return esst_portflag;
	}

	public String getExtAppID() {
		return extAppID;
	}

	public int getFontType() {
		return fontType;
	}

	public int getFooterypos() {
		return footerypos;
	}

	public int getGlobalAdFlag() {
		return globalAdFlag;
	}

	public int getHdrfont() {
		return hdrfont;
	}

	public int getLanguage() {
		return language;
	}

	public int getLargefont() {
		return largefont;
	}

	public int getLine_spacing() {
		return line_spacing;
	}

	public int getLocalmenus() {
		return localmenus;
	}

	public String getLogname() {
		return logname;
	}

	public int getMax_age() {
		return max_age;
	}

	public int getMaxfav() {
		return maxfav;
	}

	public int getMenubg() {
		return menubg;
	}

	public int getMenuframe() {
		return menuframe;
	}

	/**
	 * Returns the String form, "-1" by default.
	 */
	public String getMenuHeight() {
		return menuHeight;
	}

	public int getMenuscroll() {
		return menuscroll;
	}

	public int getMenuscrollfill() {
		return menuscrollfill;
	}

	public int getMenuselbg() {
		return menuselbg;
	}

	public int getMenuseltext() {
		return menuseltext;
	}

	public int getMenutext() {
		return menutext;
	}

	/**
	 * Null until setMh or a direct write to the public mh field.
	 */
	public MediaHolder getMh() {
		return mh;
	}

	public int getMin_age() {
		return min_age;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public int getNormalfont() {
		return normalfont;
	}

	public int getOldclassid() {
		return oldclassid;
	}

	/**
	 * Returns the array itself, so changing an element changes this object's state.
	 */
	public WidgetHolder[] getPopHolder() {
		return popHolder;
	}

	public int getPopupbg() {
		return popupbg;
	}

	public int getPopupframe() {
		return popupframe;
	}

	public int getPopupmax_w() {
		return popupmax_w;
	}

	public int getPopupscroll() {
		return popupscroll;
	}

	public int getPopupscrollfill() {
		return popupscrollfill;
	}

	public int getPopupselbg() {
		return popupselbg;
	}

	public int getPopupseltext() {
		return popupseltext;
	}

	public int getPopuptext() {
		return popuptext;
	}

	public int getPopupwinbg() {
		return popupwinbg;
	}

	public int getPopupwintxt() {
		return popupwintxt;
	}

	public String getPopwincenter() {
		return popwincenter;
	}

	public String getPopwincorner() {
		return popwincorner;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Reads the field spelled with a capital P, which setProgressDialogType writes.
	 */
	public int getProgressDialogType() {
		return ProgressDialogType;
	}

	public String getPublisher_Id() {
		return publisher_Id;
	}

	public String getRecord_format() {
		return record_format;
	}

	public int getReq_format() {
		return req_format;
	}

	public StatusBar[] getSb() {
		return sb;
	}

	public String getScr_grp() {
		return scr_grp;
	}

	public int getScrollwinbg() {
		return scrollwinbg;
	}

	public int getScrollwintxt() {
		return scrollwintxt;
	}

	/**
	 * Null by default; see searchPageUrl.
	 */
	public String getSearchPageUrl() {
		return searchPageUrl;
	}

	public String getServletpkg() {
		return servletpkg;
	}

	public ShortcutKey[] getSh() {
		return sh;
	}

	public String getShaderDetails() {
		return ShaderDetails;
	}

	public int getSimulator() {
		return simulator;
	}

	public SocialNetworkHolder getSocialNetworkHolder() {
		return SocialNetworkHolder;
	}

	public StyleSheet[] getSt() {
		return st;
	}

	public String getStar_icon() {
		return star_icon;
	}

	/**
	 * Linear search that returns the first StatusBar whose id matches. sb must be non-null with no
	 * null elements. If no element has the id, index stops at sb.length and null is returned.
	 */
	public StatusBar getStatusBar(int id) {
		StatusBar sb_temp = null;
		int index = 0;
		// Example: with ids [3, 7, 7] and id 7 the break leaves index at 1, so sb[1] is returned;
		// with id 5 index reaches 3, equal to sb.length, and null is returned.
		while (index < sb.length) {
			sb_temp = sb[index];
			if (sb_temp.getId() == id) {
				break;
			}
			index++;
		}
		// sb_temp only drives the id check; the result is read again from sb[index] once the loop
		// settles index.
		return index < sb.length ? sb[index] : null;
	}

	/**
	 * Returns null when st itself is null or when no element has the id. A null element throws
	 * NullPointerException.
	 */
	public StyleSheet getStyleSheet(int id) {
		int index = 0;
		if(st!= null){	
			StyleSheet st_temp = null;
			
			// Same scan as getStatusBar: with ids [2, 4] and id 4 index stops at 1; with id 9 it
			// reaches 2 and the method returns null.
			while (index < st.length) {
				st_temp = st[index];
				if (st_temp.getId() == id) {
					break;
				}
				index++;
			}
			return index < st.length ? st[index] : null;
		}
		return null;
	}

	public int getSwipe_max() {
		return swipe_max;
	}

	public int getSwipe_min() {
		return swipe_min;
	}

	public int getSwipe_velocity() {
		return swipe_velocity;
	}

	public int getT9support() {
		return t9support;
	}

	public int getTabselbg() {
		return tabselbg;
	}

	public int getTabseltxt() {
		return tabseltxt;
	}

	public int getTabunselbg() {
		return tabunselbg;
	}

	public int getTabunseltxt() {
		return tabunseltxt;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public int getTitletext() {
		return titletext;
	}

	public TextMapHolder[] getTm() {
		return tm;
	}

	public ToolTipProperties getToolTip() {
		return toolTip;
	}

	public String getTwitter_api_key() {
		return twitter_api_key;
	}

	public String getTwitter_secret_key() {
		return twitter_secret_key;
	}

	public int getUsetapi() {
		return usetapi;
	}

	public String getVerno() {
		return verno;
	}

	public String getWallpaperFolder() {
		return wallpaperFolder;
	}

	public String getWallpaperPath() {
		return wallpaperPath;
	}

	public String getYoutube_url() {
		return youtube_url;
	}

	/**
	 * gps_support and isGpsAlertEnabeled are separate flags; setting one never changes the other.
	 */
	public boolean isGps_support() {
		return gps_support;
	}
	public boolean isGpsAlertEnabeled() {
		return isGpsAlertEnabeled;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setAppbg(int appbg) {
		this.appbg = appbg;
	}

	public void setAppcols(String appcols) {
		this.appcols = appcols;
	}

	public void setAppstartid(int appstartid) {
		this.appstartid = appstartid;
	}

	public void setApptext(int apptext) {
		this.apptext = apptext;
	}

	public void setBkgrd(int bkgrd) {
		this.bkgrd = bkgrd;
	}

	public void setBoldfont(int boldfont) {
		this.boldfont = boldfont;
	}

	public void setCarrierid(int carrierid) {
		this.carrierid = carrierid;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setClearData(int clearData) {
		this.clearData = clearData;
	}

	public void setConntype(String conntype) {
		this.conntype = conntype;
	}

	public void setDatabasename(String databasename) {
		this.databasename = databasename;
	}

	public void setDateformat(int dateformat) {
		this.dateformat = dateformat;
	}

	public void setDefmode(String defmode) {
		this.defmode = defmode;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public void setDistributionName(String distributionName) {
		this.distributionName = distributionName;
	}

	public void setDomainname(String domainname) {
		this.domainname = domainname;
	}

	public void setDownload_limit(int download_limit) {
		this.download_limit = download_limit;
	}

	public void setEmail_ext(String email_ext) {
		this.email_ext = email_ext;
	}

	public void setEmbosed_icon(String embosed_icon) {
		this.embosed_icon = embosed_icon;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public void setEsst_portflag(String esst_portflag) {
		this.esst_portflag = esst_portflag;
	}

	public void setExtAppID(String extAppID) {
		this.extAppID = extAppID;
	}

	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	public void setFooterypos(int footerypos) {
		this.footerypos = footerypos;
	}

	public void setGlobalAdFlag(int globalAdFlag) {
		this.globalAdFlag = globalAdFlag;
	}

	public void setGps_support(boolean gps_support) {
		this.gps_support = gps_support;
	}
	/**
	 * Named with a capital S; it is the only method that writes isGpsAlertEnabeled.
	 */
	public void SetGpsAlertEnabeled(boolean isGpsAlertEnabeled) {
		this.isGpsAlertEnabeled = isGpsAlertEnabeled;
	}

	public void setHdrfont(int hdrfont) {
		this.hdrfont = hdrfont;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setLargefont(int largefont) {
		this.largefont = largefont;
	}

	public void setLine_spacing(int line_spacing) {
		this.line_spacing = line_spacing;
	}

	public void setLocalmenus(int localmenus) {
		this.localmenus = localmenus;
	}

	public void setLogname(String logname) {
		this.logname = logname;
	}

	public void setMax_age(int max_age) {
		this.max_age = max_age;
	}

	public void setMaxfav(int maxfav) {
		this.maxfav = maxfav;
	}

	public void setMenubg(int menubg) {
		this.menubg = menubg;
	}

	public void setMenuframe(int menuframe) {
		this.menuframe = menuframe;
	}

	public void setMenuHeight(String menuHeight) {
		this.menuHeight = menuHeight;
	}

	public void setMenuscroll(int menuscroll) {
		this.menuscroll = menuscroll;
	}

	public void setMenuscrollfill(int menuscrollfill) {
		this.menuscrollfill = menuscrollfill;
	}

	public void setMenuselbg(int menuselbg) {
		this.menuselbg = menuselbg;
	}

	public void setMenuseltext(int menuseltext) {
		this.menuseltext = menuseltext;
	}

	public void setMenutext(int menutext) {
		this.menutext = menutext;
	}

	public void setMh(MediaHolder mh) {
		this.mh = mh;
	}

	public void setMin_age(int min_age) {
		this.min_age = min_age;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public void setNormalfont(int normalfont) {
		this.normalfont = normalfont;
	}

	public void setOldclassid(int oldclassid) {
		this.oldclassid = oldclassid;
	}

	/**
	 * Stores the caller's array reference, so later changes to that array show through
	 * getPopHolder.
	 */
	public void setPopHolder(WidgetHolder[] popHolder) {
		this.popHolder = popHolder;
	}

	public void setPopupbg(int popupbg) {
		this.popupbg = popupbg;
	}

	public void setPopupframe(int popupframe) {
		this.popupframe = popupframe;
	}

	public void setPopupmax_w(int popupmax_w) {
		this.popupmax_w = popupmax_w;
	}

	public void setPopupscroll(int popupscroll) {
		this.popupscroll = popupscroll;
	}

	public void setPopupscrollfill(int popupscrollfill) {
		this.popupscrollfill = popupscrollfill;
	}

	public void setPopupselbg(int popupselbg) {
		this.popupselbg = popupselbg;
	}

	public void setPopupseltext(int popupseltext) {
		this.popupseltext = popupseltext;
	}

	public void setPopuptext(int popuptext) {
		this.popuptext = popuptext;
	}

	public void setPopupwinbg(int popupwinbg) {
		this.popupwinbg = popupwinbg;
	}

	public void setPopupwintxt(int popupwintxt) {
		this.popupwintxt = popupwintxt;
	}

	public void setPopwincenter(String popwincenter) {
		this.popwincenter = popwincenter;
	}

	public void setPopwincorner(String popwincorner) {
		this.popwincorner = popwincorner;
	}

	/**
	 * Any int is kept, including negatives; nothing here checks the port range.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * The parameter differs from the field only in case, so the bare name on the left resolves to
	 * the field.
	 */
	public void setProgressDialogType(int progressDialogType) {
		ProgressDialogType = progressDialogType;
	}

	public void setPublisher_Id(String publisher_Id) {
		this.publisher_Id = publisher_Id;
	}

	public void setRecord_format(String record_format) {
		this.record_format = record_format;
	}

	public void setReq_format(int req_format) {
		this.req_format = req_format;
	}

	/**
	 * getStatusBar needs a non-null array here with no null elements; passing null makes it throw
	 * NullPointerException.
	 */
	public void setSb(StatusBar[] sb) {
		this.sb = sb;
	}

	public void setScr_grp(String scr_grp) {
		this.scr_grp = scr_grp;
	}

	public void setScrollwinbg(int scrollwinbg) {
		this.scrollwinbg = scrollwinbg;
	}

	public void setScrollwintxt(int scrollwintxt) {
		this.scrollwintxt = scrollwintxt;
	}

	public void setSearchPageUrl(String searchPageUrl) {
		this.searchPageUrl = searchPageUrl;
	}

	public void setServletpkg(String servletpkg) {
		this.servletpkg = servletpkg;
	}

	public void setSh(ShortcutKey[] sh) {
		this.sh = sh;
	}

	public void setShaderDetails(String shaderDetails) {
		// Same pattern as setProgressDialogType: the capitalized bare name is the field.
		ShaderDetails = shaderDetails;
	}

	public void setSimulator(int simulator) {
		this.simulator = simulator;
	}

	public void setSocialNetworkHolder(SocialNetworkHolder socialNetworkHolder) {
		// The bare name resolves to the field, not the type, so this replaces the stored holder.
		SocialNetworkHolder = socialNetworkHolder;
	}

	/**
	 * getStyleSheet tolerates a null array here, but any null element in it throws when scanned.
	 */
	public void setSt(StyleSheet[] st) {
		this.st = st;
	}

	public void setStar_icon(String star_icon) {
		this.star_icon = star_icon;
	}

	public void setSwipe_max(int swipe_max) {
		this.swipe_max = swipe_max;
	}

	public void setSwipe_min(int swipe_min) {
		this.swipe_min = swipe_min;
	}

	public void setSwipe_velocity(int swipe_velocity) {
		this.swipe_velocity = swipe_velocity;
	}

	public void setT9support(int t9support) {
		this.t9support = t9support;
	}

	public void setTabselbg(int tabselbg) {
		this.tabselbg = tabselbg;
	}

	public void setTabseltxt(int tabseltxt) {
		this.tabseltxt = tabseltxt;
	}

	public void setTabunselbg(int tabunselbg) {
		this.tabunselbg = tabunselbg;
	}

	public void setTabunseltxt(int tabunseltxt) {
		this.tabunseltxt = tabunseltxt;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setTitletext(int titletext) {
		this.titletext = titletext;
	}

	/**
	 * Stores the reference; tm is also a public field, so callers can bypass this setter.
	 */
	public void setTm(TextMapHolder[] tm) {
		this.tm = tm;
	}

	public void setToolTip(ToolTipProperties toolTip) {
		this.toolTip = toolTip;
	}

	public void setTwitter_api_key(String twitter_api_key) {
		this.twitter_api_key = twitter_api_key;
	}

	public void setTwitter_secret_key(String twitter_secret_key) {
		this.twitter_secret_key = twitter_secret_key;
	}

	public void setUsetapi(int usetapi) {
		this.usetapi = usetapi;
	}

	public void setVerno(String verno) {
		this.verno = verno;
	}

	public void setWallpaperFolder(String wallpaperFolder) {
		this.wallpaperFolder = wallpaperFolder;
	}

	/**
	 * wallpaperPath and wallpaperFolder are independent fields; setting one leaves the other as it
	 * was.
	 */
	public void setWallpaperPath(String wallpaperPath) {
		this.wallpaperPath = wallpaperPath;
	}

	public void setYoutube_url(String youtube_url) {
		this.youtube_url = youtube_url;
	}
}
