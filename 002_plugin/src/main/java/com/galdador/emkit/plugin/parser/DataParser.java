/*
 * Turns the platform's markup-like configuration text into holder objects by substring searching
 * rather than by a document parser. Every value is found with Parser.parseData between a start
 * marker and an end marker, and a run of repeated entries is read by taking the first match and
 * then cutting the string past that entry's closing marker. parseAppConfigData fills an AppDetails
 * from the app configuration, parseData builds the current page's ScreenHolder, key set and swipe
 * set into a shared Hashtable, and the other public methods fill narrower holders. Item markup
 * from pages, popups and layouts goes through setItemProperties, which chooses portrait or
 * alternate property setters from the activity manager's orientation. Values holding @@ are
 * resolved with Utility.appendDymValInStaticFiled and @-wrapped numbers through the data
 * dictionary, so the activity manager must be fully set up before any parse call.
 */
package com.galdador.emkit.plugin.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.AppDetails;
import com.galdador.emkit.plugin.holder.CellHolder;
import com.galdador.emkit.plugin.holder.CellItemHolder;
import com.galdador.emkit.plugin.holder.CellTypeHolder;
import com.galdador.emkit.plugin.holder.FontHolder;
import com.galdador.emkit.plugin.holder.KeyHolder;
import com.galdador.emkit.plugin.holder.LayoutHolder;
import com.galdador.emkit.plugin.holder.LocalHolder;
import com.galdador.emkit.plugin.holder.LocalItemHolder;
import com.galdador.emkit.plugin.holder.MediaHolder;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.holder.QuerySet;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.ServerConfig;
import com.galdador.emkit.plugin.holder.ServerDetails;
import com.galdador.emkit.plugin.holder.ShortcutKey;
import com.galdador.emkit.plugin.holder.SocialNetworkHolder;
import com.galdador.emkit.plugin.holder.StatusBar;
import com.galdador.emkit.plugin.holder.StyleSheet;
import com.galdador.emkit.plugin.holder.SwipeHolder;
import com.galdador.emkit.plugin.holder.TextMapHolder;
import com.galdador.emkit.plugin.holder.ToolTipProperties;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.util.Hashtable;

/**
 * The Class DataParser.
 */
public final class DataParser {

	/**
	 * Log tag taken from the runtime class name; used by the menuselbg error log in
	 * parseAppConfigData and the entry log in parseData.
	 */
	private final String TAG = getClass().getSimpleName();
	
	/** The screen holder. */
	ScreenHolder screenHolder=null;
	/** The ht. */
	private Hashtable ht = null;
	/**
	 * Supplies the activity, orientation, menu order, data dictionary, file manager and app
	 * details used throughout, and is handed to every WidgetProperties, StyleSheet and
	 * ToolTipProperties built here.
	 */
	private ActivityManager activityManager = null;
	
	/**
	 * DataParser Constructor.
	 * 
	 * @param activityManager the activity manager
	 */
	public DataParser(ActivityManager activityManager)
	{		
		this.activityManager = activityManager;
		// Created once here and never replaced, so every parseData call on this instance returns
		// the same table object.
		ht=new Hashtable();
	}	
	
	/**
	 * Extracts the section of the given tag from the dic file data.
	 * 
	 * @param dicFileData the dic file data
	 * @param dicName the dic name
	 * @param isStr the is str
	 * @return the dic file data
	 */
	public String getdicFileData(String dicFileData,String dicName,String isStr)
	{
		String dicStr=null;
		// The <xml> wrapper puts five characters in front of any section tag, which is why the
		// test below can use > 0: a match at the very start of the caller's text still lands at
		// index 5.
		dicFileData="<xml>"+dicFileData+"</xml>";
		
		// isStr must not be null, because length() is called on it; an empty isStr keeps dicName
		// as the tag to look for, and a non-empty one replaces it.
		if(isStr.length()>0)
			dicName=isStr;
		
		// Example: data "<a>1</a><b>2</b>" with tag "b" becomes "<xml><a>1</a><b>2</b></xml>". The
		// first cut starts at "<b>", the second ends just after "</b>", which leaves "<b>2</b>",
		// and the method returns "<xml><b>2</b></xml>". Only the first section with that tag is
		// taken, and null is returned when the opening tag is absent.
		if(dicFileData.indexOf("<"+dicName+">")>0)
		 {
		    dicFileData=dicFileData.substring(dicFileData.indexOf("<"+dicName+">"));
		 	dicFileData=dicFileData.substring(0,dicFileData.indexOf("</"+dicName+">")+("</"+dicName+">").length());
		 	dicStr="<xml>"+dicFileData+"</xml>";	 	
		}
		return dicStr;
	}
	
