/*
 * Builds a configurable menu view from a WidgetHolder and keeps it filled as the user scrolls.
 * getView optionally downloads an XML feed into static arrays (menu type 4). It then calls
 * generateDynamicWidgets to turn each cell holder into DownloadItem rows, taken from SQL cursors,
 * installed packages, the feed arrays or the static layout. Rows go into a horizontal or vertical
 * scroll container, or into a ListView through GridMenuAdapter. At a list edge, the scroll
 * listeners, the touch handler or CustomScrollView set isloading, add a placeholder row and start
 * an HTTP request; updateDataOnScrollLoadingMenu merges the answer and clears the flags. getView
 * must run first, because every other instance method reads bodyLevelwidgetHolder, list or the
 * views it creates.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.CellHolder;
import com.galdador.emkit.plugin.holder.CellItemHolder;
import com.galdador.emkit.plugin.holder.CellTypeHolder;
import com.galdador.emkit.plugin.holder.LayoutHolder;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.parser.DataParser;
import com.galdador.emkit.plugin.utils.AsciiUtils;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class GridMenuWidget.
 */
public class GridMenuWidget implements AbsListView.OnScrollListener, CursorCallback {
	
	/** The active quick action. */
	private static QuickAction quickAction = null;
	
	/** The X pos. */
	private int x_pos = 0;
	
	/** The Y pos. */
	private int y_pos = 0;
	
	/** The width. */
	private int width = 0;
	
	/** The height. */
	private int height = 0;
	
	/** The dx_origin. */
	private int dx_origin = 0;
	
	/** The dy_origin. */
	private int dy_origin = 0;
	
	/** The activity manager. */
	private ActivityManager activityManager;
	
	/** The view container header. */
	private RelativeLayout headerLayout;
	
	/** The header idx. */
	private int headerIdx = -1;
	
	/** The selection cnt. */
	private int selectionCnt = 0;

	/** The multiselect map. */
	// Key: item index Value:- 1 if selected 0 if not
	public static HashMap<Integer, Integer> multiselectMap = new HashMap<Integer, Integer>();

	/** The Constant TAG. */
	private static final String TAG = "GridMenuWidget";
	
	/** The image downloader. */
	private GridMenuDownloader imageDownloader;
	
	/** The item list. */
	private ArrayList<DownloadItem> list;
	
	/** The Is gradient supported. */
	private boolean isGradientSupported;
	
	/** The Is Long Press Supported. */
	private boolean isLongPressSupported;
	
	/** The show sub headers. */
	private boolean showSubHeaders;
	
	/** The linear layout. */
	private LinearLayout linearLayout;
	
	/** The horizontal scroll view. */
	private HorizontalScrollView horizontalScrollView;
	
	/** The body level widget holder. */
	private WidgetHolder bodyLevelwidgetHolder;
	
	/** The relaLayout object. */
	public RelativeLayout relaLayout;
	
	/** The scroll state. */
	public int scrollState;
	
	/** The updated model. */
	private boolean updatedModel;
	
	/** The main activity. */
	private Activity mainActivity;
	
	/** The updatable flag. */
	boolean updatable = false;
	
	/** The isloading flag. */
	public boolean isloading;
	
	/** The list view. */
	private ListView listView;
	
	/** The is db dynamic. */
	private boolean isDBDynamic;
	
	/** The data parser. */
	private DataParser dataParser;
	
	/** The len. */
	private int len;

	/** The relative layouts. */
	private ArrayList<RelativeLayout> relativeLayouts;
	
	/** The latitude values. */
	private String[] latitude = null;
	
	/** The longitude values. */
	private String[] langtitude = null;
	
	/** The device icon map. */
	private static HashMap<String, Drawable> deviceIconMap;
	
	/** The file manager. */
	private FileManager fileManager = null;
	
	/** The scroll view. */
	private ScrollView scrollView;
	
	/** The is dynamic. */
	private boolean isDynamic = false;
	
	/** The index. */
	private  int index = 0;
	
	/** The multi select widget txt view. */
	private  TextView textView;
	
	/** The is update on top. */
	private boolean isUpdateOnTop = false;
	
	/** The hash map. */
	private HashMap<Integer, Cursor> hashMap;

	/** The screen holder. */
	private ScreenHolder screenHolder;
	
	/** The title list. */
	private static String[] titleArr = null;
	
	/** The video id list. */
	private static String[] videoIdArr = null;
	
	/** The thumb list. */
	private static String[] thumbArr = null;
	
	/** The description list. */
	private static String[] descArr = null;
	
	/** The Rating list. */
	private static String[] ratingArr = null;
	
	/** The viewCount list. */
	private static String[] viewCountArr = null;
	
	/** The date Array. */
	private static String[] dateArr = null;
	
	/** The DurationArr Array. */
	private static String[] durationArr = null;
		
	/** The author name list. */
	private static String[] nameArr = null;

	/**
	 * Static, so every instance shares it: the list row clicked last, whose background is cleared
	 * to transparent when another row is clicked.
	 */
	public static View tempstatView=null;

	/**
	 * Written by setPageId and returned by getPageId; nothing else in this class reads it.
	 */
	private int pageId;
	
	/** The view container for menu list items. */
	private RelativeLayout listViewRelativeLayout;
	/** The endless scroll listener. */
	private AbsListView.OnScrollListener mListener;
	
	/**
	 * Instantiates a new grid menu widget.
	 *
	 * @param mainActivity the main activity
	 * @param activityManager the activity manager
	 * @param screenHolder the screen holder
	 */
	public GridMenuWidget(Activity mainActivity, ActivityManager activityManager, ScreenHolder screenHolder) {
		// Only stores collaborators; no view exists until getView runs.
		this.mainActivity = mainActivity;
		this.activityManager = activityManager;
		// A DataParser per widget, used by getView to build layout data before falling back to the
		// app-wide layout holder.
		this.dataParser = new DataParser(activityManager);
		this.screenHolder=screenHolder;
		// Kept for the long-press popup, which asks it whether an icon file exists before decoding
		// it from the shared-preference directory.
		fileManager = this.activityManager.getFileManager();
	}
	