	/**
	 * Parses the app config data.
	 * 
	 * @param appConfigFiledata the app config filedata
	 * @param appstartid the appstartid
	 * @return the app details
	 */
	public AppDetails parseAppConfigData(String appConfigFiledata,int appstartid)
	{
		// Every attribute the config does not contain leaves the matching AppDetails field at
		// whatever default AppDetails gives it, apart from the few fallbacks written out below
		// (defmode, conntype, gps flags).
		AppDetails app = new AppDetails();
		int color=0;
		Parser parser = new Parser();
		// Only the content between the outer <xml> markers is searched from here on. Every section
		// and attribute lookup below uses this trimmed string.
		appConfigFiledata=Parser.parseData(appConfigFiledata,"<xml>","</xml>",0);
		
		// The section strings are taken with a last argument of 1 and are later searched again for
		// their own opening markers to read noofitems, so the blocks below depend on that mode
		// keeping the markers. A null result means the section is absent, and its block further
		// down is skipped.
		String styleSheet = Parser.parseData(appConfigFiledata,"<stylesheet","</stylesheet>",1);		
		String statusBar = Parser.parseData(appConfigFiledata,"<statusbar","</statusbar>",1);
		String shortcutKey  = Parser.parseData(appConfigFiledata,"<shortcut_keys","</shortcut_keys>",1);
		String textMap = Parser.parseData(appConfigFiledata,"<textmap","</textmap>",1);
		// The ticker is a self-closing element, so its end marker is "/>" and not a closing tag.
		String ticker = Parser.parseData(appConfigFiledata,"<ticker","/>",1);
		String fontData = Parser.parseData(appConfigFiledata,"<FontStyle","</FontStyle>",1);
		String popupTag = Parser.parseData(appConfigFiledata,"<popuptag","</popuptag>",1);
		String media = Parser.parseData(appConfigFiledata,"<media","</media>",1);
		String layout = Parser.parseData(appConfigFiledata,"<Layout","</Layout>",1);
		String serverConfig = Parser.parseData(appConfigFiledata,"<serverconfig","</serverconfig>",1);
		
		String querySetString = Parser.parseData(appConfigFiledata,"<queryset","</queryset>",1);
		String localItemSetString = Parser.parseData(appConfigFiledata,"<localitem","</localitem>",1);
		
		
		//Code initliaze mediaHolder with path values
		app.setMh(parseMediaDataFileData(media));
		
		//Code for parsing social network data
		String socialNetworkValue = Parser.parseData(appConfigFiledata,"<SocialNetwork","</SocialNetwork>",1);
		// The social network holder is built only when the section exists; otherwise AppDetails
		// keeps its own default for it.
		if(socialNetworkValue != null)
			app.setSocialNetworkHolder(parseSocialNetworkFileData(socialNetworkValue));
		
		// Attribute lookups such as verno= search the whole config text, so the first occurrence
		// anywhere wins, whichever element carries it. Colour attributes below that are present
		// must be valid hex.
		app.setVerno(Parser.parseData(appConfigFiledata,"verno=\"","\"",0));
		String appbg= Parser.parseData(appConfigFiledata,"appbg=\"","\"",0);
		// Colours are hex text without a leading #: "1A2B3C" gives 0x1A2B3C, which is 1715004,
		// with no alpha byte added. Integer.parseInt throws NumberFormatException on non-hex text,
		// and nothing in this method catches it for these attributes.
		if(appbg!=null)
			app.setAppbg(Integer.parseInt(appbg,16));
		
		String apptext= Parser.parseData(appConfigFiledata,"apptext=\"","\"",0);
		if(apptext!=null)
			app.setApptext(Integer.parseInt(apptext,16));
		
		String titletext= Parser.parseData(appConfigFiledata,"titletext=\"","\"",0);
		if(titletext!=null)
			app.setTitletext(Integer.parseInt(titletext,16));
		
		String bkgrd= Parser.parseData(appConfigFiledata,"bkgrd=\"","\"",0);
		if(bkgrd!=null)			
			app.setBkgrd(Integer.parseInt(bkgrd,16));
		
		String menubg= Parser.parseData(appConfigFiledata,"menubg=\"","\"",0);		
		if(menubg!=null)
			app.setMenubg(Integer.parseInt(menubg,16));  
		
		//For Facebook Auth code
		if(appConfigFiledata !=null && appConfigFiledata.indexOf("facebook_auth_code=")!=-1)
		{
			String facebook_auth_code=Parser.parseData(appConfigFiledata,"facebook_auth_code=\"","\"",0);
			app.setFacebook_auth_code(Integer.parseInt(facebook_auth_code,16));
		}
		
		// menuselbg alone goes through Color.parseColor, which accepts #RRGGBB or #AARRGGBB and
		// adds full alpha for six digits: "FF0000" becomes 0xFFFF0000. Rejected text throws
		// IllegalArgumentException, which is logged and turns into 0; an absent attribute also
		// leaves 0.
		try
		{
			String menuselbg= Parser.parseData(appConfigFiledata,"menuselbg=\"","\"",0);
			if(menuselbg!=null)
				color= Color.parseColor("#"+menuselbg);
		}catch (IllegalArgumentException e) {
			Logger.d(TAG, "DataParser : iilegalArgument exceptions:::"+e.getMessage());
			color=0;
		}
		
		app.setMenuselbg(color);
		String menutext= Parser.parseData(appConfigFiledata,"menutext=\"","\"",0);
		if(menutext!=null)
			app.setMenutext(Integer.parseInt(menutext,16));
		
		String menuseltext= Parser.parseData(appConfigFiledata,"menuseltext=\"","\"",0);
		if(menuseltext!=null)
			app.setMenuseltext(Integer.parseInt(menuseltext,16));
			
		String menuscroll= Parser.parseData(appConfigFiledata,"menuscroll=\"","\"",0);
		if(menuscroll!=null)
			app.setMenuscroll(Integer.parseInt(menuscroll,16));
		
		String menuscrollfill= Parser.parseData(appConfigFiledata,"menuscrollfill=\"","\"",0);
		if(menuscrollfill!=null)
			app.setMenuscrollfill(Integer.parseInt(menuscrollfill,16));
		
		String menuframe= Parser.parseData(appConfigFiledata,"menuframe=\"","\"",0);
		if(menuframe!=null)
			app.setMenuframe(Integer.parseInt(menuframe,16));
		
		String popupbg= Parser.parseData(appConfigFiledata,"popupbg=\"","\"",0);
		if(popupbg!=null)
			app.setPopupbg(Integer.parseInt(popupbg,16));
		
		String popupselbg= Parser.parseData(appConfigFiledata,"popupselbg=\"","\"",0);
		if(popupselbg!=null)
			app.setPopupselbg(Integer.parseInt(popupselbg,16));
		
		String popuptext= Parser.parseData(appConfigFiledata,"popuptext=\"","\"",0);
		if(popuptext!=null)
			app.setPopuptext(Integer.parseInt(popuptext,16));		
		
		String popupseltext= Parser.parseData(appConfigFiledata,"popupseltext=\"","\"",0);
		if(popupseltext!=null)
			app.setPopupseltext(Integer.parseInt(popupseltext,16));
		
		String popupframe= Parser.parseData(appConfigFiledata,"popupframe=\"","\"",0);
		if(popupframe!=null)
			app.setPopupframe(Integer.parseInt(popupframe,16));
		
		app.setDomainname(Parser.parseData(appConfigFiledata,"domainname=\"","\"",0));
		// Numeric attributes such as port go through Utility.getIntVal, while the colour
		// attributes around them go through Integer.parseInt with radix 16.
		app.setPort(Utility.getIntVal(Parser.parseData(appConfigFiledata,"port=\"","\"",0)));
		app.setServletpkg(Parser.parseData(appConfigFiledata,"servletpkg=\"","\"",0));
		app.setDevice_name(Parser.parseData(appConfigFiledata,"device_name=\"","\"",0));
		app.setCarriername(Parser.parseData(appConfigFiledata,"carriername=\"","\"",0));
		app.setCarrierid(Utility.getIntVal(Parser.parseData(appConfigFiledata,"carrierid=\"","\"",0)));
		
		String scrollwinbg= Parser.parseData(appConfigFiledata,"scrollwinbg=\"","\"",0);
		if(scrollwinbg!=null)
			app.setScrollwinbg(Integer.parseInt(scrollwinbg,16));
		
		String scrollwintxt= Parser.parseData(appConfigFiledata,"scrollwintxt=\"","\"",0);
		if(scrollwintxt!=null)
			app.setScrollwintxt(Integer.parseInt(scrollwintxt,16));
		
		String popupwinbg= Parser.parseData(appConfigFiledata,"popupwinbg=\"","\"",0);
		if(popupwinbg!=null)
			app.setPopupwinbg(Integer.parseInt(popupwinbg,16));
		
		String popupwintxt= Parser.parseData(appConfigFiledata,"popupwintxt=\"","\"",0);
		if(popupwintxt!=null)
			app.setPopupwintxt(Integer.parseInt(popupwintxt,16));
		
		app.setPopwincenter(Parser.parseData(appConfigFiledata,"popwincenter=\"","\"",0));
		app.setShaderDetails(Parser.parseData(appConfigFiledata,"shaderdetails=\"","\"",0));
		app.setPopwincorner(Parser.parseData(appConfigFiledata,"popwincorner=\"","\"",0));
		
		String tabselbg= Parser.parseData(appConfigFiledata,"tabselbg=\"","\"",0);
		if(tabselbg!=null)
			app.setTabselbg(Integer.parseInt(tabselbg,16));
		
		String tabunselbg= Parser.parseData(appConfigFiledata,"tabunselbg=\"","\"",0);
		if(tabunselbg!=null)
			app.setTabunselbg(Integer.parseInt(tabunselbg,16));
		
		String tabseltxt= Parser.parseData(appConfigFiledata,"tabseltxt=\"","\"",0);
		if(tabseltxt!=null)
			app.setTabseltxt(Integer.parseInt(tabseltxt,16));
		
		String tabunseltxt= Parser.parseData(appConfigFiledata,"tabunseltxt=\"","\"",0);				
		if(tabunseltxt!=null)
			app.setTabunseltxt(Integer.parseInt(tabunseltxt,16));
		
		// The three font attributes are passed to Utility.displayAFont, which turns the raw text
		// into the value AppDetails stores.
		app.setNormalfont(Utility.displayAFont(Parser.parseData(appConfigFiledata,"normalfont=\"","\"",0)));
		app.setLargefont(Utility.displayAFont(Parser.parseData(appConfigFiledata,"largefont=\"","\"",0)));
		app.setBoldfont(Utility.displayAFont(Parser.parseData(appConfigFiledata,"boldfont=\"","\"",0)));
		app.setEsst_portflag(Parser.parseData(appConfigFiledata,"esst_portflag=\"","\"",0));
		app.setDatabasename(Parser.parseData(appConfigFiledata,"databasename=\"","\"",0));
		app.setFontType(Utility.getIntVal(Parser.parseData(appConfigFiledata,"fonttype=\"","\"",0)));
		app.setReq_format(Utility.getIntVal(Parser.parseData(appConfigFiledata,"req_format=\"","\"",0)));
		app.setRecord_format(Parser.parseData(appConfigFiledata,"record_format=\"","\"",0));
		app.setExtAppID(Parser.parseData(appConfigFiledata,"extAppID=\"","\"",0));
		app.setClassID(Parser.parseData(appConfigFiledata,"classID=\"","\"",0));
		app.setSimulator(Utility.getIntVal(Parser.parseData(appConfigFiledata,"simulator=\"","\"",0)));
		app.setMenuHeight(Parser.parseData(appConfigFiledata,"menuheight=\"","\"",0));
		app.setYoutube_url(Parser.parseData(appConfigFiledata,"youtube_url=\"","\"",0));
		app.setSearchPageUrl(Parser.parseData(appConfigFiledata,"searchpageurl=\"","\"",0));
		app.setScr_grp(Parser.parseData(appConfigFiledata,"scr_grp=\"","\"",0));
		
		// A missing or empty defmode falls back to the text "0"; otherwise the attribute is looked
		// up a second time and that value is stored.
		String defmode = Parser.parseData(appConfigFiledata,"defmode=\"","\"",0);
		if(defmode != null && defmode.length() >0)
			app.setDefmode(Parser.parseData(appConfigFiledata,"defmode=\"","\"",0));	
		else
			app.setDefmode("0");
		
		app.setGlobalAdFlag(Utility.getIntVal(Parser.parseData(appConfigFiledata,"globalAdFlag=\"","\"",0)));
		app.setEncrypt(Parser.parseData(appConfigFiledata,"encrypt=\"","\"",0));
		app.setTwitter_api_key(Parser.parseData(appConfigFiledata,"twitter_api_key=\"","\"",0));
		app.setTwitter_secret_key(Parser.parseData(appConfigFiledata,"twitter_secret_key=\"","\"",0));
		app.setDistributionName(Parser.parseData(appConfigFiledata,"distTag=\"","\"",0));
		// Only the parsed value 1 turns GPS support on; any other number turns it off.
		int gps= Utility.getIntVal(Parser.parseData(appConfigFiledata,"gps_support=\"","\"",0));
		if(gps == 1)
		{
			app.setGps_support(true);
		}
		else
		{
			app.setGps_support(false);
		}
		
		// A parsed value of 0 selects GET and any other value selects POST.
		int conntype=Utility.getIntVal(Parser.parseData(appConfigFiledata,"conntype=\"","\"",0));
		
		if(conntype==0) //for get 
		{
			app.setConntype("GET");
		}
		else //for post
		{
			app.setConntype("POST");
		}
		
		app.setStar_icon(Parser.parseData(appConfigFiledata,"star_icon=\"","\"",0));
		app.setEmbosed_icon(Parser.parseData(appConfigFiledata,"embosed_icon=\"","\"",0));
		app.setLocalmenus(Utility.getIntVal(Parser.parseData(appConfigFiledata,"localmenus=\"","\"",0)));
		app.setFooterypos(Utility.getIntVal(Parser.parseData(appConfigFiledata,"footerypos=\"","\"",0)));
		app.setDateformat(Utility.getIntVal(Parser.parseData(appConfigFiledata,"dateformat=\"","\"",0)));
		app.setT9support(Utility.getIntVal(Parser.parseData(appConfigFiledata,"t9support=\"","\"",0)));
		app.setPopupmax_w(Utility.getIntVal(Parser.parseData(appConfigFiledata,"popupmax_w=\"","\"",0)));
		app.setUsetapi(Utility.getIntVal(Parser.parseData(appConfigFiledata,"usetapi=\"","\"",0)));
		app.setMaxfav(Utility.getIntVal(Parser.parseData(appConfigFiledata,"maxfav=\"","\"",0)));
		app.setAppcols(Parser.parseData(appConfigFiledata,"appcols=\"","\"",0));
		app.setMsgtype(Utility.getIntVal(Parser.parseData(appConfigFiledata,"msgtype=\"","\"",0)));
		app.setAppstartid(Utility.getIntVal(Parser.parseData(appConfigFiledata,"appStartId=\"","\"",0)));
		app.setEmail_ext(Parser.parseData(appConfigFiledata,"email_ext=\"","\"",0));
		app.setApp(Parser.parseData(appConfigFiledata,"app=\"","\"",0));
		app.setWallpaperPath(Parser.parseData(appConfigFiledata,"wallpaperPath=\"","\"",0));
		app.setWallpaperFolder(Parser.parseData(appConfigFiledata,"wallpaperFolder=\"","\"",0));
		app.setMin_age(Utility.getIntVal(Parser.parseData(appConfigFiledata,"min_age=\"","\"",0)));
		app.setMax_age(Utility.getIntVal(Parser.parseData(appConfigFiledata,"max_age=\"","\"",0)));
		app.setDownload_limit(Utility.getIntVal(Parser.parseData(appConfigFiledata,"pending_limit=\"","\"",0)));
		app.setProgressDialogType(Utility.getIntVal(Parser.parseData(appConfigFiledata,"progressdialog_type=\"","\"",0)));
		app.setClearData(Utility.getIntVal(Parser.parseData(appConfigFiledata,"clear_data=\"","\"",0)));
		app.setSwipe_min(Utility.getIntVal(Parser.parseData(appConfigFiledata,"swipe_min=\"","\"",0)));
		app.setSwipe_max(Utility.getIntVal(Parser.parseData(appConfigFiledata,"swipe_max=\"","\"",0)));
		app.setSwipe_velocity(Utility.getIntVal(Parser.parseData(appConfigFiledata,"swipe_velocity=\"","\"",0)));
		app.setLogname(Parser.parseData(appConfigFiledata,"logname=\"","\"",0));		
		app.setTimeZone(Parser.parseData(appConfigFiledata,"timeZone=\"","\"",0));
		app.setPublisher_Id(Parser.parseData(appConfigFiledata,"adpublisher_id=\"","\"",0));
		
		// As with gps_support, only the parsed value 1 enables the GPS alert.
		int gpsalert = Utility.getIntVal(Parser.parseData(appConfigFiledata,"gpsalert=\"","\"",0));
		
		if(gpsalert == 1){
			app.SetGpsAlertEnabeled(true);
		}else{
			app.SetGpsAlertEnabeled(false);			
		}
		
		// line_spacing is stored only when it parses to a non-zero number, so AppDetails keeps its
		// own default otherwise.
		int linespace = Utility.getIntVal(Parser.parseData(appConfigFiledata,"line_spacing=\"","\"",0));
		if(linespace !=0)
			app.setLine_spacing(linespace);
		
		if(styleSheet!=null)
		{
			String stylesheetStr = Parser.parseData(styleSheet,"<stylesheet",">",0);
			// Integer.parseInt makes noofitems mandatory on the stylesheet tag: a missing or
			// non-numeric value throws NumberFormatException and ends the whole config parse. The
			// same holds for the statusbar, FontStyle and shortcut_keys sections below.
			int noofStylesheet = Integer.parseInt(Parser.parseData(stylesheetStr,"noofitems=\"","\"",0));		
			String sheetValue = Parser.parseData(styleSheet,"<stylesheet","</stylesheet>",0);
			app.st=new StyleSheet[noofStylesheet];
			// The loop trusts noofitems for the number of sheets. Each pass reads the first <sheet
			// entry still in sheetValue and then cuts sheetValue past its </sheet>, so the next
			// pass sees the next sheet. The end marker "></sheet>" means each entry is written as
			// "<sheet ...></sheet>" with no text inside.
			for(int i=0;i<noofStylesheet;i++)
			{	
				String sheetEntry = Parser.parseData(sheetValue,"<sheet","></sheet>",0);				
				app.st[i]=new StyleSheet(activityManager);
				app.st[i] = setStyleProperties(sheetEntry,parser);
				sheetValue = sheetValue.substring(sheetValue.indexOf("</sheet>")+"</sheet>".length());
			}
		}
		else
		{
			ActivityManager.print("There is no style sheet values");
		}
		
		if(statusBar!=null)
		{
			// Same count-then-consume pattern as the stylesheet block: the statusbar tag's
			// noofitems sizes the array, and each <sitem ...></sitem> entry is read and cut off in
			// turn.
			String statusBarStr = Parser.parseData(statusBar,"<statusbar",">",0);
			int noofStatusBar = Integer.parseInt(Parser.parseData(statusBarStr,"noofitems=\"","\"",0));		
			String statusBarValue = Parser.parseData(statusBar,"<statusbar","</statusbar>",0);
			app.sb=new StatusBar[noofStatusBar];
			for(int i=0;i<noofStatusBar;i++)
			{	
				String statusEntry = Parser.parseData(statusBarValue,"<sitem","></sitem>",0);
				app.sb[i]=new StatusBar();
				app.sb[i] = setStatusProperties(statusEntry,parser);
				statusBarValue = statusBarValue.substring(statusBarValue.indexOf("</sitem>")+"</sitem>".length());
			}
		}	
		else
		{
			ActivityManager.print("There is no status bar values");
		}
		
		if(fontData!=null)
		{
			// Fonts follow the same pattern with <Font ...></Font> entries inside the FontStyle
			// section.
			String fontDataStr = Parser.parseData(fontData,"<FontStyle",">",0);
			int noofFontData = Integer.parseInt(Parser.parseData(fontDataStr,"noofitems=\"","\"",0));		
			String fontDataValue = Parser.parseData(fontData,"<FontStyle","</FontStyle>",0);
			app.fh=new FontHolder[noofFontData];
			for(int i=0;i<noofFontData;i++)
			{	
				String fontEntry = Parser.parseData(fontDataValue,"<Font","></Font>",0);
				app.fh[i]=new FontHolder();
				app.fh[i] = setFontProperties(fontEntry,parser);
				fontDataValue = fontDataValue.substring(fontDataValue.indexOf("</Font>")+"</Font>".length());
			}
		}
		else
		{
			ActivityManager.print("There is no font data values");
		}
		
		if(shortcutKey!=null)
		{
			String shortcutKeyStr = Parser.parseData(shortcutKey,"<shortcut_keys",">",0);
			int noofShortkeys = Integer.parseInt(Parser.parseData(shortcutKeyStr,"noofitems=\"","\"",0));		
			// The entry text is re-read from the whole config rather than from the section string;
			// both start at the first <shortcut_keys.
			String shortcutKeyValue = Parser.parseData(appConfigFiledata,"<shortcut_keys","</shortcut_keys>",0);
			app.sh=new ShortcutKey[noofShortkeys];
			for(int i=0;i<noofShortkeys;i++)
			{	
				// Each key entry runs from the first "<" to the next "</shkey>", so it takes in
				// the opening tag together with its attributes; setShortcutKeys lowercases it
				// before reading them.
				String keyEntry = Parser.parseData(shortcutKeyValue,"<","</shkey>",0);
				app.sh[i]=new ShortcutKey();
				app.sh[i] = setShortcutKeys(keyEntry,parser);
				shortcutKeyValue = shortcutKeyValue.substring(shortcutKeyValue.indexOf("</shkey>")+"</shkey>".length());
			}				
		}
		
		if(textMap!=null)
		{
			String textMapStr = Parser.parseData(textMap,"<textmap",">",0);
			// The text map count goes through Utility.getIntVal instead of Integer.parseInt,
			// unlike the sections above.
			int noofTextMap = Utility.getIntVal(Parser.parseData(textMapStr,"noofitems=\"","\"",0));
			String textMapValue = Parser.parseData(appConfigFiledata,"<textmap","</textmap>",0);
			app.tm=new TextMapHolder[noofTextMap];
			
			for(int i=0;i<noofTextMap;i++)
			{	
				// Each text map entry runs from the first "<" to the next "/>", so entries are
				// self-closing tags read one after another.
				String mapEntry = Parser.parseData(textMapValue,"<","/>",0);
				app.tm[i]=new TextMapHolder();
				app.tm[i] = setTextMaps(mapEntry,parser);
				textMapValue = textMapValue.substring(textMapValue.indexOf("/>")+"/>".length());
			}
		}
		
		if(ticker != null)
		{
			// The ticker attributes become the app's ToolTipProperties, which setToolTipProperties
			// reads after lowercasing.
			String tickerStr = Parser.parseData(ticker,"<ticker","/>",0);
			app.setToolTip(new ToolTipProperties(activityManager));
			app.setToolTip(setToolTipProperties(tickerStr,parser));
		}
		
		if(popupTag!=null)
		{
			String tagStr = Parser.parseData(popupTag,"<popuptag",">",0);
			int noOfpopups=Utility.getIntVal(Parser.parseData(tagStr,"noofitems=\"","\"",0));
			// noofitems on the popuptag element sizes the popup array, and each popup's own
			// noofitems sizes its menu array.
			app.popHolder = new WidgetHolder[noOfpopups];
			String popupvalue = Parser.parseData(popupTag,"<popuptag","</popuptag>",0);
			
			for(int i=0;i<noOfpopups;i++)
			{
				// Mode 1 keeps the whole <popup ...>...</popup> element so that it can be split
				// into its attribute text (up to the first >) and its content (after that >).
				String mainPop = Parser.parseData(popupvalue,"<popup","</popup>",1);
				String mainPopVal = Parser.parseData(mainPop,"<popup",">",0);
				String mainPopContent = Parser.parseData(mainPop,">","</popup>",0);
				
				app.popHolder[i] = new WidgetHolder();						
				int noOfMitems=Utility.getIntVal(Parser.parseData(mainPopVal,"noofitems=\"","\"",0));
				app.popHolder[i].menuHolder = new WidgetHolder[noOfMitems];
				
				// Each pass takes the first <mitem still in mainPopContent, builds its holder from
				// the tag attributes and the text between > and </mitem>, then cuts that mitem
				// off.
				for(int j=0;j<noOfMitems;j++)
				{
					String mitemTag = Parser.parseData(mainPopContent,"<mitem","</mitem>",1);						
					String mitemProp = Parser.parseData(mitemTag,"<mitem",">",0);
					String mitemContent = Parser.parseData(mitemTag,">","</mitem>",0);
					
					app.popHolder[i].menuHolder[j] =  new WidgetHolder();
					app.popHolder[i].menuHolder[j] = setItemProperties(mitemProp,mitemContent,parser);
					
					mainPopContent = mainPopContent.substring(mainPopContent.indexOf("</mitem>")+"</mitem>".length());
				}				
				// Moving popupvalue past </popup> makes the next pass start at the next popup
				// element.
				popupvalue = popupvalue.substring(popupvalue.indexOf("</popup>")+"</popup>".length());
			}
		}
		
		if(querySetString!=null)
		{
			
			QuerySet querySet = new QuerySet();
			String queryString = Parser.parseData(querySetString,"<queryset",">",0);
			int noOfItems=Utility.getIntVal(Parser.parseData(queryString,"noofitems=\"","\"",0));
			querySet.setNoofitems(noOfItems);
			QueryHolder queryHolder[] = new QueryHolder[noOfItems];
			
			for(int i=0;i<noOfItems;i++){
				// queryString is reused: it first held the queryset opening tag, and from here
				// each pass holds the first remaining <query element, whose attributes build one
				// QueryHolder.
				queryString = Parser.parseData(querySetString, "<query", "</query>", 0);
				int id = Utility.getIntVal(Parser.parseData(queryString,"id=\"","\"",0));
				String qryString = Parser.parseData(queryString,"str=\"","\"",0);
				String db = Parser.parseData(queryString,"db=\"","\"",0);
				String condition = Parser.parseData(queryString,"condition=\"","\"",0);
				String orderby = Parser.parseData(queryString,"orderby=\"","\"",0);
				QueryHolder holder = new QueryHolder(id, qryString, db, condition, orderby);
				queryHolder[i] = holder;
				
				// querySetString itself is consumed by this loop, so it holds only the text after
				// the last query read once the loop ends.
				querySetString    = querySetString.substring(querySetString.indexOf("</query>")+"</query>".length());
			}
			
			querySet.queryHolder = queryHolder;
			app.querySet = querySet;
		}
		
		if(localItemSetString != null )
		{
			LocalItemHolder localItem = new LocalItemHolder();
			String localString = Parser.parseData(localItemSetString,"<localitem",">",0);
			int noOfItems=Utility.getIntVal(Parser.parseData(localString,"noofitems=\"","\"",0));
			localItem.setNoofItems(noOfItems);
			
			// cols and ref are read from the localitem opening tag, and each <local element below
			// becomes one LocalHolder.
			int cols = Utility.getIntVal(Parser.parseData(localString,"cols=\"","\"",0));
			localItem.setCols(cols);
			
			String ref = Parser.parseData(localString,"ref=\"","\"",0);
			localItem.setRef(ref);
			
			LocalHolder localHolder[] = new LocalHolder[noOfItems];
			
			for(int i=0;i<noOfItems;i++){
				
				localString = Parser.parseData(localItemSetString, "<local", "</local>", 0);
				// Every lookup takes the first match, and "id=\"" is also the tail of actionid,
				// subsid and status_id, so the id read here is the value of whichever of these
				// comes first in the tag; id has to be written before them.
				int id = Utility.getIntVal(Parser.parseData(localString,"id=\"","\"",0));
				int action_id = Utility.getIntVal(Parser.parseData(localString,"actionid=\"","\"",0));
				int subsid = Utility.getIntVal(Parser.parseData(localString,"subsid=\"","\"",0));
				int status_id = Utility.getIntVal(Parser.parseData(localString,"status_id=\"","\"",0));
				String url = Parser.parseData(localString,"url=\"","\"",0);
				String gcdurl = Parser.parseData(localString,"gcdurl=\"","\"",0);
				int erridref = Utility.getIntVal(Parser.parseData(localString,"erridref=\"","\"",0));
				int status = Utility.getIntVal(Parser.parseData(localString,"status=\"","\"",0));
				String status_icon = Parser.parseData(localString,"status_icon=\"","\"",0);
				String title = Parser.parseData(localString,"title=\"","\"",0);
				String icon = Parser.parseData(localString,"icon=\"","\"",0);
				
				LocalHolder holder = new LocalHolder();
				holder.setAction_id(action_id);
				holder.setSubsid(subsid);
				holder.setStatus_id(status_id);
				holder.setId(id);
				holder.setUrl(url);
				holder.setGcdurl(gcdurl);
				holder.setErridref(erridref);
				holder.setStatus(status);
				holder.setStatus_icon(status_icon);
				holder.setTitle(title);
				holder.setIcon(icon);
				localHolder[i] = holder;
				
				// Cutting localItemSetString past </local> moves the next pass on to the next
				// local element.
				localItemSetString    = localItemSetString.substring(localItemSetString.indexOf("</local>")+"</local>".length());
			}
			
			localItem.localHolder = localHolder;
			app.localItemHolder = localItem;
		}
		
		LayoutHolder layoutHolder = null;
		
		
       // When appstartid is 0 the Layout section of the config is built here; any other value
       // reuses the layout holder the activity manager keeps and ignores the section.
       if(appstartid==0)
       {
		
		if(layout != null )
		{
			String layoutStr = Parser.parseData(layout,"<Layout ",">",0);
			int noOfpopups=Utility.getIntVal(Parser.parseData(layoutStr,"noofitems=\"","\"",0));
			int id=Utility.getIntVal(Parser.parseData(layoutStr,"id=\"","\"",0));
			
			layoutHolder = new LayoutHolder();
			
			layoutHolder.setId(id);
			CellTypeHolder[] cellHolder = new CellTypeHolder[noOfpopups];
			
			// remaining starts just after the first > of the section, that is after the <Layout
			// ...> opening tag, and is cut forward as celltypes and their items are read.
			String remaining = layout.substring(layout.indexOf(">")+">".length());
			String wholeVal=null;
			String prec=null;
			for(int i=0;i<noOfpopups;i++)
			{
				CellTypeHolder celltypeHolder = new CellTypeHolder();
				
				// The celltype id and its noofitems are both taken from the first match in
				// remaining, which is the current celltype tag because remaining was cut to it by
				// the previous pass.
				int cellid = Utility.getIntVal(Parser.parseData(remaining, "id=\"", "\"",0));
				
				celltypeHolder.setId(cellid);
				
				String behaviour_properties= Parser.parseData(remaining, "<celltype ", ">",0);
				
				// subheader is read from the celltype opening tag and copied onto every item of
				// that celltype below.
				int hheaderval = Utility.getIntVal(Parser.parseData(behaviour_properties, "subheader=\"", "\"",0));
				int len = Utility.getIntVal(Parser.parseData(remaining, "noofitems=\"", "\"",0));
							
				
				WidgetHolder[] widgetHolder = new WidgetHolder[len];
				
				// Jumping to the first <item puts the item loop at this celltype's children; the
				// substring throws StringIndexOutOfBoundsException if no <item follows.
				remaining = remaining.substring(remaining.indexOf("<item"));
				
				for(int j=0;j<len;j++)
				{
					
					// wholeVal is the item's text between <item and </item>, attributes and inner
					// text together. Finding that same text in the whole layout and reading from
					// the next > to </item> gives the inner text alone, which setItemProperties
					// stores as the item's name. Identical items give identical inner text, so
					// matching the first copy returns the right value.
					wholeVal = Parser.parseData(remaining, "<item","</item>",0);					
					prec = layout.substring(layout.indexOf(wholeVal));
					String newString = Parser.parseData(prec,">","</item>",0);
					WidgetHolder element = setItemProperties(wholeVal,newString,parser);
					
					element.setSubHeader(hheaderval);
					
					widgetHolder[j] = element;
					remaining = remaining.substring(remaining.indexOf("</item>")+"</item>".length());
				}
				celltypeHolder.widgetHolder = widgetHolder;
				
				cellHolder[i] = celltypeHolder;
				// Moving past </celltype> leaves remaining at the next celltype tag for the
				// following pass.
				remaining = remaining.substring(remaining.indexOf("</celltype>")+"</celltype>".length());
			}
			layoutHolder.cellTypeHolder = cellHolder;
			app.layoutHolder = layoutHolder;
		}
       }
       else
       {
    	   app.layoutHolder = activityManager.getTempLayoutHolder();
       }
		if(serverConfig != null)
		{
			String serverConfigStr = Parser.parseData(serverConfig,"<serverconfig ",">",0);
			int noOfserver=Utility.getIntVal(Parser.parseData(serverConfigStr,"noofitems=\"","\"",0));			
			ServerConfig config = new ServerConfig();
			config.setNoOfItems(noOfserver);
			ServerDetails[] serverDetails = new ServerDetails[noOfserver];
			// remaining starts after the serverconfig opening tag; each server entry is a
			// self-closing tag ending at "/>".
			String remaining = serverConfig.substring(serverConfig.indexOf(">")+">".length());
			for(int  k= 0;k<noOfserver;k++){
			 ServerDetails sd = new ServerDetails();					 
			 // Attributes are looked up across all of remaining, so one that is absent from the
			 // current entry is taken from a later entry instead.
			 sd.setAppname(Parser.parseData(remaining,"appname=\"","\"",0));
			 sd.setDomainname(Parser.parseData(remaining,"domainname=\"","\"",0));
			 sd.setId(Utility.getIntVal(Parser.parseData(remaining,"id=\"","\"",0)));
			 sd.setPort(Utility.getIntVal(Parser.parseData(remaining,"port=\"","\"",0)));
			 sd.setServletpkg(Parser.parseData(remaining,"servletpkg=\"","\"",0));			
			 serverDetails[k] = sd;
			 remaining = remaining.substring(remaining.indexOf("/>")+"/>".length());
			}
			config.serverDetails = serverDetails;
			
			app.serverConfig  = config;
		}
			
		
	return app;
	}
	
	/**
	 * Parses the data.
	 * 
	 * @param dic_info the dic_info
	 * @param appDetails the app details
	 * @return the hashtable
	 */
	public Hashtable parseData(String dic_info,AppDetails appDetails)
	{
		// The whole page text is logged at debug level before parsing.
		Logger.d(TAG, "inside parse Data "+dic_info);
		
		Parser parser = new Parser();
		
		dic_info=Parser.parseData(dic_info,"<xml>","</xml>",0);
		
		String keyStr = Parser.parseData(dic_info,"<keyset","</keyset>",1);
		String swipeStr = Parser.parseData(dic_info,"<swipeset","</swipeset>",1);	
		// The Page opening tag runs up to the first >, and the page-level attributes below are
		// read from it alone.
		String pageString = Parser.parseData(dic_info,"<Page ",">",1);
		
		
		screenHolder = new ScreenHolder();
		screenHolder.setItemUpdateId(Utility.getIntVal(Parser.parseData(pageString,"item_update_id=\"","\"",0)));
		// A pageadapter_id holding @@ is resolved to its runtime value before being turned into a
		// number; any other value is converted as written.
		String pageAdapterId = Parser.parseData(pageString,"pageadapter_id=\"","\"",0);
		if(pageAdapterId != null && pageAdapterId.indexOf("@@") != -1)
			pageAdapterId = Utility.appendDymValInStaticFiled(pageAdapterId,activityManager);
		
		screenHolder.setPageAdapterId(Utility.getIntVal(pageAdapterId));
		screenHolder.setPageAdapterSubId(Utility.getIntVal(Parser.parseData(pageString,"pageadapter_subid=\"","\"",0)));
		
		String bookmark = Parser.parseData(pageString,"bookmark=\"","\"",0);
		// A bookmark is passed through Utility.appendDymValInStaticFiled whenever present, with no
		// @@ check, and is left unset when absent.
		if(bookmark!= null)
		{
		 bookmark = Utility.appendDymValInStaticFiled(bookmark,activityManager);			
		screenHolder.setBookmark(bookmark);
		}
		
		
		String list = Parser.parseData(pageString,"list=\"","\"",0);
		screenHolder.setList(list);
		
		
		// dic_info is narrowed to the Body element, and pageDetails to the Body opening tag, whose
		// attributes describe the screen.
		dic_info = Parser.parseData(dic_info,"<Body","</Body>",1);	
		
		String pageDetails = Parser.parseData(dic_info,"<Body",">",0);
		// setScreenProperties must run first: it sets noofitems on the screenHolder field, and
		// insalizeScreenItems is then called with that count before the loop below writes
		// widgetHolder[i] by index.
		setScreenProperties(pageDetails,parser);
		screenHolder.insalizeScreenItems(screenHolder.getNoofitems());
		ht.put("SCR", this.screenHolder);
		
		
		// itemValue is the Body content, which the item loop consumes one <item element at a time.
		String itemValue = Parser.parseData(dic_info,"<Body","</Body>",0);
		
		int shItem = screenHolder.getNoofitems();		
		
		for(int i=0;i<shItem;i++)
		{
			// Mode 1 keeps the whole <item ...>...</item> element so it can be split into
			// attribute text up to the first > and content after it.
			String itemTag = Parser.parseData(itemValue,"<item","</item>",1);		
			String itemProp = Parser.parseData(itemTag,"<item",">",0);
			String itemContent = Parser.parseData(itemTag,">","</item>",0);			
						
			screenHolder.widgetHolder[i]=new WidgetHolder();
			screenHolder.widgetHolder[i] = setItemProperties(itemProp,itemContent,parser);
			//For Banner Ad's Setting A1
			if(activityManager.getAppDetails().getGlobalAdFlag()==1 && screenHolder.getAdBanner()==1)
			{
				if(!Utility.isAirplaneModeOn(activityManager.getActivity()) && screenHolder.widgetHolder[i].getA1properties()!=null && screenHolder.widgetHolder[i].getA1properties().trim().length()>0)
					screenHolder.widgetHolder[i].getWp().setA1Properties(screenHolder.widgetHolder[i].getA1properties());
			}
			//For Banner Ad's Settings ends here.
			
			if

				(screenHolder.widgetHolder[i].getType() != null && (screenHolder.widgetHolder[i].getType().equals("SLIDEMENU") 
					 						   || screenHolder.widgetHolder[i].getType().equals("INDEXMENU") || screenHolder.widgetHolder[i].getType().equals("MENU") 										|| screenHolder.widgetHolder[i].getType().equals("MAP")
					 										|| screenHolder.widgetHolder[i].getType().equals("ERROR")||screenHolder.widgetHolder[i].getType().equals("FLOATMENU") ||screenHolder.widgetHolder[i].getType().equals("RADIOBUTTON") || screenHolder.widgetHolder[i].getType().equals("GRIDMENU") || screenHolder.widgetHolder[i].getType().equals("SWIPE"))
					 																		 || screenHolder.widgetHolder[i].getType().equals("SECTIONLIST")
					 										|| screenHolder.widgetHolder[i].getType().equals("PAGEADAPTER") || screenHolder.widgetHolder[i].getType().equals("TABMENU") || screenHolder.widgetHolder[i].getType().equals("SLIDESWITCH") || screenHolder.widgetHolder[i].getType().equals("CHECKBOX")||screenHolder.widgetHolder[i].getType().equals("GRIDMENU")||screenHolder.widgetHolder[i].getType().equals("TICKERWITHIMAGETEXT")|| screenHolder.widgetHolder[i].getType().equals("VIEWFLIPPER")|| screenHolder.widgetHolder[i].getType().equals("VIEWFLIPPER1")|| screenHolder.widgetHolder[i].getType().equals("FLIPPER") || screenHolder.widgetHolder[i].getType().equals("TOOLBAR"))
					 										 		
			{
				// Reached only for the container types listed in the condition above. whItem is
				// the item's noofitems and sets how many children are read.
				int whItem = screenHolder.widgetHolder[i].getNoofitems();
												
					// <mitem children become menuHolder entries; otherwise <cell children become
					// cellHolder entries. A container item with neither keeps no children.
					if(itemContent.indexOf("<mitem")!=-1){
					screenHolder.widgetHolder[i].menuHolder = new WidgetHolder[screenHolder.widgetHolder[i].getNoofitems()];
					
					for(int j=0;j<whItem;j++)
					{
						String mitemTag = Parser.parseData(itemContent,"<mitem","</mitem>",1);						
						String mitemProp = Parser.parseData(mitemTag,"<mitem",">",0);
						String mitemContent = Parser.parseData(mitemTag,">","</mitem>",0);
						
						screenHolder.widgetHolder[i].menuHolder[j] = new WidgetHolder();
						screenHolder.widgetHolder[i].menuHolder[j] = setItemProperties(mitemProp,mitemContent,parser);							
						// Cutting past </mitem> makes the next pass read the next menu item.
						itemContent = itemContent.substring(itemContent.indexOf("</mitem>")+"</mitem>".length());				
					}
					
				}
				else if(itemContent.indexOf("<cell")!=-1){
					screenHolder.widgetHolder[i].cellHolder = new CellHolder[whItem];
					
					// cellString is a working copy of the item content that the loops consume cell
					// by cell and cellitem by cellitem.
					String cellString = itemContent;
					
					for(int j=0;j<whItem;j++)
					{
						// The cell's attribute text is everything before the first >, the "<cell"
						// marker included; lookups by attribute name are not affected by it.
						String cellStringProp = cellString.substring(0,cellString.indexOf(">"));						
						
						CellHolder cellHolder = new CellHolder();
						cellHolder.setId(Utility.getIntVal(Parser.parseData(cellStringProp, "id=\"", "\"", 0)));
						cellHolder.setCellType(Utility.getIntVal(Parser.parseData(cellStringProp, "celltype=\"", "\"", 0)));
						int len = Utility.getIntVal(Parser.parseData(cellStringProp, "noofitems=\"", "\"", 0));
						cellHolder.setNoofItems(len);
						cellHolder.setCategory(Parser.parseData(cellStringProp, "category=\"", "\"", 0));
						
						cellHolder.setQueryId(Utility.getIntVal(Parser.parseData(cellStringProp, "query_id=\"", "\"", 0)));
						
						// hide rules: absent becomes "0"; a value with @@ is resolved and an empty
						// result becomes "0"; the literal text "null" becomes "0"; any other
						// non-blank value is kept as is; a value of only spaces is not stored at
						// all.
						String hide  = Parser.parseData(cellStringProp, "hide=\"", "\"", 0);
						if(hide==null){
							cellHolder.setHide("0");
						}
						else if(hide != null && hide.indexOf("@@") !=-1)
						{
							String hideStr = Utility.appendDymValInStaticFiled(hide,activityManager);
							if(hideStr.equalsIgnoreCase(""))
								hideStr="0";
							cellHolder.setHide(hideStr);
							
						}
						else if(hide != null && hide.equalsIgnoreCase("null")){
							
							cellHolder.setHide("0");
						}		
						else if(hide != null && hide.trim().length()>0 && !hide.equalsIgnoreCase("null")){
						cellHolder.setHide(hide);
						}
						
						cellHolder.setDid(Parser.parseData(cellStringProp, "did=\"", "\"", 0));
						cellHolder.setStatus(Utility.getIntVal(Parser.parseData(cellStringProp, "status=\"", "\"", 0)));
						cellHolder.setGradientColor(Parser.parseData(cellStringProp, "gradient_color=\"", "\"", 0));	
						cellHolder.setGcellId(Utility.getIntVal(Parser.parseData(cellStringProp, "gcell_id=\"", "\"", 0)));
						
						// A {LP ...} block inside the cell tag carries its own action_id, url,
						// otherinfo and subsid. They are read into the Lp fields, then the block
						// is cut out so the lookups below find the cell's own values. Example:
						// <cell id="1" {LP action_id="5"} action_id="7"> gives Lp action 5 and
						// action 7; without the cut both would read 5.
						if(cellStringProp.contains("{LP")){
							String cellLpString = cellStringProp.substring(cellStringProp.indexOf("{"), cellStringProp.indexOf("}")+1);
							
							cellHolder.setLp_actionid(Utility.getIntVal(Parser.parseData(cellLpString, "action_id=\"", "\"", 0)));
							cellHolder.setLpurl(Parser.parseData(cellLpString, "url=\"", "\"", 0));
							cellHolder.setLpotherinfo(Parser.parseData(cellLpString, "otherinfo=\"", "\"", 0));
							cellHolder.setLpsubsid(Parser.parseData(cellLpString, "subsid=\"", "\"", 0));
								
							String cellString1 = cellStringProp.substring(0, cellStringProp.indexOf("{"));
							String cellString2 = cellStringProp.substring(cellStringProp.indexOf("}")+1, cellStringProp.length());
							cellStringProp = cellString1 + " " + cellString2;
							
						}
					
						
						cellHolder.setAction_id(Utility.getIntVal(Parser.parseData(cellStringProp, "action_id=\"", "\"", 0)));
						cellHolder.setUrl(Parser.parseData(cellStringProp, "url=\"", "\"", 0));
						cellHolder.setOtherinfo(Parser.parseData(cellStringProp, "otherinfo=\"", "\"", 0));
						cellHolder.setSubsid(Parser.parseData(cellStringProp, "subsid=\"", "\"", 0));
						
						// The cell's noofitems sizes its cellitem array, and each pass below reads
						// one cellitem.
						cellHolder.cellItemHolder = new CellItemHolder[len];
						String cellItemString = cellString.substring(cellString.indexOf(">")+">".length());
						
						for(int k=0;k<len;k++)
						{
							// Each cellitem is sliced from the first "<cellitem" to the end of the
							// first "</cellitem>" still in cellString, so the slice moves forward
							// as cellString is cut.
							cellItemString = cellString.substring(cellString.indexOf("<cellitem"),cellString.indexOf("</cellitem>")+"</cellitem>".length());
							CellItemHolder cellItemHolder = new CellItemHolder();
							
							cellItemHolder.setId(Utility.getIntVal(Parser.parseData(cellItemString, "id=\"", "\"", 0)));
							String action_id = Parser.parseData(cellItemString, "action_id=\"", "\"", 0);
							// action_id: absent becomes 0, a value with @@ is resolved before
							// conversion, and anything else is converted as written. subsid below
							// follows the same rules.
							if(action_id == null){
								cellItemHolder.setAction_id(0);
							}
							else if(action_id.indexOf("@@")!=-1){
	                    		cellItemHolder.setAction_id(Utility.getIntVal(Utility.appendDymValInStaticFiled(action_id,activityManager)));
							}else
							cellItemHolder.setAction_id(Utility.getIntVal(action_id));
							cellItemHolder.setIcon(Parser.parseData(cellItemString, "icon=\"", "\"", 0));
							String subsid = Parser.parseData(cellItemString, "subsid=\"", "\"", 0);
							if(subsid == null){
								cellItemHolder.setSubsid(0);
							}
							else if(subsid.indexOf("@@")!=-1){
								cellItemHolder.setSubsid(Utility.getIntVal(Utility.appendDymValInStaticFiled(subsid,activityManager)));
							}
							else
							cellItemHolder.setSubsid(Utility.getIntVal(subsid));
							cellItemHolder.setUrl(Parser.parseData(cellItemString, "url=\"", "\"", 0));
							cellItemHolder.setOtherinfo(Parser.parseData(cellItemString, "otherinfo=\"", "\"", 0));
							cellItemHolder.setStatus_id(Utility.getIntVal(Parser.parseData(cellItemString, "status_id=\"", "\"", 0)));
							cellItemHolder.setGcdurl(Parser.parseData(cellItemString, "gcdurl=\"", "\"", 0));
							cellItemHolder.setColumnName(Parser.parseData(cellItemString, "td_column=\"", "\"", 0));
							cellItemHolder.setStatus(Utility.getIntVal(Parser.parseData(cellItemString, "status=\"", "\"", 0)));
							cellItemHolder.setShowLast(Utility.getIntVal(Parser.parseData(cellItemString, "showlast=\"", "\"", 0)));
							cellItemHolder.setMedia(Parser.parseData(cellItemString, "media=\"", "\"", 0));
							// enable is stored only when it holds @@ (resolved) or non-blank text;
							// otherwise the holder keeps its default.
							String enable = Parser.parseData(cellItemString, "enable=\"", "\"", 0);
							if(enable!= null && enable.indexOf("@@")!= -1){

								cellItemHolder.setEnable(Utility.appendDymValInStaticFiled(enable, activityManager));
							}
							else if (enable != null && enable.trim().length() > 0) {
								
								cellItemHolder.setEnable(enable);
							}
							// The cellitem's name is its inner text, between the first > and
							// </cellitem>.
							cellItemHolder.setName(Parser.parseData(cellItemString, ">", "</cellitem>", 0));
							cellItemHolder.setSlideView(Utility.getIntVal(Parser.parseData(cellItemString, "slideview=\"", "\"", 0)));
							cellItemHolder.setServerId(Utility.getIntVal(Parser.parseData(cellItemString, "server_id=\"", "\"", 0)));
							cellHolder.cellItemHolder[k] = cellItemHolder;							
							cellString    = cellString.substring(cellString.indexOf("</cellitem>")+"</cellitem>".length());							
						}
						screenHolder.widgetHolder[i].cellHolder[j] = cellHolder;
						// After the last cellitem was cut off, moving past </cell> leaves
						// cellString at the next cell tag.
						cellString  = cellString.substring(cellString.indexOf("</cell>")+"</cell>".length());
					}
				}
				
			}
			// Cutting past </item> moves the loop to the next item of the Body.
			itemValue = itemValue.substring(itemValue.indexOf("</item>")+"</item>".length());
		}
		
		// The swipe set must be handled before the keyset block, which replaces the screenHolder
		// field; the swipes therefore land on the page stored under "SCR".
		if(swipeStr!=null)
		{
			String keysetStr = Parser.parseData(swipeStr,"<swipeset",">",0);		
			// Integer.parseInt makes noofitems mandatory on the swipeset tag; a missing count
			// throws NumberFormatException.
			int noofKeys = Integer.parseInt(Parser.parseData(keysetStr,"noofitems=\"","\"",0));					
			screenHolder.swipeHolder = new SwipeHolder[noofKeys];
			
			String swipeStrValue = Parser.parseData(swipeStr,"<swipeset","</swipeset>",0);
			for(int i=0;i<noofKeys;i++)
			{	
				// Swipe entries are self-closing tags, each read from <swipe to the next "/>" and
				// then cut off.
				String swipeEntry = Parser.parseData(swipeStrValue,"<swipe","/>",0);				
				screenHolder.swipeHolder[i] = setSwipeProperties(swipeEntry);
				swipeStrValue = swipeStrValue.substring(swipeStrValue.indexOf("/>")+"/>".length());
			}
		}
		
		if(keyStr!=null)
		{
			String keysetStr = Parser.parseData(keyStr,"<keyset",">",0);		
			int noofKeys = Integer.parseInt(Parser.parseData(keysetStr,"noofitems=\"","\"",0));					
			String keysetValue = Parser.parseData(keyStr,"<keyset","</keyset>",0);
			
			// A keyset replaces the screenHolder field with a new holder that carries only the
			// keys. The page built above stays reachable under "SCR", and this holder is stored
			// under "key".
			screenHolder = new ScreenHolder();
			
			screenHolder.keyHolder = new KeyHolder[noofKeys];
			ht.put("key", this.screenHolder);
			
			for(int i=0;i<noofKeys;i++)
			{	
				// Key entries are self-closing tags read in order; setKeyProperties fills each
				// one.
				String keyEntry = Parser.parseData(keysetValue,"<key","/>",0);				
				screenHolder.keyHolder[i]=new KeyHolder();
				screenHolder.keyHolder[i] = setKeyProperties(keyEntry,parser);
				keysetValue = keysetValue.substring(keysetValue.indexOf("/>")+"/>".length());
			}
		}
		
		
		// The returned table is the shared field, so callers see later parses through it too.
		return ht;
	}
	