	/**
	 * Gets the view.
	 *
	 * @param bodyLevelwidgetHolder the body level widget holder
	 * @param index the index
	 * @return the view
	 */
	public View getView(WidgetHolder bodyLevelwidgetHolder, int index) {
		// Stored on the instance because the adapter, the scroll listeners, updateUrlString and
		// the selection helpers all read this holder later.
		this.bodyLevelwidgetHolder = bodyLevelwidgetHolder;
		this.index = index;
		Logger.d(TAG, "getView GRIDMENU");
		// Used by GridMenuAdapter.getCount only while list is still null.
		len=bodyLevelwidgetHolder.getNoofitems();

		// here to parse and get the layout Data parser instance so that data
		// will be parsed and only once to use and refer further.
		LayoutHolder layoutHolder = dataParser.buildLayoutData();
		// When the parser yields nothing, the layout already held in the app details supplies the
		// cell type templates.
		if (layoutHolder == null) {
			layoutHolder = activityManager.getAppDetails().layoutHolder;
		}
		isDBDynamic = false;
		// A fresh cursor cache per build, so getCursorForCategory re-queries instead of reusing
		// cursors from an earlier build.
		hashMap = new HashMap<Integer, Cursor>();
		String src = bodyLevelwidgetHolder.getSrc();
		// A non-empty src is the only thing that turns on database and installed-app rows in
		// generateDynamicWidgets; without it, a category other than "youtube" or "header" falls
		// through to a static cell.
		if (src != null && src.length() != 0) {
			isDBDynamic = true;
		}
		// Dynamic menus let static cells place each widget relative to the one built before it.
		isDynamic = (bodyLevelwidgetHolder.getDynamicMenu() == 1) ? true : false;
		Logger.d(TAG, "input mode " +bodyLevelwidgetHolder.getWp().getInputMode());
		// Menu type 4 fills the static title, id, thumbnail and text arrays from a remote feed
		// before any rows are generated, because the "youtube" category branch reads those arrays
		// by row index.
		if (bodyLevelwidgetHolder.getWp().getMenuType() == 4) {
			int errorId = Utility.getIntVal(bodyLevelwidgetHolder.getErridref());
			HttpURLConnection httpConn = null;
			// Offline: the server-call flag is cleared, an error dialog is shown only when
			// erridref parses to a non-zero id, the progress dialog is closed and null is
			// returned, so the caller gets no view at all.
			if (!Utility.isNetworkConnection(mainActivity)) {
				ActivityManager.serverCallFlag = false;								
				if (errorId != 0) {
					activityManager.showErrorDialog(errorId, activityManager.ID_ERROR);
				}
				// Progress dialog type 1 is a custom dialog closed through ProgressDialogWidget
				// and dismissDialog(1); any other type falls back to hiding the default dialog, if
				// one exists.
				if (activityManager.getAppDetails().getProgressDialogType() == 1 && activityManager.getProgressDialog() != null){
					activityManager.getProgressDialog();
					ProgressDialogWidget.dismissDialog();
					mainActivity.dismissDialog(1);
				}else if(activityManager.getDefaultProgressDialog() != null){
					activityManager.getDefaultProgressDialog().hide();
				}
				return null;
			}
			try {			
				String yUrl = activityManager.getAppDetails().getYoutube_url();
				String searchWord = activityManager.getYoutubeSearchLink();
				
				// An ampersand in the search word would start a new query parameter, so it becomes
				// " %26"; for example "a&b" turns into "a %26b" before spaces are handed to
				// AsciiUtils.replaceSpecChar with "%20".
				if(searchWord != null && searchWord.contains("&")){
					searchWord = searchWord.replaceAll("&", " %26");
				}
				String featuredFeed = yUrl+"&q="+searchWord;
				if (featuredFeed != null) {
					featuredFeed = AsciiUtils.replaceSpecChar(featuredFeed, " ", "%20");
				}
				URL myURL = new URL(featuredFeed);
				URLConnection myURLConnection = myURL.openConnection();
				
				httpConn = (HttpURLConnection) myURLConnection;
				// getResponseCode sends the request; the body is read only on HTTP 200.
				int responseCode = httpConn.getResponseCode();
				// on any other response the feed is skipped and the menu is built as it is
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream is = httpConn.getInputStream();		
						
					// External general and parameter entities are switched off, so entity
					// references in the feed are not resolved from outside the document; a parser
					// that rejects these features is used unchanged.
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (ParserConfigurationException pce) {
						// the parser does not support these features
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document dom = db.parse(is);
					is.close();
					Element docEle = dom.getDocumentElement();
					
					// Each entry element becomes one row. The nine arrays are sized to the entry
					// count and are static, so they survive this call and are shared with every
					// other instance until the next feed replaces them.
					NodeList nl = docEle.getElementsByTagName("entry");			
					if (nl != null && nl.getLength() > 0) {										
						
						titleArr = new String[nl.getLength()];
						videoIdArr = new String[nl.getLength()];
						thumbArr = new String[nl.getLength()];	
						ratingArr = new String[nl.getLength()];	
						viewCountArr = new String[nl.getLength()];
						descArr = new String[nl.getLength()];
						dateArr = new String[nl.getLength()];	
						durationArr = new String[nl.getLength()];	
						nameArr = new String[nl.getLength()];
						
						// Title, id and author name are read outside any inner try, so an entry
						// missing one of them throws to the outer catch, which shows the error and
						// returns null.
						for (int i = 0; i < nl.getLength(); i++) {
							Element entry = (Element) nl.item(i);
							Element title = (Element) entry.getElementsByTagName("title").item(0);
							Element id = (Element) entry.getElementsByTagName("id").item(0);
							
							//for name
							Element author = (Element) entry.getElementsByTagName("name").item(0);
							
							// Each media field has its own try, so a missing thumbnail,
							// description, date or duration gives an empty string for that row
							// instead of failing the whole feed. A second media group would
							// overwrite index i.
							NodeList mediaList = entry.getElementsByTagName("media:group");
							for (int j = 0; j < mediaList.getLength(); j++) {
								Node currentNode = mediaList.item(j);
								Element fstElmnt = (Element) currentNode;
								String[] thumb = null;	
								//media:thumbnail
								try {
									NodeList media_list = fstElmnt.getElementsByTagName("media:thumbnail");
									// All thumbnail URLs are collected, but only the first is
									// kept; an empty thumbnail list makes thumb[0] throw, and the
									// catch stores "" instead.
									thumb = new String[media_list.getLength()];
									for (int thumbIdx = 0; thumbIdx < media_list.getLength(); thumbIdx++) {
										Element mediaElement = (Element) media_list.item(thumbIdx);
										String urlString = mediaElement.getAttribute("url");								
										Logger.d(TAG, "urlString " + urlString);
										thumb[thumbIdx] = urlString;
									}
									thumbArr[i] = thumb[0];				
								}catch(Exception ex){
									thumbArr[i]= "";
								}
								
								//for description
								try {
									NodeList media_list = fstElmnt.getElementsByTagName("media:description");
									Element fstNmElmnt = (Element) media_list.item(0);
									NodeList fstNm = fstNmElmnt.getChildNodes();
									// The description is the value of the first child node of the
									// first media:description element.
									descArr[i]=fstNm.item(0).getNodeValue();
								}catch(Exception ex){
									descArr[i]= "";
								}
								
								//for date
								try {
									NodeList media_list = fstElmnt.getElementsByTagName("yt:uploaded");
									Element fstNmElmnt = (Element) media_list.item(0);
									NodeList fstNm = fstNmElmnt.getChildNodes();
									dateArr[i] = fstNm.item(0).getNodeValue();								
									// Only the part before the 'T' is kept, so a value shaped like
									// YYYY-MM-DDThh:mm:ss becomes YYYY-MM-DD. It is then passed
									// through Utility.convertDate and prefixed with "Posted ".
									dateArr[i] = dateArr[i].substring(0, dateArr[i].indexOf("T"));
									dateArr[i] = "Posted "+Utility.convertDate(dateArr[i]);
								}catch(Exception ex){
									dateArr[i]= "";
								}
							
								//for Duration
								try {
									// Unlike the other media fields, the duration is looked up on
									// the whole entry, and its seconds attribute goes through
									// Utility.convertTime.
									Element duration = (Element)entry.getElementsByTagName("yt:duration").item(0);
									durationArr[i] = duration.getAttribute("seconds");								
									durationArr[i] = Utility.convertTime(durationArr[i]);
								}catch(Exception ex){
									durationArr[i]= "";
								}							
							}
							
							String idstr = id.getFirstChild().getNodeValue();
							
							Element statistics = (Element)entry.getElementsByTagName("yt:statistics").item(0);
							
							String viewCount;
							
							titleArr[i] = title.getFirstChild().getNodeValue();
							// The video id is the text after the last colon, so "tag:x:video:abc"
							// gives "abc"; an id with no colon is kept whole because lastIndexOf
							// returns -1.
							videoIdArr[i] = idstr.substring(idstr.lastIndexOf(":")+1);
							// An entry with no statistics element shows an empty view count;
							// otherwise the count gets a suffix, so "1234" becomes "1234 views".
							if(statistics == null){
								viewCountArr[i] = "";	
							}else {
								viewCount = statistics.getAttribute("viewCount");
								viewCountArr[i] = viewCount + " views";	
							}
							//for name
							nameArr[i]=author.getFirstChild().getNodeValue();
						
							
							// Closes the loading dialog once entries are being read, using dismiss
							// rather than hide for the default dialog.
							if (activityManager.getAppDetails().getProgressDialogType() == 1 && activityManager.getProgressDialog() != null) {
								activityManager.getProgressDialog();
								ProgressDialogWidget.dismissDialog();	
								mainActivity.dismissDialog(1);
							} else if(activityManager.getDefaultProgressDialog() != null){
								activityManager.getDefaultProgressDialog().dismiss();							
							}
						}
					}else {
						// A feed with no entries clears the server-call flag, pops the back stack
						// and shows the error (mode 1) only when an error id is set. This path
						// does not return, so the menu is still built from whatever the static
						// arrays hold.
						ActivityManager.serverCallFlag = false;								
						if (errorId != 0) {
							activityManager.getBackNavHolder().pop(false);
							activityManager.showErrorDialog(errorId, 1);
						}
						if (activityManager.getAppDetails().getProgressDialogType() == 1 && activityManager.getProgressDialog() != null){
							activityManager.getProgressDialog();
							ProgressDialogWidget.dismissDialog();
							mainActivity.dismissDialog(1);
						}else if(activityManager.getDefaultProgressDialog() != null){
							activityManager.getDefaultProgressDialog().hide();
						}
					}
				}
			} catch (Exception e) {
				// Any failure (malformed URL, I/O, XML parsing, or a missing title, id or name) is
				// handled like the offline case and yields a null view.
				ActivityManager.serverCallFlag = false;								
				if (errorId != 0) {
					activityManager.showErrorDialog(errorId, activityManager.ID_ERROR);
				}
				if(activityManager.getAppDetails().getProgressDialogType()== 1 && activityManager.getProgressDialog() != null){
					activityManager.getProgressDialog();
					ProgressDialogWidget.dismissDialog();
					mainActivity.dismissDialog(1);
				}else if(activityManager.getDefaultProgressDialog() != null){
					activityManager.getDefaultProgressDialog().hide();
				}
				return null;
			} finally {
				// Runs on every exit path, including the early return in the catch, so the
				// connection is always released.
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}
			if(titleArr!=null){
				// Only an array of exactly 20 titles has its null slots filled with "Not
				// Available"; arrays of any other length are left as they are.
				if(titleArr.length==20){
					for(int i=0;i<titleArr.length;i++){
						if(titleArr[i]==null){
							titleArr[i]="Not Available";
						}
					}
				}
			}
		}
		// Turns every cell holder into DownloadItem rows. The current downloader, still null on
		// the first build, is passed in and may come back newly created, so both results are
		// copied back to the fields.
		DynamicWidgetHolder dynamicWidgetHolder = generateDynamicWidgets(
				bodyLevelwidgetHolder, layoutHolder, isDBDynamic, this,
				isDynamic, mainActivity, activityManager, imageDownloader,
				screenHolder);
		list = dynamicWidgetHolder.list;
		imageDownloader = dynamicWidgetHolder.imageDownloader;				
		// The root container returned to the caller; each layout variant below and the sub-header
		// overlay are added to it.
		listViewRelativeLayout = new RelativeLayout(mainActivity);
		// Position and size are read only when properties exist; otherwise all six stay 0. The dx
		// and dy values come from Utility.getOppValue against the device width and height, and
		// serve as right and bottom padding below.
		if (bodyLevelwidgetHolder.getProperties() != null) {					
			x_pos = bodyLevelwidgetHolder.getWp().getX();
			y_pos = bodyLevelwidgetHolder.getWp().getY();
			width = bodyLevelwidgetHolder.getWp().getWidth();
			height = bodyLevelwidgetHolder.getWp().getHeight();										
			dx_origin = Utility.getOppValue(x_pos, bodyLevelwidgetHolder.getWp().getWidth(), Utility.getDEVICE_WIDTH());
			dy_origin = Utility.getOppValue(y_pos, bodyLevelwidgetHolder.getWp().getHeight(), Utility.getDEVICE_HEIGHT());			
		}
		
		// Input mode 1 lays rows side by side in a horizontal scroll view; the LinearLayout keeps
		// its default horizontal orientation.
		if(bodyLevelwidgetHolder.getWp().getInputMode() == 1) {
			horizontalScrollView = new HorizontalScrollView(mainActivity);
			horizontalScrollView.setHorizontalFadingEdgeEnabled(false);
			horizontalScrollView.setHorizontalScrollBarEnabled(false);
			linearLayout = new LinearLayout(mainActivity);
			horizontalScrollView.addView(linearLayout);
			listViewRelativeLayout.addView(horizontalScrollView);
		} else if(bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
			scrollView = new CustomScrollView(mainActivity);
			if(bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 3){
				((CustomScrollView)scrollView).setCheckEnd(true);
			}
			// Fill-viewport stretches the single LinearLayout child to at least the viewport
			// height, so short content still spans the widget.
			scrollView.setFillViewport(true);	
			scrollView.setMinimumHeight(height);
			scrollView.setVerticalFadingEdgeEnabled(false);						
			scrollView.setVerticalScrollBarEnabled(false);
			linearLayout = new LinearLayout(mainActivity);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			listViewRelativeLayout.addView(scrollView, width, height);
		} else{
			// For endless mode 3, a plain list also loads older items when a touch ends while row
			// 0 is the first visible row.
			if(bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 3){
				listView = new ListView(mainActivity){
					@Override
					public boolean onTouchEvent(MotionEvent ev) {
						switch(ev.getAction()){
							case MotionEvent.ACTION_UP:
								// updatedModel is set by updateDataOnScrollLoadingMenu, so the
								// first touch-up after an update only clears it and starts
								// nothing.
								if(updatedModel){
									updatedModel = false;
								}else{
									// Touches during a load pass straight to the ListView, so only
									// one request is in flight at a time.
									if(isloading){
										return super.onTouchEvent(ev);
									}
									if(getFirstVisiblePosition() == 0){
										isloading = true;
										String url = GridMenuWidget.this.bodyLevelwidgetHolder.getUrl();
										// With no URL, isloading stays set, and no further load
										// starts from here until updateDataOnScrollLoadingMenu
										// clears it.
										if(url != null && url.length() > 0){
											// A placeholder row is built from the template of the
											// configured cell type (a 1-based index into
											// cellTypeHolder) and remembered in relaLayout, so the
											// update can remove it once data arrives.
											int cellType = GridMenuWidget.this.bodyLevelwidgetHolder.getCelltype();
											if(cellType != 0){
												LayoutHolder layoutHolder = activityManager.getAppDetails().layoutHolder;										
												CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[cellType - 1];										
												WidgetHolder[] widgetHolders = cellTypeHolder.widgetHolder;										 
												RelativeLayout relaLayout = new RelativeLayout(mainActivity);
												relaLayout.setPadding(2, 0, 2, 0);
												relaLayout.layout(0, 0, 0, 0);
												int noOfitems = widgetHolders.length;
												int height = 0;
												for (int indx = 0; indx < noOfitems; indx++) {
													MenuWidget.buildUI(widgetHolders[indx], relaLayout, mainActivity, activityManager, imageDownloader, GridMenuWidget.this.bodyLevelwidgetHolder.getWp().getInputMode(), GridMenuWidget.this);
													height = Math.max(height, widgetHolders[indx].getWp().getY() + widgetHolders[indx].getWp().getHeight());
												}											
												listViewRelativeLayout.addView(relaLayout);
												GridMenuWidget.this.relaLayout = relaLayout;
											}
											isloading = true;
											// Marks this as a top load: updateUrlString then
											// appends list=TOP and the update prepends the new
											// rows.
											isUpdateOnTop = true;
											url = updateUrlString(url);
											// The URL is handed to the activity manager before the
											// request starts. Dialog 3 is shown and the two-way
											// dialog hidden, then executeHTTPRequest(0) runs; the
											// response is expected to come back through
											// updateDataOnScrollLoadingMenu.
											activityManager.setUrlStr(url);
											if (GridMenuWidget.this.bodyLevelwidgetHolder.getOtherinfo() != null) {
												activityManager.otherInfoSave(GridMenuWidget.this.bodyLevelwidgetHolder.getOtherinfo());
											}
											activityManager.getActivity().showDialog(3);
											if (activityManager.getTwoWayDialog() != null) {
												activityManager.getTwoWayDialog().hide();
											}
											activityManager.executeHTTPRequest(0);
										}else{
											isloading = true;
										}
									}
								}
							break;
						}
						return super.onTouchEvent(ev);
					}												
				};
			}else{
				listView = new ListView(mainActivity);
			}
			// A cache color hint of 0 makes the list draw a transparent background while scrolling
			// instead of a solid fill.
			listView.setCacheColorHint(0);
			listView.setSelector(R.drawable.emkit_selbgtr);
			listViewRelativeLayout.addView(listView);
		}
		
		// Padding, not layout params, places the content inside the root container: left and top
		// from x and y, right and bottom from the opposite-edge values.
		listViewRelativeLayout.setPadding(x_pos, y_pos, dx_origin, dy_origin);
		// An overlay for the sticky sub-header. It is added after the content, so the
		// RelativeLayout draws it on top, and onScroll fills it through updateHeader.
		headerLayout = new RelativeLayout(mainActivity);
		headerLayout.setPadding(0, 0, 0, 0);
		headerLayout.layout(0, 0, 0, 0);
		listViewRelativeLayout.addView(headerLayout);
		// The map is static and replaced on every build, so selections from an earlier menu are
		// dropped. Menu type 3 seeds it from each cell's status, and selectionCnt counts the cells
		// whose status is 1.
		multiselectMap = new HashMap<Integer, Integer>();
		if (bodyLevelwidgetHolder.getWp().getMenuType() == 3) {
			int cnt = bodyLevelwidgetHolder.getNoofitems();
			for (int idx = 0; idx < cnt; idx++) {
				CellHolder cellHolder = bodyLevelwidgetHolder.cellHolder[idx];
				multiselectMap.put(idx, cellHolder.getStatus());
				if (cellHolder.getStatus() == 1) {
					selectionCnt++;
				}
			}
		}
		
		// Scroll-container modes build every row at once. The width by wrap_content params are
		// used only for vertical stacking.
		if(bodyLevelwidgetHolder.getWp().getInputMode() == 1 ||
				bodyLevelwidgetHolder.getWp().getInputMode() == 2)	{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// getCarouseBorderheight is just a mapping variable for ISGRADIENT Support 
			isGradientSupported = (bodyLevelwidgetHolder.getWp().getcarouselBorderHeight()==1)?true:false;
			// Long-press and cell-click handling are enabled by the carousel angle value being 1.
			this.isLongPressSupported = (bodyLevelwidgetHolder.getWp().getCarouselAngle()==1)?true:false;
			int length = list.size();
			for (int idx = 0; idx < length; idx++) {
				DownloadItem downloadItem = list.get(idx);
				WidgetHolder[] widgetHolders = downloadItem.holders;
				relativeLayouts = new ArrayList<RelativeLayout>();				
				final DownloadItem item = downloadItem;
				boolean isGradient_backgroundSupported;
				// check for card specific gradient color 
				if(downloadItem.getGcellid() == 0 && downloadItem.getGradientColor()!=null){
					isGradient_backgroundSupported = true;
				}else{
					isGradient_backgroundSupported = false;
				}
				// The row is tagged with its item, so clickEvent and other view-based handlers can
				// recover the item from the view.
				RelativeLayout relaLayout = new RelativeLayout(mainActivity);				
				relaLayout.setTag(downloadItem);
				relaLayout.setPadding(2, 0, 2, 0);
				relaLayout.layout(0, 0, 0, 0);
				int noOfitems = widgetHolders.length;				
				int height = 0;
				for (int indx = 0; indx < noOfitems; indx++) {
					if(indx+1 == downloadItem.getGcellid()){
						widgetHolders[indx].setGradient(downloadItem.getGradientColor());
					}
					MenuWidget.buildUI(widgetHolders[indx], relaLayout, mainActivity, activityManager, imageDownloader, bodyLevelwidgetHolder.getWp().getInputMode(), GridMenuWidget.this);
					height = Math.max(height, widgetHolders[indx].getWp().getY() + widgetHolders[indx].getWp().getHeight());					
				}

				/*
				 * Handling onLongPressed listener if long press is supported 
				 * 
				 */
				if(isLongPressSupported) {
					// Both the long-press listener and the cell click listener are installed only
					// inside this flag, so a cell action id is ignored when long press is off.
					relaLayout.setLongClickable(isLongPressSupported);
					// A long press builds a throwaway WidgetHolder carrying the item's long-press
					// action, URL, subsid (as a string and as an int) and other info. Other info
					// is saved first, so the action handler can read it when handleActionIdEvt
					// runs.
					if(downloadItem.getLpActionId() != 0) {
						relaLayout.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								Logger.d(TAG, "LongClickListener comes here");
								WidgetHolder widgetHolder = new WidgetHolder();
								widgetHolder.setWp(new WidgetProperties(activityManager));
								widgetHolder.setAction_id(item.getLpActionId());
								widgetHolder.setUrl(item.getLpurl());
								widgetHolder.setSubsID(item.getLpsubsid());
								widgetHolder.setSubsid(Utility.getIntVal(item.getLpsubsid()));
								widgetHolder.setOtherinfo(item.getLpotherinfo());
								if (widgetHolder.getOtherinfo() != null) {
									activityManager.otherInfoSave(widgetHolder.getOtherinfo());
								}
 								activityManager.handleActionIdEvt(widgetHolder, 0, false);
								return true;
							}
						});
					 } 
					
					/*
					 * Handling Cell Action if its there for click 
					 * 
					 */
					if(downloadItem.getCellActionId() != 0) {
						// Same dispatch as the long press, but with the cell-level action, URL,
						// subsid and other info kept on the item.
						relaLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								WidgetHolder widgetHolder = new WidgetHolder();
								widgetHolder.setWp(new WidgetProperties(activityManager));
								widgetHolder.setAction_id(item.getCellActionId());
								widgetHolder.setUrl(item.getCellUrl());
								widgetHolder.setSubsID(item.getSubsid());
								widgetHolder.setSubsid(Utility.getIntVal(item.getSubsid()));
								widgetHolder.setOtherinfo(item.getCellOtherInfo());
								if (widgetHolder.getOtherinfo() != null) {
									activityManager.otherInfoSave(widgetHolder.getOtherinfo());
								}
								activityManager.handleActionIdEvt(widgetHolder, 0, false);								
							}
						});
					 } 
				}
				
					// Each "|" token is read as eight hex digits, AARRGGBB. For example,
					// "FF0000FF|800000FF" runs from opaque blue to half-transparent blue, top to
					// bottom. A token shorter than eight characters throws out of getView.
					if (isGradientSupported && isGradient_backgroundSupported) {
						int red = 0;
						int alpha = 0;
						int green = 0;
						int blue = 0;
						String gradient_Color = downloadItem.getGradientColor();
						if(gradient_Color != null){
							String[] gradClr = Utility.tokenize(gradient_Color,"|");
							int[] colors = new int[gradClr.length];
							for(int gdx=0; gdx<gradClr.length; gdx++){
									String token = gradClr[gdx];
									alpha = Integer.parseInt(token.substring(0, 2), 16);
									red = Integer.parseInt(token.substring(2, 4), 16);
									green = Integer.parseInt(token.substring(4, 6), 16);
									blue = Integer.parseInt(token.substring(6, 8), 16);
									colors[gdx] = Color.argb(alpha, red, green, blue);
								}
							GradientDrawable g = new GradientDrawable(
								    GradientDrawable.Orientation.TOP_BOTTOM, colors);
							relaLayout.setBackgroundDrawable(g);
						}
					}
				
				// Vertical rows get the shared width by wrap_content params; horizontal rows use
				// the LinearLayout defaults.
				if (bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
					linearLayout.addView(relaLayout, layoutParams);
				} else {
					linearLayout.addView(relaLayout);
				}
				relativeLayouts.add(relaLayout);
			}
			if (bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
				linearLayout.invalidate();
			}
		} else {
			// List mode: rows come from GridMenuAdapter, which reads the list field on every call,
			// so later merges only need notifyDataSetChanged.
			ListAdapter adapter = new GridMenuAdapter();
			listView.setAdapter((BaseAdapter) adapter);
			// The video button option decides what a click does: 1 only highlights the row with
			// the selection bitmap, and any other value runs the first widget's action.
			final int selectorPosition = bodyLevelwidgetHolder.getWp().getVideoButtonOption();
			// On the download screen, clicks go to clickEvent, which reads the category of the
			// tapped row's item.
			if(activityManager.isDownloadScreen()){
				//this done to launch the download list
				listView.setOnItemClickListener(new DownloadItemClickListener());				
			}else if (bodyLevelwidgetHolder.getWp().getItemNameAsId() == 1) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						DownloadItem downloadItem = list.get(position);
						WidgetHolder[] widgetHolders = downloadItem.holders;
						Logger.d(TAG, "clicked menu");
						// Only one row stays highlighted: the previous row's background is cleared
						// to transparent before the new row is remembered.
						if(tempstatView !=null){
							tempstatView.setBackgroundColor(0);
						}
						tempstatView = view;
						if(selectorPosition == 1){
							Bitmap bMap = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.emkit_selbg);                        
							BitmapDrawable bd = new BitmapDrawable( bMap );
							view.setBackgroundDrawable(bd);
						}else{
							// Other info is saved whenever it is non-null, before the first
							// widget's action is dispatched.
							if(widgetHolders[0].getOtherinfo() !=null && widgetHolders[0].getOtherinfo().length()>=0){
								activityManager.otherInfoSave(widgetHolders[0].getOtherinfo());
							}
							activityManager.handleActionIdEvt(widgetHolders[0], 0, false);
						}
					}
				});
			}
			// This object receives the scroll events so it can run the sub-header logic and
			// forward each event to the endless listener.
			listView.setOnScrollListener(this);
			// The divider drawable is set but given zero height, so rows touch.
			Drawable divider = MenuWidget.getDividerGradientColor(-1,-1,0);
			listView.setDivider(divider);
			listView.setDividerHeight(0);
			// Endless modes 1 to 3 add the bottom-loading listener; mode 3 also has the touch
			// handler for top loads.
			if(bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 1
					|| bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 2
					|| bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 3) {
				mListener = new EndlessScrollListener();
			}
			// Disable-textbox value 1 registers a context menu; value 2 shows the quick action
			// popup on a long press instead.
			if(bodyLevelwidgetHolder.getWp().getDisableTextbox() == 1) {
				activityManager.RegisterForContextMenu(listView, bodyLevelwidgetHolder, mainActivity);
			}	else if(bodyLevelwidgetHolder.getWp().getDisableTextbox() == 2) {
				listView.setOnItemLongClickListener(longPressListener);
			}
		}
		return listViewRelativeLayout;
	}
	
	/**
	 * Sets the pageId.
	 *
	 * @param pageId the pageId
	 */
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	/**
	 * Gets the pageId.
	 * @return pageId
	 */
	public int getPageId() {
		return this.pageId;
	}
	
	/**
	 * Interrupt the image downloader thread.
	 */
	public void interrupt() {
		// The downloader exists only if some widget asked for lazy images, hence the null check.
		if(imageDownloader != null) {
			imageDownloader.interrupt();
		}
	}
	
	/**
	 * Generate dynamic widgets.
	 *
	 * @param bodyLevelwidgetHolder the body levelwidget holder
	 * @param layoutHolder the layout holder
	 * @param isDBDynamic the isDBDynamic flag
	 * @param gridMenuWidget the gridmenu instance
	 * @param isDynamic the dynamic flag
	 * @param mainActivity the main activity
	 * @param activityManager the activity manager
	 * @param imageDownloader the image downloader
	 * @param screenHolder the screen holder
	 * @return the dynamic widget holder
	 */
	public static DynamicWidgetHolder generateDynamicWidgets(WidgetHolder bodyLevelwidgetHolder, LayoutHolder layoutHolder,
			boolean isDBDynamic, GridMenuWidget gridMenuWidget, boolean isDynamic, Activity mainActivity, 
			ActivityManager activityManager, GridMenuDownloader imageDownloader, ScreenHolder screenHolder) {
		// Static so that a response holder can be expanded without a view. Header and database
		// categories call the callback, so a null gridMenuWidget only works for cells that use
		// neither.
		CursorCallback cursorCallback = null;
		if (gridMenuWidget != null) {
			cursorCallback = gridMenuWidget;
		}
		ArrayList<DownloadItem> list = new ArrayList<DownloadItem>();
		int len = bodyLevelwidgetHolder.getNoofitems();
		// Replaced on every call and static, so getAppImage on any instance sees only the icons
		// from the most recent call.
		deviceIconMap = new HashMap<String, Drawable>();
		for (int idx = 0; idx < len; idx++) {
			CellHolder cellHolder = bodyLevelwidgetHolder.cellHolder[idx];
			int celltype = cellHolder.getCellType();
			String gradient_color = cellHolder.getGradientColor();
			int gcell_id = cellHolder.getGcellId();
			int cell_action_id = cellHolder.getAction_id();
			String cell_url = cellHolder.getUrl();
			String cell_otherinfo = cellHolder.getOtherinfo();
			int lp_actionid = cellHolder.getLp_actionid();
			String sub_sid = cellHolder.getSubsid();
			String lpurl = cellHolder.getLpurl();
 			String lpsubsid = cellHolder.getLpsubsid();
			String lpotherinfo = cellHolder.getLpotherinfo();
			int cellItemCount = cellHolder.getNoofItems();
			boolean getfromDB = false;
			boolean getfromDevice = false;
			boolean getYoutubeData = false;
			String category = cellHolder.getCategory();
			// With DB mode on, "APPSDETAILS" reads installed apps and any non-header category
			// reads the database. Header categories never become DB rows.
			if (isDBDynamic && category != null) {
				if (category.equals("APPSDETAILS")) {
					getfromDevice = true;
				}
				else {
					if (!category.startsWith("header")) {
						getfromDB = true;
					}
				}
			}
			// The "youtube" branch is checked after the database branch, so a youtube category
			// with DB mode on is read from the database instead.
			if (category != null && category.startsWith("youtube")) {
				getYoutubeData = true;
			}
			// A header cell is dropped when all the categories it names are empty. In
			// "header|news~2|sports", news is counted with query 2 and sports with the cell's own
			// query id. A header with rows is then built as a static cell.
			if (category != null && category.startsWith("header")) {
				String[] cat = Utility.tokenize(category, "|");
				int size = 0;
				for (int catIdx = 1;cat.length>catIdx;catIdx++) {
					Cursor cursor = null;
					if(cat[catIdx].indexOf("~") != -1) {
						String[] cateQry = Utility.tokenize(cat[catIdx], "~");
						Logger.d(TAG, cateQry[0] + "~" + cateQry[1]);
						cursor = cursorCallback.getCursorForCategory(cateQry[0], Utility.getIntVal(cateQry[1]));
					} else {
						cursor = cursorCallback.getCursorForCategory(cat[catIdx], cellHolder.getQueryId());
					}
					int cnt = cursor.getCount();
					// Closing the counted cursor makes its cache entry count as closed, so the
					// next request for that query id opens a fresh cursor.
					cursor.close();
					size = size + cnt;
				}
				if (size == 0) {
					continue;
				}
			}
			// One row per cursor row. Each row clones the cell type's template widgets (celltype
			// is 1-based), copies the cell item settings, then lets that row's columns override
			// them.
			if (getfromDB) {
				Cursor cursor = cursorCallback.getCursorForCategory(category, cellHolder.getQueryId());
				int cnt = cursor.getCount();
				cursor.moveToFirst();
				CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[celltype - 1];
				for (int rowCnt = 0; rowCnt < cnt; rowCnt++) {
					WidgetHolder[] viewHolder = new WidgetHolder[cellItemCount];
					for (int idx1 = 0; idx1 < cellItemCount; idx1++) {
						CellItemHolder cellItemHolder = cellHolder.cellItemHolder[idx1];
						WidgetHolder widgetHolder = null;
						try {
							widgetHolder = (WidgetHolder)cellTypeHolder.widgetHolder[idx1].clone();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						widgetHolder.setAction_id(cellItemHolder.getAction_id());
						widgetHolder.setSubsid(cellItemHolder.getSubsid());
						if (cellItemHolder.getIcon() != null) {
							widgetHolder.setIcon(cellItemHolder.getIcon());
						} else {
							widgetHolder.setIcon("");
						}
						widgetHolder.setGcdurl(cellItemHolder.getGcdurl());
						widgetHolder.setUrl(cellItemHolder.getUrl());
						widgetHolder.setOtherinfo(cellItemHolder.getOtherinfo());
						widgetHolder.setStatus_id(cellItemHolder.getStatus_id());
						widgetHolder.setName(cellItemHolder.getName());
						widgetHolder.setEnable(cellItemHolder.getEnable());
						widgetHolder.setStatus(cellItemHolder.getStatus());
						widgetHolder.setServerId(cellItemHolder.getServerId());
						String columnName = cellItemHolder.getColumnName();
						String value = null;
						if (columnName != null && columnName.length() != 0) {
							// The named column supplies the value. The optional columns otherinfo,
							// subsid, action_id, status_id, erridref and silenturl override per
							// row when present (getColumnIndex gives -1 when absent), and
							// silenturl replaces the URL.
							int columnIdx = cursor.getColumnIndex(columnName);
							value = cursor.getString(columnIdx);							
							int idxOtherInfo = cursor.getColumnIndex("otherinfo");
							if (idxOtherInfo != -1) {
								String otherInfo = cursor.getString(idxOtherInfo);
								widgetHolder.setOtherinfo(otherInfo);
							}
							int subsIdIdx = cursor.getColumnIndex("subsid");
							if (subsIdIdx != -1) {
								int subsid = cursor.getInt(subsIdIdx);
								widgetHolder.setSubsid(subsid);
							}
							int actionIdIdx = cursor.getColumnIndex("action_id");
							if (actionIdIdx != -1) {
								int actiodId = cursor.getInt(actionIdIdx);
								widgetHolder.setAction_id(actiodId);
							}
							int statusIdIdx = cursor.getColumnIndex("status_id");
							if (statusIdIdx != -1) {
								int status_id = cursor.getInt(statusIdIdx);
								widgetHolder.setStatus_id(status_id);
							}
							int erridRefIdx = cursor.getColumnIndex("erridref");
							if (erridRefIdx != -1) {
								String erridref = cursor.getString(erridRefIdx);
								widgetHolder.setErridref(erridref);
							}
							
							int silentUrlIdx = cursor.getColumnIndex("silenturl");
							if (silentUrlIdx != -1) {
								String silenturl = cursor.getString(silentUrlIdx);
								widgetHolder.setUrl(silenturl);
							}
							
							if (widgetHolder.getType().equals("IMAGE")) {
								if (value.startsWith("http://")
										|| value.startsWith("/data/")) {
									widgetHolder.setGcdurl(value);
									if (
											(widgetHolder.getWp().getLazyImg() == 1 || widgetHolder.getWp().getLazyImg() == 2) 
											&& (imageDownloader == null)) {
										imageDownloader = new GridMenuDownloader(mainActivity, activityManager, 
												widgetHolder.getWp().getWidth(), widgetHolder.getWp().getHeight(), 0,
												widgetHolder.getIcon(), bodyLevelwidgetHolder.getLazyIcon(), screenHolder);
									}
								} else {
									if (value.trim().length() > 0 && !(value.trim().equals("0"))) {
										widgetHolder.setIcon(value);
									}
								}
							} else if (widgetHolder.getType().equals("STATICTEXTDYNAMIC")) {
								widgetHolder.setName(value);
							}
						}
						viewHolder[idx1] = widgetHolder;
					}
					// The category stays on the item, so clickEvent can tell progress rows from
					// others.
					DownloadItem downloadItem = new DownloadItem(viewHolder, category);
					list.add(downloadItem);
					cursor.moveToNext();
				}
				cursor.close();
			} else if (getfromDevice) {
				// One row per installed non-system package; apps with FLAG_SYSTEM set are skipped.
				final PackageManager packageManager = mainActivity.getPackageManager();
				List<PackageInfo> packs = packageManager.getInstalledPackages(0);
				CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[celltype - 1];
				for (int i = 0; i < packs.size(); i++) {
					PackageInfo p = packs.get(i);
					if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						continue;
					}
					final ApplicationDetails applicationDetails = new ApplicationDetails(
							p.applicationInfo.loadLabel(packageManager).toString(),
							p.packageName, p.applicationInfo.loadIcon(packageManager));
					WidgetHolder[] viewHolder = new WidgetHolder[cellItemCount];
					for (int idx1 = 0;idx1 < cellItemCount; idx1++) {
						CellItemHolder cellItemHolder = cellHolder.cellItemHolder[idx1];
						WidgetHolder widgetHolder = null;
						try {
							widgetHolder = (WidgetHolder)cellTypeHolder.widgetHolder[idx1].clone();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						widgetHolder.setAction_id(cellItemHolder.getAction_id());
						widgetHolder.setSubsid(cellItemHolder.getSubsid());
						if (cellItemHolder.getIcon() != null) {
							widgetHolder.setIcon(cellItemHolder.getIcon());
						} else {
							widgetHolder.setIcon("");
						}
						widgetHolder.setGcdurl(cellItemHolder.getGcdurl());
						widgetHolder.setUrl(cellItemHolder.getUrl());
						widgetHolder.setOtherinfo(cellItemHolder.getOtherinfo());
						widgetHolder.setStatus_id(cellItemHolder.getStatus_id());
						widgetHolder.setName(cellItemHolder.getName());
						widgetHolder.setEnable(cellItemHolder.getEnable());
						widgetHolder.setStatus(cellItemHolder.getStatus());
						widgetHolder.setServerId(cellItemHolder.getServerId());
						String columnName = cellItemHolder.getColumnName();

						if (columnName != null && columnName.length() != 0) {
							if (widgetHolder.getType().equals("IMAGE")) {
								// The icon key is "*" plus the package name, for example
								// "*com.example.app". The drawable is stored under that key, so
								// getAppImage can return it when the widget is drawn.
								if (columnName.equals("applicaion_icon")) {
									String value = "*" + applicationDetails.packageName;
									widgetHolder.setIcon(value);
									Drawable icon = applicationDetails.icon;
									deviceIconMap.put(value, icon);
								}
							} else if (widgetHolder.getType().equals("STATICTEXTDYNAMIC")) {
								if (columnName.equals("applicaion_name")) {
									String value = applicationDetails.applicationName;
									widgetHolder.setName(value);
								}
							}
						}
						viewHolder[idx1] = widgetHolder;
					}
					// The item keeps the application details, so getSelectedApp can return the
					// apps whose rows are selected.
					DownloadItem downloadItem = new DownloadItem(viewHolder,category, applicationDetails);
					list.add(downloadItem);
				}
			} else if(getYoutubeData){
				// One row per title from the last feed fetch, or none when no feed has been
				// loaded.
				int cnt = (titleArr != null) ? titleArr.length : 0;
				CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[celltype - 1];
				for (int rowCnt = 0; rowCnt < cnt; rowCnt++) {
					WidgetHolder[] viewHolder = new WidgetHolder[cellItemCount];					
					for (int idx1 = 0; idx1 < cellItemCount; idx1++) {
						CellItemHolder cellItemHolder = cellHolder.cellItemHolder[idx1];
						WidgetHolder widgetHolder = null;
						try {
							widgetHolder = (WidgetHolder)cellTypeHolder.widgetHolder[idx1].clone();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						widgetHolder.setAction_id(cellItemHolder.getAction_id());						
						widgetHolder.setIcon(cellItemHolder.getIcon());					
						widgetHolder.setGcdurl(cellItemHolder.getGcdurl());						
						String url = cellItemHolder.getUrl();	
						// The cell URL is copied and its @@ placeholders expanded, but a later
						// step replaces the URL with a string built from this row's video id.
						if(url != null && ((url.trim().length()>0)) && !url.equals("null")){
							widgetHolder.setUrl(url);							
							if (url != null && !(url.trim().equals(""))) {
								if (url.indexOf("@@") != -1) {
									url = Utility.appendDymValInStaticFiled(url, activityManager);
								}
								widgetHolder.setUrl(url);
							} else {
								widgetHolder.setUrl(url);
							}
						}							
						// For id "abc" the URL becomes "0|0|1|youtube||abc|2|".
						String youtubeurl = "0|0|1|youtube||" + videoIdArr[rowCnt]+"|2|";
						Logger.d(TAG, "youtubeurl   " + youtubeurl);
						widgetHolder.setUrl(youtubeurl);
						widgetHolder.setOtherinfo(cellItemHolder.getOtherinfo());
						widgetHolder.setStatus_id(cellItemHolder.getStatus_id());
						widgetHolder.setName(cellItemHolder.getName());
						widgetHolder.setEnable(cellItemHolder.getEnable());
						widgetHolder.setErridref(cellItemHolder.getErridref());
						widgetHolder.setSubsid(cellItemHolder.getSubsid());
						String columnName = cellItemHolder.getColumnName();						
						if (category != null && category.startsWith("youtube")) {
							if (widgetHolder.getType().equals("IMAGE")) {
								if(columnName != null && columnName.equalsIgnoreCase("thumbnail")) {	
									Logger.d(TAG, "thumbArr[rowCnt]   " + thumbArr[rowCnt]);
									if (thumbArr[rowCnt].startsWith("http://") || thumbArr[rowCnt].startsWith("/data/")) {
										widgetHolder.setGcdurl(thumbArr[rowCnt]);
										if ((widgetHolder.getWp().getLazyImg() == 1 || widgetHolder.getWp().getLazyImg() == 2)
												&& (imageDownloader == null)) {
											imageDownloader = new GridMenuDownloader(
													mainActivity, activityManager,
													widgetHolder.getWp().getWidth(), 
													widgetHolder.getWp().getHeight(), 0,
													widgetHolder.getIcon(), 
													bodyLevelwidgetHolder.getLazyIcon(), 
													screenHolder);
										}
									} else {
										if (thumbArr[rowCnt].trim().length() > 0 && !(thumbArr[rowCnt].trim().equals("0"))) {
											widgetHolder.setIcon(thumbArr[rowCnt]);
										}
									}								
								}
							} else if (widgetHolder.getType().equals("STATICTEXTDYNAMIC")) {
								// Column names are matched without regard to case, and each picks
								// the feed array entry for this row.
								if(columnName != null && columnName.equalsIgnoreCase("title")) {								
									widgetHolder.setName(titleArr[rowCnt]);
								}
								if(columnName != null && columnName.equalsIgnoreCase("description")) {								
									widgetHolder.setName(descArr[rowCnt]);
								}
								if(columnName != null && columnName.equalsIgnoreCase("uploaded")) {								
									widgetHolder.setName(dateArr[rowCnt]);
								}
								if(columnName != null && columnName.equalsIgnoreCase("duration")) {								
									widgetHolder.setName(durationArr[rowCnt]);
								}
								if(columnName != null && columnName.equalsIgnoreCase("viewCount")) {								
									widgetHolder.setName(viewCountArr[rowCnt]);
								}
							}
						}
						viewHolder[idx1] = widgetHolder;						
					}
					DownloadItem downloadItem = new DownloadItem(viewHolder,"");			
					list.add(downloadItem);
				}
			} else {
				// Static Cell Type
				CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[celltype - 1];
				WidgetHolder[] viewHolder = new WidgetHolder[cellItemCount];
				WidgetHolder prevWidget = null;
				WidgetHolder widgetHolder = null;
				for (int idx1 = 0; idx1 < cellItemCount; idx1++) {
					// A hidden cell builds no widgets; its item is made but skipped before being
					// added.
					if (!(cellHolder.getHide().equals("1"))) {
						CellItemHolder cellItemHolder = cellHolder.cellItemHolder[idx1];
						widgetHolder = null;
						
						try {
							widgetHolder = (WidgetHolder)cellTypeHolder.widgetHolder[idx1].clone();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
						// Relative positions read prevWidget, the last widget built in this cell.
						// The properties are cloned first, so the shared template is not changed.
						if (isDynamic) {
							switch (widgetHolder.getWp().getRelativePosition()) {
							// Offset mode: x is the previous x plus advX, and y is the previous y
							// plus (height - advH). A previous widget at (10, 20) with advX 5,
							// height 30 and advH 10 gives (15, 40).
							case 1:
								// offset from the preceding widget's position
								WidgetProperties properties = null;
								try {
									properties = (WidgetProperties)widgetHolder.getWp().clone();
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								if (prevWidget != null) {
									WidgetProperties prevProperties = prevWidget.getWp();
									int x = prevProperties.getX() + widgetHolder.getWp().getAdvX();
									properties.setX(x);
									int y = prevProperties.getY()
										+ (widgetHolder.getWp().getHeight() - widgetHolder.getWp().getAdvH());
									properties.setY(y);
								}
								widgetHolder.setWp(properties);
							break;
							// Below mode: y is the previous y plus its height, or plus its
							// measured text height when it is dynamic text, plus advY. For example
							// 20 + 30 + 4 = 54. Without a previous widget the template properties
							// stay.
							case 2:
								// placed below the preceding widget
								properties = null;
								try {
									properties = (WidgetProperties)widgetHolder.getWp().clone();
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								if (prevWidget != null) {
									WidgetProperties prevProperties = prevWidget.getWp();
									int x = widgetHolder.getWp().getX();
									properties.setX(x);
									if (prevWidget.getType().equals("STATICTEXTDYNAMIC")) {
										ScrollTextCell scrollTextCell = new ScrollTextCell(mainActivity.getApplicationContext() ,
												activityManager);
										scrollTextCell.getView(prevWidget);
										int compHeight = scrollTextCell.compHeight();
										int y = prevProperties.getY() + compHeight
										+ widgetHolder.getWp().getAdvY();
										properties.setY(y);
									} else{
										int y = prevProperties.getY() + prevProperties.getHeight()
										+ widgetHolder.getWp().getAdvY();
										properties.setY(y);
									}
									widgetHolder.setWp(properties);
								}
							break;									
							// Left mode: x is the previous x minus (previous width + advX), so a
							// previous x of 200, width 50 and advX 10 give 140; y is the previous
							// y plus advY.
							case 3:
								// placed to the left of the preceding widget
								properties = null;
								try {
									properties = (WidgetProperties)widgetHolder.getWp().clone();
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								if (prevWidget != null) {
									WidgetProperties prevProperties = prevWidget.getWp();
									int x = prevProperties.getX() - (prevProperties.getWidth()
											+ widgetHolder.getWp().getAdvX());
									properties.setX(x);
									int y = prevProperties.getY() + widgetHolder.getWp().getAdvY();
									properties.setY(y);
								}
								widgetHolder.setWp(properties);
							break;
							
							// placed to the right of the preceding widget
							case 4:
								properties = null;

								try {
									properties = (WidgetProperties)widgetHolder.getWp().clone();
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								
								if (prevWidget != null) {
									WidgetProperties prevProperties = prevWidget.getWp();
									if (prevWidget.getType().equals("STATICTEXTDYNAMIC")) {
										ScrollTextCell scrollTextCell = new ScrollTextCell(mainActivity.getApplicationContext() ,
												activityManager);
										scrollTextCell.getView(prevWidget);
										int compWidth = scrollTextCell.compWidth();
										int x = prevProperties.getX() + compWidth
										+ widgetHolder.getWp().getAdvX();
										properties.setX(x);
									} else{
										int x = prevProperties.getX() + prevProperties.getWidth()
										+ widgetHolder.getWp().getAdvX();
										properties.setX(x);
									}
									
									int y = prevProperties.getY() + widgetHolder.getWp().getAdvY();
									properties.setY(y);
								}
								
								widgetHolder.setWp(properties);

							break;
							
							default:
							break;
							}
							
						}
						widgetHolder.setSlideView(cellItemHolder.getSlideView());
						widgetHolder.setErridref(cellItemHolder.getErridref());
						widgetHolder.setFileName(cellItemHolder.getFileName()); 
						widgetHolder.setAction_id(cellItemHolder.getAction_id());
						widgetHolder.setIcon(cellItemHolder.getIcon());
						widgetHolder.setSubsid(cellItemHolder.getSubsid());
						widgetHolder.setGcdurl(cellItemHolder.getGcdurl());
						String url = cellItemHolder.getUrl();						
						// A blank URL or the literal "null" leaves the template URL. Otherwise @@
						// placeholders are expanded through Utility.appendDymValInStaticFiled
						// before the URL is stored.
						if(url != null && ((url.trim().length()>0)) && !url.equals("null")){
							widgetHolder.setUrl(url);
							
							if (url != null && !(url.trim().equals(""))) {
								if (url.indexOf("@@") != -1) {
									url = Utility.appendDymValInStaticFiled(url, activityManager);
								}
								widgetHolder.setUrl(url);
							} else {
								widgetHolder.setUrl(url);
							}
						}								
						widgetHolder.setOtherinfo(cellItemHolder.getOtherinfo());
						widgetHolder.setStatus_id(cellItemHolder.getStatus_id());
						widgetHolder.setName(cellItemHolder.getName());
						widgetHolder.setEnable(cellItemHolder.getEnable());
						widgetHolder.setStatus(cellItemHolder.getStatus());
						String media = cellItemHolder.getMedia();
						// Media is set on the holder and on a clone of its properties, so the
						// template's properties are not changed.
						if((media != null) && (!media.equals("") )){							
							widgetHolder.setMedia(cellItemHolder.getMedia());
							try {
								WidgetProperties widgetProperties = (WidgetProperties) widgetHolder.getWp().clone();
								widgetProperties.setMedia(media);
								widgetHolder.setWp(widgetProperties);
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}							
						}
						widgetHolder.setServerId(cellItemHolder.getServerId());
						widgetHolder.setCols(cellItemHolder.getCols());																								
						// Lazy types 1, 2, 11 and 21 create the shared downloader only once, using
						// the first matching widget's size and the body's underline setting.
						int lazyLoadType = widgetHolder.getWp().getLazyImg();
						if ((lazyLoadType == 1 || lazyLoadType == 2 ||
								lazyLoadType == 11 || lazyLoadType == 21) && (imageDownloader == null)) {
							imageDownloader = new GridMenuDownloader(
									mainActivity, activityManager,
									widgetHolder.getWp().getWidth(),
									widgetHolder.getWp().getHeight(),
									bodyLevelwidgetHolder.getWp()
											.getUnderLine(), widgetHolder
											.getIcon(), bodyLevelwidgetHolder
											.getLazyIcon(), screenHolder);
						}
						viewHolder[idx1] = widgetHolder;
						prevWidget = widgetHolder;
					}					
				}
				DownloadItem downloadItem = new DownloadItem(viewHolder,"");
				if (cellHolder.getHide().equals("1")) {
					continue;
				}
				// The cell's gcellid is kept only when it is non-zero and a color exists, while
				// the color is kept whenever the widget supports gradients. The row builder then
				// paints either one widget or the whole row.
				boolean isGradientSupported_cell = ((gcell_id != 0) && (gradient_color != null)) ? true
						: false;
				// if its supported in Carousel
				boolean isGradientSupportedForCell=false;

				// The gradient flag comes from the instance as it stands at call time; the static
				// form without an instance never sets gradients.
				if (gridMenuWidget != null) {
					isGradientSupportedForCell = gridMenuWidget.isGradientSupported;
				}
				/*
				 * the gradient color is kept even when gcellid is 0
				 */
				if(isGradientSupportedForCell){
					if (isGradientSupported_cell) {
						downloadItem.setGcellid(gcell_id);
					}
					downloadItem.setGradientColor(gradient_color);
				}
				
				/*
				 * Keeping the cell's click action details
				 */
				downloadItem.setCellActionId(cell_action_id);
				// The cell click details and the long-press details are carried on the item,
				// because the row listeners read them from there.
				downloadItem.setSubsid(sub_sid);
				downloadItem.setCellOtherinfo(cell_otherinfo);
				downloadItem.setCellUrl(cell_url);
				/*
				 * adding actionid for card for long press 
				 */
				downloadItem.setLpActionid(lp_actionid);
				/*
				 * adding card other info for long press's other info.
				 */
				downloadItem.setLpotherinfo(lpotherinfo);
				/*
				 * adding card subsid for long press's subsid info.
				 */
				downloadItem.setLpsubsid(lpsubsid);
				/*
				 * adding card url for long press's url info.
				 */
				downloadItem.setLpurl(lpurl);
				list.add(downloadItem);
				
			}
			
		}
		// The downloader is returned with the list because it may have been created during this
		// call.
		return new DynamicWidgetHolder(list, imageDownloader);
	}

	/**
	 * Gets the cursor for category.
	 *
	 * @param category the category
	 * @param queryIdx the queryIdx
	 * @return the cursor
	 */
	@Override
	public Cursor getCursorForCategory(String category, int queryIdx) {
		// Cursors are cached per 1-based query index; the category argument plays no part. A
		// cached entry is reused when it is null or still open, while a closed one is re-queried
		// and replaced.
		Cursor cursor = null;
		if (hashMap.containsKey(queryIdx) && (hashMap.get(queryIdx) == null || !hashMap.get(queryIdx).isClosed())) {
			cursor = hashMap.get(queryIdx);
		} else {
			QueryHolder holder = activityManager.getAppDetails().querySet.queryHolder[queryIdx - 1];
			cursor = DataSQLHelper.getQueryPending(activityManager.getActivity(), holder);
			hashMap.put(queryIdx, cursor);
		}
		return cursor;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The endless listener sees every event first, so bottom loading works in list mode even
		// when the sub-header code does nothing.
		if (mListener != null) {
			mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (firstVisibleItem > list.size()) {
			DownloadItem downloadItem = list.get(firstVisibleItem);
			WidgetHolder[] widgetHolders = downloadItem.holders;
			int headerIdx = -1;
			// When the first visible row is itself a sub-header, the overlay is hidden and
			// headerIdx is reset to -1, so the next header shown counts as a change. Otherwise the
			// nearest header above is looked up.
			if (widgetHolders[0].getSubHeader() == 1) {
				showSubHeaders = false;
				if (headerLayout != null) {
					headerLayout.setVisibility(View.INVISIBLE);
				}
				this.headerIdx = -1;
			} else {
				showSubHeaders = true;
				headerIdx = getHeaderIndex(firstVisibleItem);
			}
			updateHeader(headerIdx);
		}
	}
	
	/**
	 * Update header.
	 *
	 * @param headerIdx the index
	 */
	private void updateHeader(int headerIdx) {
		// The overlay is rebuilt only when the header index changes, not on every scroll event. It
		// is built with input mode 1.
		if (showSubHeaders) {
			if (this.headerIdx != headerIdx) {
				this.headerIdx = headerIdx;
				headerLayout.removeAllViews();
				DownloadItem downloadItem = list.get(this.headerIdx);
				WidgetHolder[] widgetHolders = downloadItem.holders;
				int noOfitems = widgetHolders.length;
				for (int idx = 0; idx < noOfitems; idx++) {
					MenuWidget.buildUI(widgetHolders[idx], headerLayout,
							mainActivity, activityManager, imageDownloader, 1, this);
				}
				headerLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Gets the header index.
	 *
	 * @param firstVisibleItem the first visible item
	 * @return the header index
	 */
	private int getHeaderIndex(int firstVisibleItem) {
		// Scans upward from the row above the first visible one, stopping before row 0, and
		// returns 0 when nothing is found. With headers at 0 and 5, a first visible row of 8
		// checks 7, 6 and 5, and returns 5.
		int returnval = 0;
		for (int idx = firstVisibleItem - 1; idx > 0; idx--) {
			DownloadItem downloadItem = list.get(idx);
			WidgetHolder holder = downloadItem.holders[0];
			if (holder.getSubHeader() == 1) {
				returnval = idx;
				break;
			}
		}
		return returnval;
	}
	
	/**
	 * The Class EndlessScrollListener.
	 */
	private class EndlessScrollListener implements AbsListView.OnScrollListener {
        
        /* (non-Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
         */
        @Override
        public void onScroll(
                AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	
    		// The first scroll callback after updateDataOnScrollLoadingMenu only clears
    		// updatedModel, so the repositioning after a merge cannot start another request at
    		// once.
    		if(updatedModel){
    			updatedModel = false;
    		}else{
    		
				if(!isloading) {
					// Fires when the last visible row reaches the end: a first row of 10 with 5
					// visible out of 15 gives 15 >= 15.
					if(firstVisibleItem + visibleItemCount >= totalItemCount){
						isloading = true;
						String url = bodyLevelwidgetHolder.getUrl();
						if(url != null && url.length() > 0){
							int cellType = bodyLevelwidgetHolder.getCelltype();
							if(cellType != 0){
								LayoutHolder layoutHolder = activityManager.getAppDetails().layoutHolder;										
								CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[cellType - 1];										
								WidgetHolder[] widgetHolders = cellTypeHolder.widgetHolder;										 
								RelativeLayout relaLayout = new RelativeLayout(mainActivity);
								relaLayout.setPadding(2, 0, 2, 0);
								relaLayout.layout(0, 0, 0, 0);
								int noOfitems = widgetHolders.length;
								int height = 0;
								for (int indx = 0; indx < noOfitems; indx++) {
									MenuWidget.buildUI(widgetHolders[indx], relaLayout, mainActivity, activityManager, imageDownloader, bodyLevelwidgetHolder.getWp().getInputMode(), GridMenuWidget.this);
									height = Math.max(height, widgetHolders[indx].getWp().getY() + widgetHolders[indx].getWp().getHeight());
								}											
								// The placeholder sits in the root container in list mode;
								// updateDataOnScrollLoadingMenu removes it from there.
								listViewRelativeLayout.addView(relaLayout);
								isloading = true;
								GridMenuWidget.this.relaLayout = relaLayout;
							}
							// The URL is built before isUpdateOnTop is cleared, so it reflects the
							// flag left by the last update, which that update resets to false.
							url = updateUrlString(url);
							activityManager.setUrlStr(url);
							isUpdateOnTop = false;
							if (bodyLevelwidgetHolder.getOtherinfo() != null) {
								activityManager.otherInfoSave(bodyLevelwidgetHolder.getOtherinfo());
							}
							activityManager.getActivity().showDialog(3);
							if (activityManager.getTwoWayDialog() != null) {
								activityManager.getTwoWayDialog().hide();
							}
							activityManager.executeHTTPRequest(0);
						}else{
							isloading = true;
						}
					}
				}
    		}
        }
 
        /* (non-Javadoc)
         * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

	/**
	 * Used only on the download screen; the clicked row's tag must be a DownloadItem with a
	 * non-null category.
	 */
	class DownloadItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clickEvent(view);
		}
	}
	
	/**
	 * The same handling for plain views that carry a DownloadItem tag.
	 */
	class DownloadOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			clickEvent(view);
		}
	}
	
	/**
	 * Only categories starting with "progress" open the error dialog, as menu item 0. "pending",
	 * "error" and any other category leave menuItem at -1, so nothing happens.
	 */
	private void clickEvent(View view) {
		DownloadItem downloadItem = (DownloadItem) view.getTag();
		String category = downloadItem.category;
		int menuItem  = -1; 
		if (category.startsWith("progress")) {
			menuItem  = 0;
		} else if (category.startsWith("pending")) {
		} else if (category.startsWith("error")) {
		}
		if (menuItem  != -1) {
			int errId = Utility.getIntVal(bodyLevelwidgetHolder.getErridref());
			Logger.d(TAG, "menuItem  " + menuItem );
			activityManager.showErrorDialog(errId, menuItem );
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Kept public for callers that need the last scroll state.
		this.scrollState = scrollState;
	}	
	
	/**
	 * Sets the updatable.
	 *
	 * @param updatable the new updatable
	 */
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	
	/**
	 * Checks if is updatable.
	 *
	 * @return true, if is updatable
	 */
	public boolean isUpdatable() {
		// True when set explicitly or when any endless mode 1 to 3 is configured; the explicit
		// flag is cleared at the end of each update.
		return updatable ? updatable : ((bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 1) 
				|| (bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 2)
				|| (bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 3));
	}

	/**
	 * Update url string.
	 *
	 * @param url the url
	 * @return the string
	 */
	private String updateUrlString(String url) {
		// Appends the stored bookmark and then the load direction. With URL "p?a=1&" and bookmark
		// "page=2", the result is "p?a=1&page=2&list=BOTTOM&". A blank bookmark is skipped, and
		// the URL is assumed to end where a parameter can follow.
		String bookmark = bodyLevelwidgetHolder.getBookmarkUrl();
		if(bookmark != null && bookmark.trim().length() >0){
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(url);
			stringBuffer.append(bookmark);
			if (!bookmark.endsWith("&")) {
				stringBuffer.append("&");	
			}
			Logger.d(TAG, "updateUrlString " + stringBuffer.toString());
			url = stringBuffer.toString();					
			stringBuffer.setLength(0);	
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(url);
		if(isUpdateOnTop) {
			stringBuffer.append("list=TOP");
		} else {
			stringBuffer.append("list=BOTTOM");
		}
		stringBuffer.append("&");	
		url = stringBuffer.toString();	
		stringBuffer.setLength(0);	
		return url;
	}

	/**
	 * Update data on scroll loading menus
	 * 
	 * @param menuHolder
	 *            the menu holder
	 * @param bookmark
	 *            the bookmark           
	 */
	public void updateDataOnScrollLoadingMenu(WidgetHolder menuHolder, String bookmark) {
		// The response holder is expanded with the same rules as the first build. The bookmark is
		// stored, so the next updateUrlString appends it.
		Logger.d(TAG, "response from server 201 bookmark " + bookmark);			
		LayoutHolder layoutHolder = activityManager.getAppDetails().layoutHolder;
		DynamicWidgetHolder dynamicWidgetHolder = generateDynamicWidgets(menuHolder, layoutHolder, isDBDynamic, this, isDynamic, mainActivity, activityManager, imageDownloader, screenHolder);
		ArrayList<DownloadItem> tempList = dynamicWidgetHolder.list;		
		imageDownloader = dynamicWidgetHolder.imageDownloader;
		ArrayList<DownloadItem> tempLst = null;
		bodyLevelwidgetHolder.setBookmarkUrl(bookmark);		
		//if there are data and widget is carousel or scrolling then add it to the UI.
		if(tempList != null && tempList.size()>0){	
			int currPos;
			// Endless mode 2 always prepends and keeps position 0. Mode 3 prepends for top loads
			// and keeps a copy of only the new items. Everything else appends, with the old size
			// as the new position; for example 10 rows plus 5 new gives position 10.
			if(bodyLevelwidgetHolder.getWp().getEndLessScrolling() ==2){
				currPos = 0;
				tempList.addAll(list);
				list = tempList;
			} else if (bodyLevelwidgetHolder.getWp().getEndLessScrolling() == 3) {
				if(isUpdateOnTop ) {
					currPos = 0;
					tempLst = new ArrayList<DownloadItem>(tempList);
					tempList.addAll(list);
					list = tempList;
				} 
				else {
					currPos = list.size();
					list.addAll(tempList);
				}
			} 			
			else{
				currPos = list.size();
				list.addAll(tempList);
			}
			if(bodyLevelwidgetHolder.getWp().getInputMode() == 1 ||
					bodyLevelwidgetHolder.getWp().getInputMode() == 2)	{
				// For top loads the new items are reversed, because each is inserted at index 0:
				// C, B, A inserted in turn leave A, B, C in front.
				if (isUpdateOnTop) {
					tempList = new ArrayList<DownloadItem>();
					int length = tempLst.size();
					for(int idx=length-1; idx>=0; idx--) {
						tempList.add(tempLst.get(idx));
					}
				}				
				// The height before adding rows is the scroll target for appended rows.
				int y = linearLayout.getMeasuredHeight();		
				// The placeholder for the scroll-container modes was added to the LinearLayout, so
				// it is removed from there.
				if(isloading) {
					if(relaLayout != null){
						relaLayout.setVisibility(View.GONE);
						linearLayout.removeView(relaLayout);
						relaLayout = null;
					}
				}
				Logger.d(TAG, "ISGRADIENT SUpported" + isGradientSupported);
				int length = tempList.size();
				for (int idx = 0; idx < length; idx++) {
					final DownloadItem downloadItem = tempList.get(idx);
					WidgetHolder[] widgetHolders = downloadItem.holders;
					boolean isGradient_backgroundSupported;
					// check for card specific gradient color 
					if(downloadItem.getGcellid() == 0 && downloadItem.getGradientColor()!=null){
						isGradient_backgroundSupported = true;
					}else{
						isGradient_backgroundSupported = false;
					}
					RelativeLayout relaLayout = new RelativeLayout(mainActivity);
					relaLayout.setTag(downloadItem);
					relaLayout.setPadding(2, 0, 2, 0);
					relaLayout.layout(0, 0, 0, 0);
					int noOfitems = widgetHolders.length;
					int height = 0;
					for (int indx = 0; indx < noOfitems; indx++) {
						if(indx+1 == downloadItem.getGcellid()){
							widgetHolders[indx].setGradient(downloadItem.getGradientColor());
						}
						MenuWidget.buildUI(widgetHolders[indx], relaLayout, mainActivity, activityManager, imageDownloader, bodyLevelwidgetHolder.getWp().getInputMode(), GridMenuWidget.this);
						height = Math.max(height, widgetHolders[indx].getWp().getY() + widgetHolders[indx].getWp().getHeight());					
					}
					
					/*
					 * Handling onLongPressed listener if long press is supported 
					 * 
					 */
					if(isLongPressSupported) {
						relaLayout.setLongClickable(isLongPressSupported);
						if(downloadItem.getLpActionId() != 0) {
							relaLayout.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									Logger.d(TAG, "LongClickListener comes here");
									WidgetHolder widgetHolder = new WidgetHolder();
									widgetHolder.setWp(new WidgetProperties(activityManager));
									widgetHolder.setAction_id(downloadItem.getLpActionId());
									widgetHolder.setUrl(downloadItem.getLpurl());
									widgetHolder.setSubsID(downloadItem.getLpsubsid());
									widgetHolder.setSubsid(Utility.getIntVal(downloadItem.getLpsubsid()));
									widgetHolder.setOtherinfo(downloadItem.getLpotherinfo());
									if (widgetHolder.getOtherinfo() != null) {
										activityManager.otherInfoSave(widgetHolder.getOtherinfo());
									}
									activityManager.handleActionIdEvt(widgetHolder, 0, false);
									return true;
								}
							});
						 } 

						/*
						 * Handling Cell Action if its there for click 
						 * 
						 */				
						if(downloadItem.getCellActionId() != 0) {
							relaLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									WidgetHolder widgetHolder = new WidgetHolder();
									widgetHolder.setWp(new WidgetProperties(activityManager));
									widgetHolder.setAction_id(downloadItem.getCellActionId());
									widgetHolder.setUrl(downloadItem.getCellUrl());
									widgetHolder.setSubsID(downloadItem.getSubsid());
									widgetHolder.setSubsid(Utility.getIntVal(downloadItem.getSubsid()));
									widgetHolder.setOtherinfo(downloadItem.getCellOtherInfo());
									if (widgetHolder.getOtherinfo() != null) {
										activityManager.otherInfoSave(widgetHolder.getOtherinfo());
									}
									activityManager.handleActionIdEvt(widgetHolder, 0, false);
								}
							});
						}
					}							
					
					if (isGradientSupported && isGradient_backgroundSupported) {
						int red = 0;
						int alpha = 0;
						int green = 0;
						int blue = 0;
						String gradient_Color = downloadItem.getGradientColor();
						if(gradient_Color != null){
							String[] gradClr = Utility.tokenize(gradient_Color,"|");
							int[] colors = new int[gradClr.length];
							for(int gdx=0; gdx<gradClr.length; gdx++){
									String token = gradClr[gdx];
									alpha = Integer.parseInt(token.substring(0, 2), 16);
									red = Integer.parseInt(token.substring(2, 4), 16);
									green = Integer.parseInt(token.substring(4, 6), 16);
									blue = Integer.parseInt(token.substring(6, 8), 16);
									colors[gdx] = Color.argb(alpha, red, green, blue);
								}
							GradientDrawable g = new GradientDrawable(
								    GradientDrawable.Orientation.TOP_BOTTOM, colors);
							relaLayout.setBackgroundDrawable(g);
						}
					}					
					
					// Vertical rows get params of the shared width by the height computed from
					// their widgets; top loads insert at index 0.
					if (bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
						if (isUpdateOnTop) {
							linearLayout.addView(relaLayout, 0, 
									new LinearLayout.LayoutParams(width, height));
						} else {
							linearLayout.addView(relaLayout, 
									new LinearLayout.LayoutParams(width, height));
						}
					} else {
						if (isUpdateOnTop) {
							linearLayout.addView(relaLayout, 0);
						} else {
							linearLayout.addView(relaLayout);	
						}
					}
					// After each appended row the view scrolls to the old content height plus that
					// row's height, which brings the new rows into view.
					if (!isUpdateOnTop && scrollView != null) {
						scrollView.scrollTo(0, y + height);
					}
				}
				if (isUpdateOnTop) {
					scrollView.scrollTo(0, 0);
				}
				if (bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
					linearLayout.invalidate();
				}
			} 
			else {					
				// In list mode the placeholder lives in the root container. After the adapter is
				// told the data changed, the list jumps to currPos: the first new row for appends,
				// or the top for prepends.
				if(isloading) {
					if(relaLayout != null){
						relaLayout.setVisibility(View.GONE);
						listViewRelativeLayout.removeView(relaLayout);
						relaLayout = null;
					}
				}
				
				((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
				
				listView.setSelection(currPos);
			}
			Logger.d(TAG, "updating finished");
		}
		// These resets run even when the response produced no rows: loading is allowed again, and
		// the next scroll callback or touch-up is consumed by updatedModel.
		isloading = false;
		isUpdateOnTop = false;
		updatedModel = true;
		if(updatable == true){
			updatable = false;
		}
		Logger.d(TAG, "out of update");
	}
	
	/**
	 * Returns the image for the icon provided.
	 * 
	 * **/
	public Drawable getAppImage(String checkicon) {
		// Keys have the form "*" plus a package name, as stored by the installed-app branch.
		return (deviceIconMap != null) ? deviceIconMap.get(checkicon) : null; 
	}
	
	/** Shows the quick action popup for a long pressed list item. */
	protected AdapterView.OnItemLongClickListener longPressListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View v, int arg2,
				long arg3) {
			Logger.d(TAG,"i am in item long click");
			// The popup is static, so at most one is open across all instances; an open one is
			// closed before a new one is built.
			if (quickAction != null && quickAction.isShowing()) {
				quickAction.dismiss();
			}
			int len;
			// popidref must be a numeric index into the screen's widget holders; each of that
			// widget's menu holders becomes one action item.
			int popid=Integer.parseInt(bodyLevelwidgetHolder.getPopidref());
			 
			Logger.d(TAG, "popid:::" + popid);
			String[] PopupDisplay = new String[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
			String[] PopupiconArr = new String[activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length];
			len=activityManager.getScreenHolder().widgetHolder[popid].menuHolder.length;		

			ActionItem[] first = new ActionItem[len];
			
			for (int j = 0; j < PopupDisplay.length; j++) {
				PopupDisplay[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j]
						.getName();
				PopupiconArr[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j]
						.getIcon();
				

				first[j] = new ActionItem();
				first[j].setTitle(PopupDisplay[j]);
				String dirNameValue = "";
				String fileNameValue = "";
				if (PopupiconArr[j] != null && PopupiconArr[j].contains("@")) {
					if (PopupiconArr[j].endsWith(".res")) {
						dirNameValue = PopupiconArr[j].substring(PopupiconArr[j].indexOf(
								"@") + 1, PopupiconArr[j].indexOf(".res"));
					} else {
						dirNameValue = PopupiconArr[j].substring(PopupiconArr[j].indexOf(
								"@") + 1, PopupiconArr[j].length());	
					}
					fileNameValue = PopupiconArr[j].substring(0, PopupiconArr[j].indexOf("@"));
				} else {
					dirNameValue = "local";
				}
	          // A file present under the shared-preference directory is decoded as a bitmap;
	          // otherwise the icon name is resolved as a drawable resource, and an id of 0 leaves
	          // the item without an icon.
	          if( fileManager.getFileAvail(fileNameValue, dirNameValue)){
	        	    
	        	    String dirPath = activityManager.getSharePrefDir() + "/" + dirNameValue+"/" + fileNameValue;
	        	    Bitmap bMap = BitmapFactory.decodeFile(dirPath);                        
					BitmapDrawable bd = new BitmapDrawable( bMap );
					first[j].setIcon(bd);
				} else {
					int imageid = Utility.getresourceId(ActivityManager.replaceIconName(PopupiconArr[j]),
							mainActivity);
					if (imageid != 0) {
						first[j].setIcon(mainActivity.getResources().getDrawable(imageid));
					}
				}
	           // Final copies let each item's listener dispatch its own menu holder with its index
	           // after closing and clearing the static popup.
	           final int in = j;
	           final int quickpos=popid;
				first[j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (quickAction != null) {
							quickAction.dismiss();
							quickAction = null;
						}
						activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[quickpos].menuHolder[in], in, false);
					}
				});
	        }
	        
	        // The popup is anchored to the pressed row, and its padding, alignment and animation
	        // come from the popup widget's properties.
	        quickAction = new QuickAction(activityManager,v, popid, 30, 1);
	        for (int i = 0; i < first.length; i++) {
				quickAction.addActionItem(first[i]);
			}
	        int left = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextX();
			int top = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextY();
			int right = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextW();
			int bottom = activityManager.getScreenHolder().widgetHolder[popid].getWp().getAdvTextH();
			quickAction.setPadding(left, top, right, bottom);
			int align = activityManager.getScreenHolder().widgetHolder[popid].getWp().getMenuTxtAlign();
			quickAction.setAlignment(align);
	        quickAction.setAnimStyle(activityManager.getScreenHolder().widgetHolder[popid].getWp().getAnimStyle());
			quickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			quickAction.show();
			activityManager.setActiveQA(quickAction);
			// Returning false means the long click is not reported as consumed.
			return false;
		}
	};
	
	/**
	 * Gets the selected app.
	 *
	 * @return the selected app
	 */
	public ArrayList<ApplicationDetails> getSelectedApp() {
		// Selection indices are list positions; items not built from installed apps have no
		// application details.
		int size = list.size();
		ArrayList<ApplicationDetails> arrayList=new ArrayList<ApplicationDetails>();
		for (int idx = 0; idx < size; idx++) {
			if ((multiselectMap.get(idx) != null) && 
					(multiselectMap.get(idx) == 1)) {
				arrayList.add(list.get(idx).applicationDetails);
			}
		}
		return arrayList;
	}

	
	/**
	 * Gets the selected Did's.
	 *
	 * @return the selected Did's as String
	 */
	public String getSelectedDid() {
		// Indices refer to cell holders. With cells 0 and 2 selected and dids "a" and "c", the
		// result is "a|c|"; with nothing selected it is an empty string.
		StringBuffer tempBuffer = new StringBuffer();
		int cnt = bodyLevelwidgetHolder.getNoofitems();
		for (int idx = 0; idx < cnt; idx++) {
			if ((multiselectMap.get(idx) != null) && (multiselectMap.get(idx) == 1)) {
				CellHolder cellHolder = bodyLevelwidgetHolder.cellHolder[idx];
				tempBuffer.append(cellHolder.getDid());
				tempBuffer.append("|");
			}
		}
		return tempBuffer.toString();
	}
	
	
	/**
	 * Sets up the TextView for displaying the count.
	 *
	 * @param textView the TextView
	 */
	public void setMultiSelectTextViewForCount(TextView textView) {
		// The count shown is the one from the build, updated later by updateMultiSelectTextValue.
		this.textView = textView;
		if (textView != null) {
			textView.setText("" + selectionCnt);
		}
	}
	
	
	/**
	 * Method to check if can select more.
	 *
	 * @return true, if checks if is can select more
	 */
	public boolean canSelctMore() {
		// A maximum of 0 means no limit. With a maximum of 3 and 3 selected, 3 + 1 > 3 refuses the
		// selection and shows the error dialog only when erridref gives a positive id.
		boolean status = true;
		if (bodyLevelwidgetHolder.getMaxSelected() != 0
				&& (selectionCnt + 1) > bodyLevelwidgetHolder.getMaxSelected()) {
			status = false;
		}
		if (!status) {
			int errId = Utility.getIntVal(bodyLevelwidgetHolder.getErridref());
			if (errId > 0) {
				activityManager.showErrorDialog(errId, 0);
			}
		}
		return status;
	}
	
	/**
	 * Update the selection count for the TextView.
	 *
	 * @param added the added
	 */
	public void updateMultiSelectTextValue(boolean added) {
		// The count is changed without bounds; callers are expected to check canSelctMore before
		// adding.
		if (added) {
			selectionCnt++;
		} else {
			selectionCnt--;
		}
		if (textView != null) {
			textView.setText("" + selectionCnt);
		}
	}


	/**
	 * Clears the list and HashMap objects.
	 */
	public void clear() {
		// Releases the built views and data: drawables are unbound before each container is
		// emptied, the cell holders are replaced by an empty array, and a garbage collection is
		// requested.
		list.clear();
		if (relativeLayouts != null) {
			for (RelativeLayout relativeLayout : relativeLayouts) {
				// Unbind drawables
				ActivityManager.unbindDrawables(relativeLayout);
				relativeLayout.removeAllViews();
			}
			relativeLayouts.clear();
		}
		if (bodyLevelwidgetHolder.getWp().getInputMode() == 1) {
			ActivityManager.unbindDrawables(linearLayout);
			linearLayout.removeAllViews();
			ActivityManager.unbindDrawables(horizontalScrollView);
			horizontalScrollView.removeAllViews();
		} else if (bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
			ActivityManager.unbindDrawables(linearLayout);
			linearLayout.removeAllViews();
			ActivityManager.unbindDrawables(scrollView);
			scrollView.removeAllViews();
		}
		
		if(bodyLevelwidgetHolder.cellHolder != null) {
			int len = bodyLevelwidgetHolder.getNoofitems();
			for(int idx = 0; idx < len; idx++) {
				bodyLevelwidgetHolder.cellHolder[idx] = null;
			}	
			bodyLevelwidgetHolder.cellHolder = new CellHolder[0];
		}
		// Unbind drawables
		ActivityManager.unbindDrawables(listViewRelativeLayout);
		listViewRelativeLayout.removeAllViews();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * ScrollView that starts loading more items when it is scrolled
	 * to the top or to the bottom.
	 */
	class CustomScrollView extends ScrollView {
		/**
		 * Set only for endless mode 3; otherwise scrolling never loads.
		 */
		private boolean chkEnd = false;
		public CustomScrollView(Context context) {
			super(context);
		}
		public void setCheckEnd(boolean flag) {
			this.chkEnd = flag;
		}
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// The only child of the ScrollView is needed to determine the bottom position.
			if (chkEnd) {
				if (!isloading) {
					LinearLayout linearLayout = (LinearLayout) getChildAt(0);
					int isTop = 0;
					if( bodyLevelwidgetHolder.getWp().getEndLessScrolling() ==3 && getScrollY() == 0){
						isTop = 1;
					}else if (linearLayout.getMeasuredHeight() <= (getScrollY() + getHeight())) {
						isTop = 2;
					}
					if (isTop > 0) {							
						isloading = true;
						String url = bodyLevelwidgetHolder.getUrl();
						Logger.d(TAG, "url " + url);
						if(url != null && url.length() > 0){
							int cellType = bodyLevelwidgetHolder.getCelltype();
							if(cellType != 0){
								LayoutHolder layoutHolder = activityManager.getAppDetails().layoutHolder;										
								CellTypeHolder cellTypeHolder = layoutHolder.cellTypeHolder[cellType - 1];										
								WidgetHolder[] widgetHolders = cellTypeHolder.widgetHolder;										 
								RelativeLayout relaLayout = new RelativeLayout(mainActivity);
								relaLayout.setPadding(2, 0, 2, 0);
								relaLayout.layout(0, 0, 0, 0);
								int noOfitems = widgetHolders.length;
								int height = 0;
								for (int indx = 0; indx < noOfitems; indx++) {
									MenuWidget.buildUI(widgetHolders[indx], relaLayout, mainActivity, activityManager, 
											imageDownloader, bodyLevelwidgetHolder.getWp().getInputMode(), GridMenuWidget.this);
									height = Math.max(height, widgetHolders[indx].getWp().getY() + widgetHolders[indx].getWp().getHeight());
								}		
								// The placeholder row is always appended at the end, even for top
								// loads, and is remembered for removal after the update.
								if (bodyLevelwidgetHolder.getWp().getInputMode() == 2) {
									linearLayout.addView(relaLayout, new LinearLayout.LayoutParams(width, height));
								} else {
									linearLayout.addView(relaLayout);
								}
								isloading = true;
								GridMenuWidget.this.relaLayout = relaLayout;
							}
							url = updateUrlString(url);								
							activityManager.setUrlStr(url);
							// A top hit sets the flag, so updateDataOnScrollLoadingMenu inserts
							// the new rows at the start and scrolls back to the top.
							isUpdateOnTop = isTop == 1;
							activityManager.getActivity().showDialog(3);
							if (activityManager.getTwoWayDialog() != null) {
								activityManager.getTwoWayDialog().hide();
							}
							activityManager.executeHTTPRequest(0);											
						}
					}
				}
			}
		}
	}
		
	/**
	 * Adapter that builds the rows of the grid menu list.
	 */
	private class GridMenuAdapter extends BaseAdapter {

		/**
		 * The row background resource id is resolved once from the widget icon; -1 means no icon
		 * was given. A name that does not resolve yields 0, which is then passed to
		 * setBackgroundResource.
		 */
		int imgid = -1;

		/**
		 * Instantiates a new grid menu adapter.
		 */
		public GridMenuAdapter() {
			String icon = bodyLevelwidgetHolder.getIcon();
			if ((icon != null) && (icon.trim().length() > 0)) {
				Resources resources = mainActivity.getResources();
				String packageName = mainActivity.getPackageName();
				imgid = resources.getIdentifier(packageName + ":drawable/"
						+ ActivityManager.replaceIconName(icon), null, null);
			}
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Counts the merged list, so appended or prepended rows show up after
			// notifyDataSetChanged.
			if (list != null) {
				return list.size();
			}
			return len;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public View getItem(int position) {
			// Rows are found through view tags, not through getItem.
			return null;
		}


		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return new Long(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows have their drawables unbound and their children removed, then the
			// widgets are rebuilt. The id and tag are reset, so clickEvent reads the right item.
			DownloadItem downloadItem = list.get(position);
			WidgetHolder[] widgetHolders = downloadItem.holders;
			RelativeLayout relativeLayoutView;
			if (convertView == null) {
				relativeLayoutView = new RelativeLayout(mainActivity);
			}
			else {
				relativeLayoutView = (RelativeLayout)convertView;
				// Unbind drawables
				ActivityManager.unbindDrawables(relativeLayoutView);
				relativeLayoutView.removeAllViews();
			}
			relativeLayoutView.setId(position);
			relativeLayoutView.setTag(downloadItem);
			// Sub-header rows get no top padding; other rows get 5 pixels.
			if (widgetHolders != null && widgetHolders[0].getSubHeader() == 1) {
				relativeLayoutView.setPadding(0, 0, 0, 0);
			} else {
				relativeLayoutView.setPadding(0, 5, 0, 0);
			}
			relativeLayoutView.layout(0, 0, 0, 0);
			int noOfitems = widgetHolders.length;
			for (int idx = 0; idx < noOfitems; idx++) {
				MenuWidget.buildUI(widgetHolders[idx], relativeLayoutView, mainActivity, activityManager, imageDownloader, bodyLevelwidgetHolder.getWp().getInputMode(), GridMenuWidget.this);
			}
			// Click and Long Click being handled by the Item Click Listeners 
			if(bodyLevelwidgetHolder.getWp().getDisableTextbox() == 2) {
					relativeLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							return false;
						}
					});
			}
			if (imgid != -1) {
				relativeLayoutView.setBackgroundResource(imgid);
			}
			return relativeLayoutView;
		}
		
		/**
		 * Sub-header rows are not enabled.
		 *
		 * @return false if the row is a sub header
		 */
		@Override
		public boolean isEnabled(int position) {
			// Sub-header rows report themselves disabled, so the ListView does not click or select
			// them.
			DownloadItem downloadItem = list.get(position);
			WidgetHolder[] widgetHolders = downloadItem.holders;
			return (widgetHolders ==null || widgetHolders[0].getSubHeader() != 1);
		}
	}
}