	/**
	 * Parses the dic data.
	 * 
	 * @param widgetHolder the widget holder
	 * @param dicFileData the dic file data
	 * @return the widget holder
	 */
	public WidgetHolder parseDicData(WidgetHolder widgetHolder,String dicFileData)
	{
		Parser parser = new Parser();
		// tmp is the dictionary content inside <xml>, searched for a menu or softkey section.
		String tmp=Parser.parseData(dicFileData,"<xml>","</xml>",0);		
		// menuHolder must already hold at least one entry: its first element is the template whose
		// action, status, url, icon, cols, gcdurl, silenturl, src, properties and subsid seed
		// every rebuilt entry.
		int action_id=widgetHolder.menuHolder[0].getAction_id();
		int status_id=widgetHolder.menuHolder[0].getStatus_id();
		String tmp_url=widgetHolder.menuHolder[0].getUrl();
		String  icon=widgetHolder.menuHolder[0].getIcon();
		int cols=widgetHolder.menuHolder[0].getCols();
		String gcdurl=widgetHolder.menuHolder[0].getGcdurl();
		String silenturl=widgetHolder.menuHolder[0].getSilenturl();
		String src=widgetHolder.menuHolder[0].getSrc();
		WidgetProperties property=widgetHolder.menuHolder[0].getWp();
		int subsid=widgetHolder.menuHolder[0].getSubsid();
	
		
		// Menu types 0, 8, 19 and 30 are rebuilt from a <menu section; the "menu" check matches
		// those letters anywhere in the dictionary text.
		if((widgetHolder.getWp().getMenuType()==0  || widgetHolder.getWp().getMenuType()==8 || widgetHolder.getWp().getMenuType()==19|| widgetHolder.getWp().getMenuType()==30) && tmp.indexOf("menu")!=-1)
		{				
			
			tmp = Parser.parseData(tmp,"<menu","</menu>",1);
	
			widgetHolder.setNoofitems(Utility.getIntVal(Parser.parseData(tmp,"noofItems=\"","\"",0)));
			widgetHolder.menuHolder =new WidgetHolder[Utility.getIntVal(Parser.parseData(tmp,"noofitems=\"","\"",0))];
			String wholeVal=Parser.parseData(tmp,"<menu","</menu>",0);
			widgetHolder.menuHolder =new WidgetHolder[widgetHolder.getNoofitems()];
			for(int j=0;j<widgetHolder.getNoofitems();j++)
		    {
				// Each menu entry is a self-closing <mi .../> tag taken from the front of
				// wholeVal.
				String menuVal = Parser.parseData(wholeVal,"<mi","/>",0);
				widgetHolder.menuHolder[j] = new WidgetHolder();
				widgetHolder.menuHolder[j].setAction_id(action_id);
				widgetHolder.menuHolder[j].setStatus_id(status_id);
				widgetHolder.menuHolder[j].setUrl(tmp_url);
				widgetHolder.menuHolder[j].setIcon(icon);
				widgetHolder.menuHolder[j].setCols(cols);
				widgetHolder.menuHolder[j].setSrc(src);
				widgetHolder.menuHolder[j].setSubsid(subsid);	
				widgetHolder.menuHolder[j].setGcdurl(gcdurl);
				widgetHolder.menuHolder[j].setSilenturl(silenturl);
				// Every rebuilt entry gets the same WidgetProperties reference from the template,
				// so a change made through one entry is seen by all of them.
				widgetHolder.menuHolder[j].setWp(property); //To Handle M1 LProperties
				// setLocalItem then overrides the template values with whatever the <mi tag itself
				// carries.
				widgetHolder.menuHolder[j] = setLocalItem(widgetHolder.menuHolder[j],menuVal,parser);				
			// An entry named NEXT or PREVIOUS, compared trimmed and upper-cased, has its icon
			// cleared to an empty string.
			if(widgetHolder.menuHolder[j].getName().trim().toUpperCase().equals("NEXT") || widgetHolder.menuHolder[j].getName().trim().toUpperCase().equals("PREVIOUS"))
				{
					widgetHolder.menuHolder[j].setIcon("") ;
				}				
				
				// Cutting past "/>" makes the next pass read the next <mi entry.
				wholeVal=wholeVal.substring(wholeVal.indexOf("/>")+"/>".length());				
		    }
				// revWigHold copies the container's own fields and gets an empty array of the same
				// size; it is built on every call but only used when the menu order is 1.
				int x=widgetHolder.getNoofitems();
				WidgetHolder revWigHold=new WidgetHolder();
				revWigHold.setNoofitems(x);
				revWigHold.menuHolder=new WidgetHolder[x];				
				
				revWigHold.setWp(widgetHolder.getWp());
				revWigHold.setType(widgetHolder.getType());
				revWigHold.setAdvproperties(widgetHolder.getAdvproperties());
				revWigHold.setColor(widgetHolder.getColor());
				revWigHold.setCols(widgetHolder.getCols());
				revWigHold.setErridref(widgetHolder.getErridref());
				revWigHold.setIcon(widgetHolder.getIcon());
				revWigHold.setMaxfav(widgetHolder.getMaxfav());
				revWigHold.setOtherinfo(widgetHolder.getOtherinfo());
				revWigHold.setGcdurl(widgetHolder.getGcdurl());
				revWigHold.setSilenturl(widgetHolder.getSilenturl());
				revWigHold.setSubsid(widgetHolder.getSubsid());
				revWigHold.setProperties(widgetHolder.getProperties());
				revWigHold.setSelectedIndex(widgetHolder.getSelectedIndex());
				revWigHold.setLProperties(widgetHolder.getLProperties());//For M1
				revWigHold.setLwp(widgetHolder.getLwp());
				revWigHold.setLIcon(widgetHolder.getLIcon());
				revWigHold.setLAdvproperties(widgetHolder.getLAdvproperties());
				revWigHold.setLayout(widgetHolder.getLayout());
				// With menu order 1 the entries are copied in reverse. For three items k starts at
				// 2, so slot 0 gets item 2, slot 1 item 1 and slot 2 item 0.
				if (activityManager.getMenuOrder() == 1) {
					 int k=widgetHolder.getNoofitems()-1;				
						for(int j=0;j<widgetHolder.getNoofitems();j++)
						{
							revWigHold.menuHolder[j]=widgetHolder.menuHolder[k];
							k--;						
						}
					widgetHolder=revWigHold;
				}
		}
		else if(widgetHolder.getWp().getMenuType()==3 && tmp.indexOf("softkey")!=-1)
		{
			String didVal = Parser.parseData(tmp,"dids=\"","\"",0);
			
			if(didVal!=null)
			{
				// dids is split on "|": "4|9" gives two entries named 4 and 9.
				String[] dids = Utility.tokenize(didVal, "|");
				widgetHolder.menuHolder = new WidgetHolder[dids.length];
				widgetHolder.setNoofitems(dids.length);
				
				for(int k=0;k<dids.length;k++)
				{
					widgetHolder.menuHolder[k] = new WidgetHolder();

					widgetHolder.menuHolder[k].setName(dids[k]);
					widgetHolder.menuHolder[k].setAction_id(action_id);
					widgetHolder.menuHolder[k].setStatus_id(status_id);
					// Each entry's url is the template url with "did=<value>&" appended: a
					// template "x?a=1&" and did 4 give "x?a=1&did=4&".
					widgetHolder.menuHolder[k].setUrl(tmp_url+"did="+dids[k]+"&");
				}
			}
			
			
		}
		
		// Callers must use the returned holder: when the order is reversed it is a different
		// object from the one passed in.
		return widgetHolder;
	}
	
	/**
	 * Parses the media data file data.
	 * 
	 * @param mediaData the media data
	 * @return the media holder
	 */
	public MediaHolder parseMediaDataFileData(String mediaData)
	{		
		MediaHolder mh=new MediaHolder();
		
		Parser parser = new Parser();
		// The path, audio recorder, video player and camera player entries are each self-closing
		// tags inside the media section.
		String pathData = Parser.parseData(mediaData,"<path","/>",0);
		String audioRecorderData = Parser.parseData(mediaData,"<audiorecorder","/>",0);
		String videoPlayerData = Parser.parseData(mediaData,"<videoplayer","/>",0);
		String cameraPlayerData = Parser.parseData(mediaData,"<cameraplayer","/>",0);
		
		// The path attributes are read whatever pathData holds; the three player entries below are
		// read only when present.
		mh.tonepath=Parser.parseData(pathData,"tonepath=\"","\"",0);
		mh.filepath=Parser.parseData(pathData,"filepath=\"","\"",0);
		mh.videopath=Parser.parseData(pathData,"videopath=\"","\"",0);
		mh.musicpath=Parser.parseData(pathData,"musicpath=\"","\"",0);		
		mh.livewallpaperpath=Parser.parseData(pathData,"livewallpaperpath=\"","\"",0);
		mh.widgetpath=Parser.parseData(pathData,"widgetpath=\"","\"",0);
		mh.configmsg=Parser.parseData(pathData,"configmsg=\"","\"",0);
		
		
		if(videoPlayerData!=null)
		{
		// Each player entry carries a regular and an alternate value; the audio recorder also
		// carries altDuration.
		mh.setRegularVideo(Parser.parseData(videoPlayerData,"regular=\"","\"",0));
		mh.setAlternatevideo(Parser.parseData(videoPlayerData,"alternate=\"","\"",0));
		}
		
		if(audioRecorderData != null)
		{
		    	mh.setRegularAudioRecorder(Parser.parseData(audioRecorderData,"regular=\"","\"",0));
		    	mh.setAlternateAudioRecorder(Parser.parseData(audioRecorderData,"alternate=\"","\"",0));
		    	mh.setAlternateDurationRecorder(Parser.parseData(audioRecorderData,"altDuration=\"","\"",0));	    	
		    	
		}
		
		if(cameraPlayerData != null)
		{		    
		    	mh.setRegularCameraPlayer(Parser.parseData(cameraPlayerData,"regular=\"","\"",0));
		    	mh.setAlternateCameraPlayer(Parser.parseData(cameraPlayerData,"alternate=\"","\"",0));
		}		
		
		return mh;
	}
	
	/**
	 * Parses the social network file data.
	 * 
	 * @param socialNetworkData the social network data
	 * @return the social network holder
	 */
	public SocialNetworkHolder parseSocialNetworkFileData(String socialNetworkData)
	{
		SocialNetworkHolder sh=new SocialNetworkHolder();
		
		Parser parser = new Parser();
		// Facebook and Twitter values are read whether or not their tags were found, while the
		// Google keys are read only when a <google tag exists.
		String facebookUrlData = Parser.parseData(socialNetworkData,"<facebook","/>",0);
		String twitterUrlData = Parser.parseData(socialNetworkData,"<twitter","/>",0);
		String googleUrlData = Parser.parseData(socialNetworkData,"<google","/>",0);
		
		sh.setoAuthEndpointUrl(Parser.parseData(facebookUrlData,"oAuthEndpointUrl=\"","\"",0));
		sh.setGraphBaseUrl(Parser.parseData(facebookUrlData,"GraphBaseUrl=\"","\"",0));
		sh.setRestServerUrl(Parser.parseData(facebookUrlData,"RestServerUrl=\"","\"",0));
		sh.setUiServerUrl(Parser.parseData(facebookUrlData,"UiServerUrl=\"","\"",0));
		sh.setFacebookPermissionString(Parser.parseData(facebookUrlData,"facebook_permission=\"","\"",0));
		
		sh.setRequestUrl(Parser.parseData(twitterUrlData,"RequestUrl=\"","\"",0));
		sh.setAccessTokenUrl(Parser.parseData(twitterUrlData,"AccessTokenUrl=\"","\"",0));
		sh.setAuthUrl(Parser.parseData(twitterUrlData,"AuthUrl=\"","\"",0));
		sh.setCallbackUrl(Parser.parseData(twitterUrlData,"CallBackUrl=\"","\"",0));
		sh.setAuthLogoutUrl(Parser.parseData(twitterUrlData,"AuthLogoutUrl=\"","\"",0));
		
		if(googleUrlData != null)
		{
			sh.setGoogleApiKey(Parser.parseData(googleUrlData,"google_api_key=\"","\"",0));
			sh.setGoogleSecretKey(Parser.parseData(googleUrlData,"google_secret_key=\"","\"",0));
		}
		return sh;
	}
	
	/**
	 * Parses the ticker.
	 * 
	 * @param tickerData the ticker data
	 * @return the widget holder
	 */
	public WidgetHolder parseTicker(String tickerData)
	{
		WidgetHolder widgetHolder=new WidgetHolder();
		String tickerStr=null;
		Parser parser = new Parser();
		// Only the text attribute of the first self-closing <ticker tag is used, and becomes the
		// holder's name when present.
		tickerData=Parser.parseData(tickerData,"<ticker","/>",0);
		tickerStr=Parser.parseData(tickerData,"text=\"","\"",0);
		if(tickerStr!=null)
			widgetHolder.setName(tickerStr);
		
		return widgetHolder;
	}
	
	/**
	 * Sets the font properties.
	 * 
	 * @param fontStr the font str
	 * @param parser the parser
	 * @return the font holder
	 */
	private FontHolder setFontProperties(String fontStr,Parser parser)
	{
		FontHolder fh = new FontHolder();
		
		// The font entry's id, name, size and style are stored as written, with only id converted
		// to a number.
		fh.setId(Utility.getIntVal(Parser.parseData(fontStr,"id=\"","\"",0)));
		fh.setName(Parser.parseData(fontStr,"name=\"","\"",0));
		fh.setSize(Parser.parseData(fontStr,"size=\"","\"",0));
		fh.setStyle(Parser.parseData(fontStr,"style=\"","\"",0));
		
		return fh;
	}
	
	/**
	 * Sets the item properties.
	 * 
	 * @param itemDetails the item details
	 * @param itemStr the item str
	 * @param parser the parser
	 * @return the widget holder
	 */
	private WidgetHolder setItemProperties(String itemDetails,String itemStr,Parser parser)
	{    
		    
			// The device width and height saved in the emkit_info preferences are pushed into
			// Utility's static values on every item parsed, defaulting to 0 when not stored.
			SharedPreferences pref = activityManager.getActivity().getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
			Utility.setDEVICE_WIDTH(pref.getInt("device_width", 0));
			Utility.setDEVICE_HEIGHT(pref.getInt("device_height", 0));
			
			WidgetHolder widgetHolder=null;
			String itemStrVal=itemStr;
			String lItemDetails="";
			
			
		
			// A {M1 ...} block holds the alternate-orientation values. It is cut out so that the
			// main lookups do not pick up its attributes. Example: id="3" {M1 properties="a"}
			// properties="b" leaves lItemDetails as {M1 properties="a"} and itemDetails as id="3"
			// properties="b".
			if(itemDetails.contains("{M1"))
			{
				lItemDetails=itemDetails.substring(itemDetails.indexOf("{"),itemDetails.indexOf("}")+1);
				String itemDetails1 = itemDetails.substring(0,itemDetails.indexOf("{"));
				String itemDetails2 = itemDetails.substring(itemDetails.indexOf("}")+1,itemDetails.length());					
				itemDetails = itemDetails1 +" "+itemDetails2;				
				
				}				
						
		
		// Each item gets its own WidgetProperties for the main values and another for the M1
		// values.
		widgetHolder = new WidgetHolder();
		widgetHolder.setWp(new WidgetProperties(activityManager));
		widgetHolder.setLwp(new WidgetProperties(activityManager));
		
		String actId=null;
		String subId=null;
		String status_ID=null; 
		String type = null;
		String noOfItems = null;
		String  url = null;
		String properties=null;
		String template = null;
		String hide = null;
		String enable =  null;
		String sound = null;
		String color=null;
		String advproperties=null;
		String advtextproperties=null;
		String transition=null;
		String media=null;
		
		// As everywhere in this method, lookups take the first match, so an attribute whose name
		// is the tail of another (id in action_id, url in gcdurl, properties in advproperties,
		// type in celltype) must come before the longer one in the tag.
		widgetHolder.setItem_id(Utility.getIntVal(Parser.parseData(itemDetails,"id=\"","\"",0)));
		
		// The item's name is its inner text, passed in by the caller.
		widgetHolder.setName(itemStrVal);
		
		widgetHolder.setType(Parser.parseData(itemDetails,"type=\"","\"",0));
		widgetHolder.setNm(Parser.parseData(itemDetails,"nm=\"","\"",0));
		widgetHolder.setAlign(Parser.parseData(itemDetails,"align=\"","\"",0));
		widgetHolder.setLazyloadingImage(Parser.parseData(itemDetails,"lazyloadingImage=\"","\"",0));
		
		type = widgetHolder.getType();
		// A type holding @@ is resolved at runtime, and the resolved text replaces the type read
		// just above.
		if(type != null && type.indexOf("@@") != -1)
			widgetHolder.setType(Utility.appendDymValInStaticFiled(type, activityManager));
		
		noOfItems=Parser.parseData(itemDetails, "noofitems=\"","\"",0);
		// A noofitems holding @@ keeps two numbers: cols_noofitems from the text with every @
		// removed ("@@7@@" gives 7) and noofitems from the resolved runtime value.
		if(noOfItems != null && noOfItems.indexOf("@@")!=-1){
			
			String cols_noOfItems = noOfItems.replaceAll("@", "");
			widgetHolder.setCols_noofitems(Utility.getIntVal(cols_noOfItems));
			widgetHolder.setNoofitems(Utility.getIntVal(Utility.appendDymValInStaticFiled(noOfItems,activityManager)));
		}
		else
		 widgetHolder.setNoofitems(Utility.getIntVal(noOfItems));
		
		properties=Parser.parseData(itemDetails, "properties=\"","\"",0);
		widgetHolder.setProperties(properties);			

		String a1properties = Parser.parseData(itemDetails, "A1=\"","\"",0);
		widgetHolder.setA1properties(a1properties);
		String layout=Parser.parseData(itemDetails, "layout=\"","\"",0);
		widgetHolder.setLayout(layout);
		
		String maxtag=Parser.parseData(itemDetails, "tag_max=\"","\"",0);
		widgetHolder.setMaxtag(maxtag);
	
		String ref = Parser.parseData(itemDetails, "ref=\"","\"",0);
		widgetHolder.setRefParams(ref);
		
		// Orientation 1 feeds the main attributes to the regular WidgetProperties setters; any
		// other orientation feeds them to the Alt setters. FAVORITES items use setAsItIsProperties
		// in both cases.
		if(activityManager.getOrientation()==1)
		{
		if(properties!=null && !properties.equals(""))
		{
			if(widgetHolder.getType() != null &&  widgetHolder.getType().equals("FAVORITES"))
			{
				 widgetHolder.getWp().setAsItIsProperties(properties);
			}else{
			widgetHolder.getWp().setProperties(properties);
			}
		}
		
		advproperties=Parser.parseData(itemDetails, "advproperties=\"","\"",0);		
		widgetHolder.setAdvproperties(advproperties);
		
		if(advproperties!=null && !advproperties.equals(""))
		{
			widgetHolder.getWp().setAdvProperties(advproperties);
		}
		
		advtextproperties=Parser.parseData(itemDetails, "advtextproperties=\"","\"",0);		
		widgetHolder.setAdvTextProperties(advtextproperties);
		
		if(advtextproperties!=null && !advtextproperties.equals(""))
		{
			widgetHolder.getWp().setAdvTextProperties(advtextproperties);
		}
		
		media = Parser.parseData(itemDetails, "media=\"","\"",0);
		widgetHolder.setMedia(media);
		if(media!=null && !media.equals(""))
		{
			widgetHolder.getWp().setMedia(media);
		}
		
		
		// A sound holding @@ is resolved; otherwise it is stored as written, null included.
		sound=Parser.parseData(itemDetails, "sound=\"","\"",0);
		if(sound!=null && sound.indexOf("@@")!=-1)
			widgetHolder.setSound(Utility.appendDymValInStaticFiled(sound, activityManager));
		else
			widgetHolder.setSound(sound);
			
		}
		else //Alternate Porperites
		{
		// The alternate branch reads the same attributes as the one above but calls the Alt
		// setters for properties, advproperties and advtextproperties; media and sound are handled
		// the same in both.
		if(properties!=null && !properties.equals(""))
		{
			if(widgetHolder.getType() != null &&  widgetHolder.getType().equals("FAVORITES"))
			{
				 widgetHolder.getWp().setAsItIsProperties(properties);
			}else{
			  widgetHolder.getWp().setAltProperties(properties);
			}
		}
		
		advproperties=Parser.parseData(itemDetails, "advproperties=\"","\"",0);		
		widgetHolder.setAdvproperties(advproperties);
		
		if(advproperties!=null && !advproperties.equals(""))
		{
			widgetHolder.getWp().setAltAdvProperties(advproperties);
		}
		
		advtextproperties=Parser.parseData(itemDetails, "advtextproperties=\"","\"",0);		
		widgetHolder.setAdvTextProperties(advtextproperties);
		
		if(advtextproperties!=null && !advtextproperties.equals(""))
		{
			widgetHolder.getWp().setAltAdvTextProperties(advtextproperties);
		}
		
		media = Parser.parseData(itemDetails, "media=\"","\"",0);
		widgetHolder.setMedia(media);
		if(media!=null && !media.equals(""))
		{
			widgetHolder.getWp().setMedia(media);
		}
		
		sound=Parser.parseData(itemDetails, "sound=\"","\"",0);
		if(sound!=null && sound.indexOf("@@")!=-1)
			widgetHolder.setSound(Utility.appendDymValInStaticFiled(sound, activityManager));
		else
			widgetHolder.setSound(sound);
		}
		// Colours are stored as raw text and also parsed into the widget properties when
		// non-empty.
		color=Parser.parseData(itemDetails, "color=\"","\"",0);				
		widgetHolder.setColor(color);
		if(color!=null && !color.equals(""))
		{
			widgetHolder.getWp().setColors(color);
		}
		
		String animprop=Parser.parseData(itemDetails, "animprop=\"","\"",0);		
		widgetHolder.setAnimprop(animprop);
		
		widgetHolder.setSvno(Parser.parseData(itemDetails, "svno=\"","\"",0));

		subId = Parser.parseData(itemDetails, "subsid=\"","\"",0);
		
		widgetHolder.setSubsID(subId);
	
		// A subsid with single @ markers names a data dictionary variable: "@5@" becomes "5",
		// stored as cols_subsid, and subsid is then that variable's value. A value with @@ passes
		// through both steps unchanged.
		if(subId!=null && subId.indexOf("@@")==-1 && subId.indexOf("@")!=-1){
			subId = subId.substring(1);
			subId = subId.substring(0, subId.indexOf("@"));
			widgetHolder.setCols_subsid(Utility.getIntVal(subId));
			subId = activityManager.getDataDicitionary().getVariable(subId);
		}
		widgetHolder.setSubsid(Utility.getIntVal(subId));		
		widgetHolder.setField_id(Utility.getIntVal(Parser.parseData(itemDetails, "field_id=\"","\"",0)));
		
		String icon=Parser.parseData(itemDetails, "icon=\"","\"",0);
		
		if(icon!=null && icon.indexOf("@@")!=-1){
			widgetHolder.setIcon(Utility.appendDymValInStaticFiled(icon,activityManager));
		}
		else
		widgetHolder.setIcon(icon);
				
				
		
		if(actId!=null && actId.trim().length()>0)
		   widgetHolder.setAction_id(Utility.getIntVal(actId));
		else
		{
			// An action_id holding any @ has every @ removed ("@@3@@" gives "3"); the number is
			// kept as cols_action_id and action_id is taken from the data dictionary variable of
			// that name.
			actId = Parser.parseData(itemDetails, "action_id=\"","\"",0);
			if(actId!=null && actId.contains("@")){
			actId = actId.replaceAll("@", "");
			widgetHolder.setCols_action_id(Utility.getIntVal(actId));
			actId = activityManager.getDataDicitionary().getVariable(actId);
			}
			widgetHolder.setAction_id(Utility.getIntVal(actId));	
		}
		
		widgetHolder.setCols(Utility.getIntVal(Parser.parseData(itemDetails, "cols=\"","\"",0)));
		widgetHolder.setToggleid(Utility.getIntVal(Parser.parseData(itemDetails, "toggleid=\"","\"",0)));
		
		String report_data=Parser.parseData(itemDetails, "logdata=\"","\"",0);
		
		// logdata, log and logname are each resolved when they hold @@ and stored as written
		// otherwise.
		if(report_data!=null && report_data.indexOf("@@")!=-1)
			widgetHolder.setLogdata(Utility.appendDymValInStaticFiled(report_data,activityManager));
		else	
		   widgetHolder.setLogdata(report_data);
		
		String report_type=Parser.parseData(itemDetails, "log=\"","\"",0);
		
		if(report_type!=null && report_type.indexOf("@@")!=-1)
			widgetHolder.setLog(Utility.appendDymValInStaticFiled(report_type,activityManager));
		else
		    widgetHolder.setLog(report_type);
		
		String report_filename=Parser.parseData(itemDetails, "logname=\"","\"",0);
		
		if(report_filename!=null && report_filename.indexOf("@@")!=-1)
			widgetHolder.setLogname(Utility.appendDymValInStaticFiled(report_filename,activityManager));
		else
		    widgetHolder.setLogname(report_filename);
		
		String popid=Parser.parseData(itemDetails, "popidref=\"","\"",0);		
		if(popid!=null && !popid.trim().equals("")){
			widgetHolder.setPopidref(popid);
		}else{
		   widgetHolder.setPopidref(popid);
		}
		
		widgetHolder.setErridref(Parser.parseData(itemDetails, "erridref=\"","\"",0));
		// The url is stored as written here, with no @@ resolution, unlike in setLocalItem.
		url=Parser.parseData(itemDetails, "url=\"","\"",0);	
		widgetHolder.setUrl(url);
		
		widgetHolder.setSrc(Parser.parseData(itemDetails, "src=\"","\"",0));
		widgetHolder.setTag(Parser.parseData(itemDetails, "tag=\"","\"",0));
		widgetHolder.setDid(Parser.parseData(itemDetails, "did=\"","\"",0));
		
		status_ID=Parser.parseData(itemDetails, "status_id=\"","\"",0);
		// status_id and transition below follow the action_id rule: with any @ they are stripped,
		// kept as cols values and replaced by the data dictionary variable.
		if(status_ID!=null && status_ID.contains("@")){
			status_ID = status_ID.replaceAll("@","");
			widgetHolder.setCols_status_id(Utility.getIntVal(status_ID));
			status_ID = activityManager.getDataDicitionary().getVariable(status_ID);
		
		}
		
		widgetHolder.setStatus_id(Utility.getIntVal(status_ID));
		widgetHolder.setTip(Parser.parseData(itemDetails, "tip=\"","\"",0));
		widgetHolder.setOtherinfo(Parser.parseData(itemDetails, "otherinfo=\"","\"",0));
		widgetHolder.setAdid(Parser.parseData(itemDetails, "adid=\"","\"",0));
		
		widgetHolder.setGcdurl(Parser.parseData(itemDetails, "gcdurl=\"","\"",0));
		widgetHolder.setSilenturl(Parser.parseData(itemDetails, "silenturl=\"","\"",0));
		widgetHolder.setMaxfav(Utility.getIntVal(Parser.parseData(itemDetails, "maxfav=\"","\"",0)));
		widgetHolder.setFileName(Parser.parseData(itemDetails, "filename=\"","\"",0));
		
		
		transition = Parser.parseData(itemDetails, "transition=\"","\"",0);
		if(transition!=null && transition.contains("@")){
			transition = transition.replaceAll("@", "");
			widgetHolder.setCols_transition(Utility.getIntVal(transition));
			transition = activityManager.getDataDicitionary().getVariable(transition);
		}
		
		widgetHolder.setTransition(Utility.getIntVal(transition));
		widgetHolder.setTitle(Parser.parseData(itemDetails, "title=\"","\"",0));
		widgetHolder.setGroup(Parser.parseData(itemDetails, "group=\"","\"",0));
		widgetHolder.setGps_id(Utility.getIntVal(Parser.parseData(itemDetails, "gps_id=\"","\"",0)));
		widgetHolder.setQueryId(Utility.getIntVal(Parser.parseData(itemDetails, "query_id=\"","\"",0)));	
	
		
		// lItemDetails still refers to the initial empty literal unless an M1 block was cut out,
		// so this reference comparison tells whether one was found.
		if(lItemDetails!="")
		{						
			
			// The M1 values go the opposite way from the main ones: in orientation 1 they use the
			// Alt setters of the Lwp properties, otherwise the regular setters.
			if(activityManager.getOrientation()==1)
			{
				// Stripping the {M1 and } markers leaves only the block's attributes for the
				// lookups below.
				lItemDetails=Parser.parseData(lItemDetails,"{M1","}",0);					
				String lProperties=Parser.parseData(lItemDetails, "properties=\"","\"",0);
				
				widgetHolder.setLProperties(lProperties);
				if(lProperties!=null && !lProperties.equals(""))
				{
					
					widgetHolder.getLwp().setAltProperties(lProperties);
				}
				String lAdvproperties=Parser.parseData(lItemDetails, "advproperties=\"","\"",0);
				widgetHolder.setLAdvproperties(lAdvproperties);
				
				if(lAdvproperties!=null && !lAdvproperties.equals(""))
				{
					widgetHolder.getLwp().setAltAdvProperties(lAdvproperties);
				}
				
				String lAdvTextProperties=Parser.parseData(lItemDetails, "advtextproperties=\"","\"",0);
				widgetHolder.setlAdvTextProperties(lAdvTextProperties);
				
				if(lAdvTextProperties!=null && !lAdvTextProperties.equals(""))
				{
					widgetHolder.getLwp().setAltAdvTextProperties(lAdvTextProperties);
				}
				
				String licon=Parser.parseData(lItemDetails, "icon=\"","\"",0);
				if(licon!=null && licon.indexOf("@@")!=-1)
					widgetHolder.setLIcon(Utility.appendDymValInStaticFiled(licon,activityManager));
				else
				   widgetHolder.setLIcon(licon);
				
				String lAnimprop=Parser.parseData(lItemDetails, "animprop=\"","\"",0);
				widgetHolder.setLanimprop(lAnimprop);
			}			
			else			
			{
				
				lItemDetails=Parser.parseData(lItemDetails,"{M1","}",0);					
				String lProperties=Parser.parseData(lItemDetails, "properties=\"","\"",0);
				
				widgetHolder.setLProperties(lProperties);
				if(lProperties!=null && !lProperties.equals(""))
				{
				  widgetHolder.getLwp().setProperties(lProperties);
				}
				String lAdvproperties=Parser.parseData(lItemDetails, "advproperties=\"","\"",0);
				widgetHolder.setLAdvproperties(lAdvproperties);
				
				if(lAdvproperties!=null && !lAdvproperties.equals(""))
				{
					widgetHolder.getLwp().setAdvProperties(lAdvproperties);
				}
				
				String lAdvTextProperties=Parser.parseData(lItemDetails, "advtextproperties=\"","\"",0);
				widgetHolder.setlAdvTextProperties(lAdvTextProperties);
				
				if(lAdvTextProperties!=null && !lAdvTextProperties.equals(""))
				{
					widgetHolder.getLwp().setAdvTextProperties(lAdvTextProperties);
				}
				
				String licon=Parser.parseData(lItemDetails, "icon=\"","\"",0);
				if(licon!=null && licon.indexOf("@@")!=-1)
					widgetHolder.setLIcon(Utility.appendDymValInStaticFiled(licon,activityManager));
				else
					widgetHolder.setLIcon(licon);
				
				String lAnimprop=Parser.parseData(lItemDetails, "animprop=\"","\"",0);
				widgetHolder.setLanimprop(lAnimprop);
				
				
			}			
		}
		
		// enable and template are stored only when they hold @@ (resolved) or non-blank text;
		// otherwise the holder keeps its default.
		enable = Parser.parseData(itemDetails, "enable=\"","\"",0);
		if(enable!= null && enable.indexOf("@@")!= -1){

			widgetHolder.setEnable(Utility.appendDymValInStaticFiled(enable, activityManager));
		}
		else if (enable != null && enable.trim().length() > 0) {
			
			widgetHolder.setEnable(enable);
		}
		
		// hide: a value with @@ is resolved and an empty result becomes "0", the literal "null"
		// becomes "0", other non-blank text is kept, and an absent or blank hide leaves the
		// holder's default.
		hide = Parser.parseData(itemDetails, "hide=\"","\"",0);
		if(hide!= null && hide.indexOf("@@")!= -1){
			String hideStr = Utility.appendDymValInStaticFiled(hide,activityManager);
			if(hideStr.equalsIgnoreCase(""))
				hideStr="0";
			widgetHolder.setHide(hideStr);
		}
		else if(hide != null && hide.equalsIgnoreCase("null")){
			widgetHolder.setHide("0");
		}
			else if(hide != null && hide.trim().length()>0 && !hide.equalsIgnoreCase("null")){
				widgetHolder.setHide(hide);
		}
		
		template = Parser.parseData(itemDetails, "template=\"","\"",0);
		if(template!= null && template.indexOf("@@")!= -1){
		
			widgetHolder.setTemplate(Utility.appendDymValInStaticFiled(template, activityManager));
		}
		else if (template != null && template.trim().length() > 0) {
			
			widgetHolder.setTemplate(template);
		}
		

		widgetHolder.setCelltype(Utility.getIntVal(Parser.parseData(itemDetails, "celltype=\"","\"",0)));
		widgetHolder.setImgCrop(Parser.parseData(itemDetails, "imgCrop=\"","\"",0));
		widgetHolder.setStatus(Utility.getIntVal(Parser.parseData(itemDetails, "status=\"","\"",0)));
		widgetHolder.setDynamicMenu(Utility.getIntVal(Parser.parseData(itemDetails, "dynamicMenu=\"","\"",0)));
		widgetHolder.setInitialfocus(Parser.parseData(itemDetails, "initialfocus=\"","\"",0));
		widgetHolder.setLazyIcon(Parser.parseData(itemDetails, "lazyicon=\"","\"",0));
		widgetHolder.setProperty(Parser.parseData(itemDetails, "property=\"","\"",0));
		widgetHolder.setSlideView(Utility.getIntVal(Parser.parseData(itemDetails, "slideview=\"","\"",0)));
		// maxSelected comes from the maxtag attribute, while the maxtag field set earlier comes
		// from tag_max.
		widgetHolder.setMaxSelected(Utility.getIntVal(Parser.parseData(itemDetails, "maxtag=\"","\"",0)));
		widgetHolder.setTxtFillOnSwipe(Utility.getIntVal(Parser.parseData(itemDetails, "txtFillOnSwipe=\"","\"",0)));
		widgetHolder.setServerId(Utility.getIntVal(Parser.parseData(itemDetails, "server_id=\"","\"",0)));
		widgetHolder.setBookmarkUrl(Parser.parseData(itemDetails, "bookmark_url=\"","\"",0));	
		
		return widgetHolder;
		
	}
	
	/**
	 * Sets the swipe properties.
	 * 
	 * @param swipeStr the swipe str
	 * @return the swipe holder
	 */
	private SwipeHolder setSwipeProperties(String swipeStr)
	{
		SwipeHolder swipeHolder = new SwipeHolder();
		
		// Swipe entries carry an id, a direction, a target item and a url, with the first three
		// converted to numbers.
		swipeHolder.setId(Utility.getIntVal(Parser.parseData(swipeStr,"id=\"","\"",0)));  
		swipeHolder.setDir(Utility.getIntVal(Parser.parseData(swipeStr,"dir=\"","\"",0)));
		swipeHolder.setItem(Utility.getIntVal(Parser.parseData(swipeStr,"item=\"","\"",0)));	
		swipeHolder.setUrl(Parser.parseData(swipeStr,"url=\"","\"",0));
		
		return swipeHolder;
	}
	
	/**
	 * Sets the key properties.
	 * 
	 * @param keyStr the key str
	 * @param parser the parser
	 * @return the key holder
	 */
	private KeyHolder setKeyProperties(String keyStr,Parser parser)
	{
	   KeyHolder kh =new KeyHolder();
		
	   kh.setId(Utility.getIntVal(Parser.parseData(keyStr,"id=\"","\"",0)));        
	   kh.setKeyType(Parser.parseData(keyStr,"key=\"","\"",0));
	   // onkeypress takes priority: when present it supplies popidref, and the popidref attribute
	   // is read only when onkeypress is absent.
	   if(Parser.parseData(keyStr,"onkeypress=\"","\"",0) != null)
	   {
		   kh.setPopidref(Utility.getIntVal(Parser.parseData(keyStr,"onkeypress=\"","\"",0)));        
	   }
	   else
	   {
		   kh.setPopidref(Utility.getIntVal(Parser.parseData(keyStr,"popidref=\"","\"",0)));        
	   }
	   return kh;
	}
	
	/**
	 * Sets the Local Menu Item Properties.
	 * 
	 * @param widgetHolder the widget holder
	 * @param menuVal the menu val
	 * @param parser the parser
	 * @return the widget holder
	 */
	private WidgetHolder setLocalItem(WidgetHolder widgetHolder,String menuVal,Parser parser)
	{
		String urlVal = null;
		
		// Only attributes present in the <mi tag override the template values copied in by
		// parseDicData; absent ones leave them untouched.
		widgetHolder.setItem_id(Utility.getIntVal(Parser.parseData(menuVal,"id=\"","\"",0)));
		// The name ends at a quote followed by a space, so nm must be followed by a space before
		// the next attribute or the closing marker.
		widgetHolder.setName(Parser.parseData(menuVal,"nm=\"","\" ",0));
		   
		// An add value is appended to the current url with a trailing &; when it holds did=, the
		// text after its first = becomes the did. Example: add="did=42" turns url "x?" into
		// "x?did=42&" and did into "42".
		urlVal = Parser.parseData(menuVal,"add=\"","\"",0);
		if(urlVal != null && urlVal.trim().length()>0 )
		{
			widgetHolder.setUrl(widgetHolder.getUrl()+urlVal+"&");
			
			 if(urlVal.indexOf("did=") != -1)
			 {
			   widgetHolder.setDid(urlVal.substring(urlVal.indexOf("=")+1));
			 }
		}
		
		// A non-blank url other than the text "null" replaces the url entirely. It is resolved
		// only when it ends with @ and holds @@; otherwise it is stored as written.
		String url = Parser.parseData(menuVal,"url=\"","\"",0) ;
		if(url != null && url.trim().length()>0 && !url.equals("null")){
			
			widgetHolder.setUrl(url);
			
			
			if(url!=null && !url.trim().equals("") && url.charAt(url.length()-1)=='@')
			{
				if(url!=null && url.indexOf("@@")!=-1)
					widgetHolder.setUrl(Utility.appendDymValInStaticFiled(url,activityManager));
				else
					widgetHolder.setUrl(url);
			}
			else
				widgetHolder.setUrl(url);
		}
		// Both action_id and actionid are read; actionid is applied later, so it wins when the tag
		// carries both.
		if(Parser.parseData(menuVal,"action_id=\"","\"",0) != null)
			widgetHolder.setAction_id(Utility.getIntVal(Parser.parseData(menuVal,"action_id=\"","\"",0)));
		widgetHolder.setOtherinfo(Parser.parseData(menuVal,"otherinfo=\"","\"",0));
		if(Parser.parseData(menuVal,"subsid=\"","\"",0) != null)
			widgetHolder.setSubsid(Utility.getIntVal(Parser.parseData(menuVal,"subsid=\"","\"",0)));
		
		if(Parser.parseData(menuVal,"icon=\"","\"",0) != null)
		  widgetHolder.setIcon(Parser.parseData(menuVal,"icon=\"","\"",0));
		
		Parser.parseData(menuVal,"media=\"","\"",0);
		
		if(Parser.parseData(menuVal,"svno=\"","\"",0) != null)
			  widgetHolder.setSvno(Parser.parseData(menuVal,"svno=\"","\"",0));
		
		if(Parser.parseData(menuVal,"popidref=\"","\"",0) != null)
			  widgetHolder.setPopidref(Parser.parseData(menuVal,"popidref=\"","\"",0));
		
		if(Parser.parseData(menuVal,"erridref=\"","\"",0) != null)
			  widgetHolder.setErridref(Parser.parseData(menuVal,"erridref=\"","\"",0));
	 
		if(Parser.parseData(menuVal,"status_id=\"","\"",0) != null)
			  widgetHolder.setStatus_id(Utility.getIntVal(Parser.parseData(menuVal,"status_id=\"","\"",0)));
		
		// enable is resolved when it holds @@ and stored when it holds other non-blank text;
		// otherwise the template value stays.
		String enable = Parser.parseData(menuVal,"enable=\"","\"",0);
		if(enable != null && enable.indexOf("@@") != -1){

			widgetHolder.setEnable(Utility.appendDymValInStaticFiled(enable,activityManager));

		}
		else if (enable != null && enable.trim().length() > 0) {
			widgetHolder.setEnable(enable);
		}
		
		String otherInfo = Parser.parseData(menuVal, "otherinfo=\"","\"",0);
		if (otherInfo != null && otherInfo.trim().length() > 0) {
			widgetHolder.setOtherinfo(otherInfo);
		}
		
		  if(Parser.parseData(menuVal,"actionid=\"","\"",0) != null)
			  widgetHolder.setAction_id(Utility.getIntVal(Parser.parseData(menuVal,"actionid=\"","\"",0)));
		  
		  // gcdurl and silenturl replace the template values when present, resolved first if they
		  // hold @@.
		  String gcd = Parser.parseData(menuVal,"gcdurl=\"","\"",0);
		  if(gcd!=null){
			  if(gcd.indexOf("@@")!=-1)
				widgetHolder.setGcdurl(Utility.appendDymValInStaticFiled(gcd,activityManager));
			  else
			   widgetHolder.setGcdurl(gcd);
		  }
		 String silent = Parser.parseData(menuVal,"silenturl=\"","\"",0);
		 if(silent!=null){
			 if(silent.indexOf("@@")!=-1)
				 widgetHolder.setSilenturl(Utility.appendDymValInStaticFiled(silent,activityManager));
			 else
				 widgetHolder.setSilenturl(silent);
		 }
		return widgetHolder;
	}
	
	/**
	 * Sets the screen properties.
	 * 
	 * @param pageDetails the page details
	 * @param parser the parser
	 */
	private void setScreenProperties(String pageDetails,Parser parser)
	{
	    
		String lPageDetails="";
		// A {M1 ...} block in the Body tag holds the alternate stylesheet and dynamic position; it
		// is cut out so the main lookups below read only the regular attributes.
		if(pageDetails.contains("{M1"))
		{
			lPageDetails=pageDetails.substring(pageDetails.indexOf("{"),pageDetails.indexOf("}")+1);
			String pageDetails1 = pageDetails.substring(0,pageDetails.indexOf("{"));
			String pageDetails2 = pageDetails.substring(pageDetails.indexOf("}")+1,pageDetails.length());					
			pageDetails = pageDetails1 +" "+pageDetails2;				
			
		}	
		
		String pgTimer = null;
		
		// noofitems set here is the count parseData uses to size and fill the page's items.
		screenHolder.setNoofitems(Utility.getIntVal(Parser.parseData(pageDetails,"noofitems=\"","\"",0)));
		screenHolder.setTitle(Parser.parseData(pageDetails,"title=\"","\"",0));
		screenHolder.setStitle(Parser.parseData(pageDetails,"stitle=\"","\"",0));
		screenHolder.setVno(Parser.parseData(pageDetails,"vno=\"","\"",0));
		
		screenHolder.setScreenid(Utility.getIntVal(Parser.parseData(pageDetails,"screenid=\"","\"",0)));
		screenHolder.setCurr_action_id(Utility.getIntVal(Parser.parseData(pageDetails,"curr_action_id=\"","\"",0)));
		screenHolder.setStylesheet(Utility.getIntVal(Parser.parseData(pageDetails,"stylesheet=\"","\"",0)));
		screenHolder.setInitialfocus(Utility.getIntVal(Parser.parseData(pageDetails,"initialfocus=\"","\"",0)));
		screenHolder.setValidation(Utility.getIntVal(Parser.parseData(pageDetails,"validation=\"","\"",0)));
		screenHolder.setPgAdapter(Utility.getIntVal(Parser.parseData(pageDetails,"pgAdapter=\"","\"",0)));
		screenHolder.setSessionid(Parser.parseData(pageDetails,"sessionid=\"","\"",0));
		screenHolder.setOnload(Parser.parseData(pageDetails,"onLoad=\"","\"",0));
		screenHolder.setProperty(Parser.parseData(pageDetails,"property=\"","\"",0));
		screenHolder.setMaxtag(Utility.getIntVal(Parser.parseData(pageDetails,"maxtag=\"","\"",0)));
		screenHolder.setTicker(Utility.getIntVal(Parser.parseData(pageDetails,"ticker=\"","\"",0)));
		screenHolder.setClrscr(Parser.parseData(pageDetails,"clrScr=\"","\"",0));
		screenHolder.setT9(Utility.getIntVal(Parser.parseData(pageDetails,"t9=\"","\"",0)));
		screenHolder.setOverlaywin(Utility.getIntVal(Parser.parseData(pageDetails,"overlaywindow=\"","\"",0)));
		screenHolder.setPgscroll(Utility.getIntVal(Parser.parseData(pageDetails,"pgscroll=\"","\"",0)));
		screenHolder.setAdBanner(Utility.getIntVal(Parser.parseData(pageDetails,"banner=\"","\"",0)));
		screenHolder.setDynamicposition(Utility.getIntVal(Parser.parseData(pageDetails,"dynamicposition=\"","\"",0)));
		screenHolder.setErridref(Utility.getIntVal(Parser.parseData(pageDetails,"erridref=\"","\"",0)));			
		screenHolder.setAnimscr(Utility.getIntVal(Parser.parseData(pageDetails,"animscr=\"","\"",0)));	
		screenHolder.setNoactionProps(Parser.parseData(pageDetails,"noaction=\"","\"",0));	
		screenHolder.setSwipeScr(Utility.getIntVal(Parser.parseData(pageDetails,"swipeScr=\"","\"",0)));
		screenHolder.setSwitch_subsid(Utility.getIntVal(Parser.parseData(pageDetails,"switch_subsid=\"","\"",0)));
		screenHolder.setDownloadScr(Utility.getIntVal(Parser.parseData(pageDetails,"downloadScr=\"","\"",0)));
		screenHolder.setCacheRemove((Parser.parseData(pageDetails,"cacheRemove=\"","\"",0)));
		screenHolder.setGrpValidation(Utility.getIntVal(Parser.parseData(pageDetails,"groupvalidation=\"","\"",0)));
		screenHolder.setPoiDetails(Utility.getIntVal(Parser.parseData(pageDetails,"poiDetails=\"","\"",0)));		
			
		// The page's properties text is parsed into a fresh WidgetProperties on each call.
		screenHolder.setWp(new WidgetProperties(activityManager));
		String properties = Parser.parseData(pageDetails,"properties=\"","\"",0);
		
		screenHolder.getWp().setProperties(properties);
		
		screenHolder.setOnPageload(Parser.parseData(pageDetails,"onPageLoad=\"","\"",0));

		// Utility.hasNoAction is static, so it is reset for every page and set again only when
		// this page carries non-blank noaction properties.
		Utility.hasNoAction =false;
		if(screenHolder.getNoactionProps()!=null && screenHolder.getNoactionProps().trim().length()>0)
		{
			Utility.hasNoAction = true;
			Utility.setNoActionProperties(screenHolder.getNoactionProps());
		}
		   pgTimer=Parser.parseData(pageDetails,"pagetimer=\"","\"",0);
				
		   screenHolder.setPageTimer(pgTimer);
			
		   // A pagetimer of the form "30~2" gives a timeout of 30 and a timer item of 2; a value
		   // without ~ is stored as text only.
		   if(pgTimer!=null && pgTimer.indexOf("~")!=-1)
		   {
			  String[] timerval = Utility.tokenize(pgTimer,"~");
			  screenHolder.setTimeOut(Utility.getIntVal(timerval[0]));
			  screenHolder.setTimerItem(Utility.getIntVal(timerval[1]));
		   }
	// The same reference test as in setItemProperties: the block below runs only when an M1 block
	// was cut out above.
	if(lPageDetails!="")
	{
	  lPageDetails=Parser.parseData(lPageDetails,"{M1","}",0);
	  screenHolder.setLStylesheet(Utility.getIntVal(Parser.parseData(lPageDetails,"stylesheet=\"","\"",0)));
	  screenHolder.setLDynamicposition(Utility.getIntVal(Parser.parseData(lPageDetails,"dynamicposition=\"","\"",0)));
	}
	}
	
	/**
	 * Sets the shortcut keys.
	 * 
	 * @param shortcutKey the short cut key
	 * @param parser the parser
	 * @return the shortcut key
	 */
	private ShortcutKey setShortcutKeys(String shortcutKey,Parser parser)
	{
		// The whole entry is lowercased before lookup, so attribute names are matched in lowercase
		// and values such as url are stored lowercased.
		shortcutKey = shortcutKey.toLowerCase();
		ShortcutKey sh=new ShortcutKey();
		
		sh.setId(Utility.getIntVal(Parser.parseData(shortcutKey,"shkey=\"","\"",0)));
		sh.setActionid(Utility.getIntVal(Parser.parseData(shortcutKey,"action_id=\"","\"",0)));
		sh.setUrl(Parser.parseData(shortcutKey,"url=\"","\"",0));
		sh.setStatusid(Utility.getIntVal(Parser.parseData(shortcutKey,"status_id=\"","\"",0)));
		sh.setSubsid(Utility.getIntVal(Parser.parseData(shortcutKey,"subsid=\"","\"",0)));
		
		return sh;
	}
	
	/**
	 * Sets the status properties.
	 * 
	 * @param statusBarStr the status bar str
	 * @param parser the parser
	 * @return the status bar
	 */
	private StatusBar setStatusProperties(String statusBarStr,Parser parser)
	{
		StatusBar sb=new StatusBar();
		
		// The status bar attributes are stored as raw text, with only id and frames converted to
		// numbers.
		sb.setId(Utility.getIntVal(Parser.parseData(statusBarStr,"id=\"","\"",0)));
		sb.setHeadertxtprop(Parser.parseData(statusBarStr,"headertxtprop=\"","\"",0));
		sb.setFootertxtprop(Parser.parseData(statusBarStr,"footertxtprop=\"","\"",0));
		sb.setAnimationpro(Parser.parseData(statusBarStr,"animationpro=\"","\"",0));
		sb.setOuterrect(Parser.parseData(statusBarStr,"outerrect=\"","\"",0));
		sb.setProgressprop(Parser.parseData(statusBarStr,"progressprop=\"","\"",0));
		sb.setHeadertxtprop(Parser.parseData(statusBarStr,"headertxtprop=\"","\"",0));
		sb.setFrames(Utility.getIntVal(Parser.parseData(statusBarStr,"frames=\"","\"",0)));

		return sb;
	}
	
	/**
	 * Sets the style properties.
	 * 
	 * @param sheetStr the sheet str
	 * @param parser the parser
	 * @return the style sheet
	 */
	private StyleSheet setStyleProperties(String sheetStr,Parser parser)
	{
		StyleSheet st=new StyleSheet(activityManager);
		
		st.setId(Utility.getIntVal(Parser.parseData(sheetStr,"id=\"","\"",0)));
		st.setGraphics(Parser.parseData(sheetStr,"graphics=\"","\"",0));
		st.setText(Parser.parseData(sheetStr,"text=\"","\"",0));
		// Each raw style value is also handed back to the sheet to derive its text position, text
		// colour and soft key settings.
		st.setTextPositionProperties(st.getText());

		st.setTxtclr(Parser.parseData(sheetStr,"txtClr=\"","\"",0));
		st.setTextColorProperties(st.getTxtclr());
		st.setFntType(Parser.parseData(sheetStr,"fntType=\"","\"",0));
		st.setDisplayType(Utility.getIntVal(Parser.parseData(sheetStr,"displayType=\"","\"",0)));
		st.setTxtAlign(Utility.getIntVal(Parser.parseData(sheetStr,"txtAlign=\"","\"",0)));
		st.setSkyinfo(Parser.parseData(sheetStr,"skyinfo=\"","\"",0));
		st.setSKProperties(st.getSkyinfo());
		
		return st;
	}
	
	
	/**
	 * Sets the text maps.
	 * 
	 * @param textMap the text map
	 * @param parser the parser
	 * @return the text map holder
	 */
	private TextMapHolder setTextMaps(String textMap,Parser parser)
	{
		// As with shortcut keys, the entry is lowercased first, so the name and properties values
		// are stored lowercased.
		textMap = textMap.toLowerCase();
		TextMapHolder tm=new TextMapHolder();
		tm.setId(Utility.getIntVal(Parser.parseData(textMap,"id=\"","\"",0)));
		tm.setName(Parser.parseData(textMap,"name=\"","\"",0));
		tm.setProperties(Parser.parseData(textMap,"properties=\"","\"",0));
		tm.setProperties(tm.getProperties());
		return tm;
	}
	
	/**
	 * Sets the tool tip properties.
	 * 
	 * @param tickerStr the ticker str
	 * @param parser the parser
	 * @return the tool tip properties
	 */
	private ToolTipProperties setToolTipProperties(String tickerStr,Parser parser)
	{
		// Lowercasing the ticker text also lowercases the tip text that is shown.
		tickerStr = tickerStr.toLowerCase();
		ToolTipProperties toolTip=new ToolTipProperties(activityManager);
		toolTip.setTipText(Parser.parseData(tickerStr,"text=\"","\"",0));
		toolTip.setTipProp(Parser.parseData(tickerStr,"properties=\"","\"",0));

		// The stored tip properties are parsed into the tooltip's own settings after being set.
		toolTip.setProperties(toolTip.getTipProp());
		return toolTip;
	}
	
	/**
	 * This method is used to build Layout 
	 */
	
public LayoutHolder buildLayoutData(){
	// Building runs only when the data dictionary has no layout_version; otherwise the layout
	// already held in the app details is returned unchanged.
	String layoutVersion = activityManager.getDataDicitionary().getVariable("layout_version");
	LayoutHolder layoutHolder = null;
	if(layoutVersion == null || layoutVersion.equalsIgnoreCase(""))
	{
	String layout = null;
	int flag =0;
	
		Parser parser = new Parser();
		// The layout is read from the layouts.xml file through the file manager, and only its
		// first Layout element is used.
		String layoutdata = activityManager.getFileManager().getFileStringData("layouts.xml");
		if(layoutdata != null && !layoutdata.equalsIgnoreCase("")){
 		layout = Parser.parseData(layoutdata,"<Layout","</Layout>",1);
 		}
	
	
 	if(flag == 0)
	{
	// No layouts file, or one without a Layout element, returns null and leaves the app details
	// untouched.
	if(layout == null)
		return null;
		
	String layoutStr = Parser.parseData(layout,"<Layout ",">",0);
		int noOfpopups=Utility.getIntVal(Parser.parseData(layoutStr,"noofitems=\"","\"",0));
		int id=Utility.getIntVal(Parser.parseData(layoutStr,"id=\"","\"",0));
		int verno=Utility.getIntVal(Parser.parseData(layoutStr,"verno=\"","\"",0));
		
		// The layout's verno is written to the data dictionary under "layout_version" and also
		// under the key "20", so later calls skip rebuilding.
		ActivityManager.updateDataDic("layout_version", 0, verno+"");
		ActivityManager.updateDataDic("20",0, verno+"");
		layoutHolder = new LayoutHolder();
		
		layoutHolder.setId(id);
		CellTypeHolder[] cellHolder = new CellTypeHolder[noOfpopups];
		
		// From here the celltype and item parsing matches the layout block of parseAppConfigData:
		// remaining is cut forward through each celltype and its items.
		String remaining = layout.substring(layout.indexOf(">")+">".length());
		String wholeVal=null;
		String prec=null;
		for(int i=0;i<noOfpopups;i++)
		{
			CellTypeHolder celltypeHolder = new CellTypeHolder();
			
			int cellid = Utility.getIntVal(Parser.parseData(remaining, "id=\"", "\"",0));
			
			celltypeHolder.setId(cellid);
			
			String behaviour_properties= Parser.parseData(remaining, "<celltype ", ">",0);
			
			int hheaderval = Utility.getIntVal(Parser.parseData(behaviour_properties, "subheader=\"", "\"",0));
			int len = Utility.getIntVal(Parser.parseData(remaining, "noofitems=\"", "\"",0));
						
			
			WidgetHolder[] widgetHolder = new WidgetHolder[len];
			
			remaining = remaining.substring(remaining.indexOf("<item"));
			
			for(int j=0;j<len;j++)
			{
				
				// As in parseAppConfigData, the item's inner text is found by locating wholeVal in
				// the full layout and reading from the next > to </item>.
				wholeVal = Parser.parseData(remaining, "<item","</item>",0);					
				prec = layout.substring(layout.indexOf(wholeVal));
				String newString = Parser.parseData(prec,">","</item>",0);
				WidgetHolder element = setItemProperties(wholeVal,newString,parser);
				
				element.setSubHeader(hheaderval);
				
				widgetHolder[j] = element;
				remaining = remaining.substring(remaining.indexOf("</item>")+"</item>".length());
			}
			celltypeHolder.widgetHolder = widgetHolder;
			
			cellHolder[i] = celltypeHolder;
			remaining = remaining.substring(remaining.indexOf("</celltype>")+"</celltype>".length());
		}
		layoutHolder.cellTypeHolder = cellHolder;
		// The built holder is stored on the app details, which must already exist when this method
		// runs.
		activityManager.getAppDetails().layoutHolder = layoutHolder;
	}
 	else
	{
 		activityManager.getAppDetails().layoutHolder = activityManager.getTempLayoutHolder();
	}
	}
	// The result is read back from the app details, so it is the built holder after a rebuild or
	// the one already stored otherwise.
	return activityManager.getAppDetails().layoutHolder;
}


}
