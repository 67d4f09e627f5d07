package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.CalendarContract;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import com.galdador.emkit.main.EmkitInitialization;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.handler.HttpHandler;
import com.galdador.emkit.plugin.holder.AppDetails;
import com.galdador.emkit.plugin.holder.BackNavHolder;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.LayoutHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.media.SoundManager;
import com.galdador.emkit.plugin.media.SoundRecorder;
import com.galdador.emkit.plugin.parser.DataParser;
import com.galdador.emkit.plugin.parser.FileParser;
import com.galdador.emkit.plugin.parser.Parser;
import com.galdador.emkit.plugin.utils.ImageDetailsCache;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.MediaDownloader;
import com.galdador.emkit.plugin.utils.MediaPlayerWithWidget;
import com.galdador.emkit.plugin.utils.Utility;
import com.galdador.emkit.plugin.media.VideoWidget;
import com.galdador.emkit.plugin.utils.PDFHandler;
import com.galdador.emkit.plugin.widget.AlbumWidget;
import com.galdador.emkit.plugin.widget.BrowserWidget;
import com.galdador.emkit.plugin.widget.ButtonWidget;
import com.galdador.emkit.plugin.widget.SectionListWidget;
import com.galdador.emkit.plugin.widget.WebViewWidget;
import com.galdador.emkit.plugin.widget.CheckBoxWidget;
import com.galdador.emkit.plugin.widget.CustomizeDialog;
import com.galdador.emkit.plugin.widget.DateWidget;
import com.galdador.emkit.plugin.widget.FrameAnimation;
import com.galdador.emkit.plugin.widget.GIFView;
import com.galdador.emkit.plugin.widget.GridMenuWidget;
import com.galdador.emkit.plugin.widget.HubSliderWidget;
import com.galdador.emkit.plugin.widget.ImageAnimator;
import com.galdador.emkit.plugin.widget.ImagePanner;
import com.galdador.emkit.plugin.widget.MenuWidget;
import com.galdador.emkit.plugin.widget.PageAdapterWidget;
import com.galdador.emkit.plugin.widget.ProgressBarWidget;
import com.galdador.emkit.plugin.widget.ProgressDialogWidget;
import com.galdador.emkit.plugin.widget.QuickAction;
import com.galdador.emkit.plugin.widget.RadioButtonWidget;
import com.galdador.emkit.plugin.widget.RectWidget;
import com.galdador.emkit.plugin.widget.ScrollTextView;
import com.galdador.emkit.plugin.widget.SlideMenu;
import com.galdador.emkit.plugin.widget.SlideSwitchArray;
import com.galdador.emkit.plugin.widget.SlideSwitchOSBased;
import com.galdador.emkit.plugin.widget.SlidingMenuWidget;
import com.galdador.emkit.plugin.widget.StaticDynamicTextWidget;
import com.galdador.emkit.plugin.widget.TabMenuWidget;
import com.galdador.emkit.plugin.widget.TextAreaWidget;
import com.galdador.emkit.plugin.widget.TextInputWidget;
import com.galdador.emkit.plugin.widget.TickerWidget;
import com.galdador.emkit.plugin.utils.ViewGroupObject;
import com.google.zxing.client.result.ParsedResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

/**
 * The screen engine. It reads the app's page file (an AppConfig followed by Page entries), builds
 * each page's widgets into one full-screen layout, runs the item actions, keeps the back
 * navigation stack and sends server calls whose replies are new pages. One instance is live at a
 * time; the static fields below are shared with the widgets that reach it statically.
 */
public class ActivityManager implements HttpHandler.CallMeBack, GIFView.CallOK {

	private static final String TAG = "ActivityManager";

	/** Name under which server pages are kept so that back navigation can rebuild them. */
	private static final String SERVER_PAGES = "clrdata.xml";

	public static final int ID_ERROR = 1;
	/** Action: an SMS to the item's url (a number), its name as the text. */
	private static final int SMS = 56;
	/**
	 * Action and request: a video recorded for the item's preview time (seconds), handed back
	 * for upload.
	 */
	private static final int VIDEO_RECORD = 21;

	private static ActivityManager instance = null;
	public static Activity mainactivity = null;
	public static FileManager fileManager = null;
	public static InputMethodManager inputMgr = null;
	public static ParsedResult parseResult = null;

	public static boolean serverCallFlag = false, silentFlag = false, stopSlientFlg = false, liveFlag = false;
	public static boolean progessFlg = false, onAnalysing = false, deleteTag = false, searchFlag = false;
	public static boolean QuickmenuFlg = false, QuickmenuSideFlg = false, coverFlowBoderFlg = false;
	public static boolean videoFlg = false, videoViewDemoFlag = false;
	public static int buildFlag = 0, slidingK = 0, videoIndex = 0;
	public static String AlphabetTableName = null, AlphabetRowColumn = null, eventTitle = "";
	public static ScreenHolder transHolder = null, videoScreenHolder = null;

	public static ImageAnimator imageAnim = null;
	public static QuickAction menuQa = null;
	public static View menuView = null, sliderButtonView = null;
	public static ImageView[] sliderButtonViewArray = null;
	public static SlideSwitchArray sliderSwitch = null;
	public static TextView scr = null;
	public static ScrollView scrollWinView = null;
	public static MediaPlayer streamMp = null;

	/** The last pressed button, restored to its normal image by resetbutton. */
	public static View lastButtonView = null;
	public static String lastButtonId = null;
	public static int lastButtonType = 0, lastButtonHeight = 0, lastButtonWidth = 0;

	/**
	 * The rows that the store map shows (table, columns, order) and, from a flipper, the one row
	 * of them; shared with the manager that the map screen makes.
	 */
	public static boolean singleMapItem = false;
	private static String tablename = null, orderColumn = null;
	private static String[] cols = null;
	private static int singleMapIndex = 0;

	private static String scrollText = "";
	private static int scrollAdjustment = 0;
	private static boolean streamLooping = false;

	public int orientation = 1, orientFlag = 0, soundType = 0, soundSwitch = 0, menuScreen = 0;
	public int pageAdapterScreenId = 0, selectedPos = 0;
	public boolean coverFlowFlg = false, radioButtonValidate = false;
	public boolean videoFlg1 = false, FirstFlip = true;
	public String selectedUrl = "", streamHttpLink = null;
	public TelephonyManager mTelephonyMgr = null;
	public Cursor mainCursor = null;
	public MediaPlayer mp = null, audioStreamMp = null;
	public MediaPlayerWithWidget streamingMediaPlayer = null;
	public MediaDownloader downloadFile = null;
	public HubSliderWidget hubSliderWidget = null;
	public View mediaPlayLayout = null, mediaPauseLayout = null;
	public TextView menuImage = null, menuImageButton = null, menuImageButton1 = null;
	public ProgressBar streamPgBar = null;
	public Thread streamThread = null;
	public ViewAnimator viewAnimator = null;
	public WeakReference<PageAdapterWidget> pageAdapterReference = null;
	public ArrayList<ScreenHolder> screenHolderList = null;
	public ImageDetailsCache cacheList = null;
	public Bitmap[] bmImg = null, combImages = null, origImages = null, reflectImages = null;

	private final Activity activity;
	/** The manager that was running when this one was made (a search screen's host). */
	private final ActivityManager host;
	private final DataDicitionary dataDicitionary;
	private final BackNavHolder backNavHolder;
	private final SoundManager mSoundManager;
	private AppDetails appDetails = new AppDetails();
	private String xmlData = null;
	private ScreenHolder screenHolder = null, mainScreenHolder = null, keyscreenHolder = null;
	private WidgetHolder widgetHolder = null, popWgtHold = null, gifItem = null;
	private RelativeLayout fullLayout = null, popupLayout = null, menuLayout = null, slideLayout = null;
	private View view = null, emView = null;
	private Intent savedIntent = null;
	private HashMap savedht = null;
	private DisplayMetrics displayMet = null;
	private File sharePrefDir = null, cacheDir = null;
	private Uri camPicUri = null;
	private String urlStr = null, capFileName = "capture.jpg", recFileName = null, phNumber = null;
	private String soundBoardExtension = ".wav";
	private String wallpaperPath = "", wallpaperFileName = "", youtubeSearchLink = "";
	private String[] floatMenuToDisplay = null, floatMenuIconArr = null;
	private byte[] sendFileData = null;
	private int httpStatus = 0, itemIndex = 0, menuSelIdx = 0, alphaSelIdx = 0, floatItem = 0, isRecord = 0;
	private int soundRecordFlg = 0, recCheck = 0, switchFlag = 0, selectedIndex = 0;
	private int textBoxCount = 0, htCount = 0, lastFocus = 0, menuOrder = 0, layoutleft = 0, layoutright = 0;
	private long runtime = 0, animTime = 0, imageSize = 0;
	private boolean flipper = false, transition = false, isTransition = false, sliding = false;
	private boolean changeOrirntFlg = false, splashScr = false, animation = false, showPopUp = false;
	private boolean popUpShowFlg = false, downloadScreen = false, flipEnabled = false, pendingFlag = false;
	private boolean recordForceStop = false, unsupportedRecFormat = false, menuClicked = false, flotMenuAvail = false;
	private ProgressDialogWidget progressDialog = null;
	private ProgressDialog defaultProgressDialog = null, oneWayDialog = null, twoWayDialog = null, twoWaySqliteDialog = null;
	private CustomizeDialog customizeDialog = null;
	private QuickAction activeQA = null;
	private HttpHandler httpHandler = null;
	private ProgressBarWidget progressBar = null;
	private FrameAnimation frAnim = null;
	private MenuWidget mWgt = null;
	private SlidingMenuWidget smw = null;
	private TextInputWidget tiw = null;
	private ScrollTextView scrollTextView = null;
	private SoundRecorder sRec = null;
	private SoundManager downloadSound = null, slidingSound = null;
	private WeakReference<TickerWidget> tickeReference = null;
	private Preview preview = null;
	private VideoView previewVideo = null;
	private Timer videoTimer = null;
	private Cursor dataVector = null, dataVector1 = null;
	private LayoutHolder tempLayoutHolder = null;
	private Bitmap directBitmap, bitMapmain, buttonBitMap, imgMap, ob, onclickButton, rectImage;
	private Bitmap[] animImage = null;
	private Hashtable soundBoard = new Hashtable(), splashHt = new Hashtable();
	private final Hashtable<Integer, Object> textBoxHt = new Hashtable<Integer, Object>();
	private Hashtable<String, String> textBoxCountHt = new Hashtable<String, String>();
	private final Hashtable<String, Typeface> fontHash = new Hashtable<String, Typeface>();
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ActivityManager(Activity activity) {
		this.activity = activity;
		host = instance;
		instance = this;
		mainactivity = activity;
		Utility.activityManager = this;
		Utility.mainactivity = activity;
		sharePrefDir = activity.getFilesDir();
		cacheDir = activity.getCacheDir();
		displayMet = activity.getResources().getDisplayMetrics();
		fileManager = new FileManager(this);
		inputMgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		dataDicitionary = new DataDicitionary(this);
		backNavHolder = new BackNavHolder(this);
		mSoundManager = new SoundManager(this);
		cacheList = new ImageDetailsCache();
		if (host != null && !(activity instanceof MainActivity)) {
			// A screen over the app's (the store map, search) hands the shared state back when it closes.
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityDestroyed(Activity a) {
					if (a == ActivityManager.this.activity) {
						if (instance == ActivityManager.this) {
							handBack();
						}
						a.getApplication().unregisterActivityLifecycleCallbacks(this);
					}
				}
				public void onActivityCreated(Activity a, Bundle b) { }
				public void onActivityStarted(Activity a) { }
				public void onActivityResumed(Activity a) { }
				public void onActivityPaused(Activity a) { }
				public void onActivityStopped(Activity a) { }
				public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			});
		}
	}

	/** Hands the shared state back to the manager that this one was made over. */
	private void handBack() {
		// A card screen makes several managers on its activity: the state goes back past them all.
		ActivityManager back = host;
		while (back.activity == activity && back.host != null) {
			back = back.host;
		}
		instance = back;
		mainactivity = back.activity;
		fileManager = new FileManager(back);
		Utility.activityManager = back;
		Utility.mainactivity = back.activity;
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	public static void print(String msg) {
		Logger.d(TAG, msg);
	}

	// ---------------------------------------------------------------- start and page data

	/**
	 * Reads the page file for the screen's size class from res/raw (mainmenu_small, _normal,
	 * _large, _xlarge), shows the full-screen layout and builds the page named by appStartId.
	 */
	public void startApplication() {
		try {
			fullLayout = new RelativeLayout(activity);
			fullLayout.setOnTouchListener(new LayoutTouch());
			activity.setContentView(fullLayout);
			dataDicitionary.loadPermanentVariable();
			loadPageFile(startFileName() + ".xml");
			fileManager.deleteclrDataFile(SERVER_PAGES);
			Intent intent = savedIntent;
			String link = intent == null ? null : intent.getStringExtra("link");
			if (link != null && link.length() > 0) {
				urlStr = link;
			}
			buildScreen(appDetails.getAppstartid(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads a page file and its AppConfig (colours, style sheets, server) and the fonts. */
	public void loadPageFile(String fileName) throws Exception {
		// The page parser sizes items from these, so they are stored before any page is read.
		activity.getSharedPreferences("emkit_info", Activity.MODE_PRIVATE).edit()
				.putInt("device_width", displayMet.widthPixels)
				.putInt("device_height", displayMet.heightPixels).commit();
		FileParser fileParser = new FileParser(this);
		xmlData = new String(fileParser.getFileData(fileName), "UTF-8");
		appDetails = new DataParser(this).parseAppConfigData(fileParser.getAppConfigXMLData(xmlData), 0);
		tempLayoutHolder = appDetails.layoutHolder;
		loadFonts();
	}

	/** Items name their fonts "file~size~style"; the files are read from assets/fonts. */
	private void loadFonts() {
		try {
			String[] files = activity.getAssets().list("fonts");
			for (int i = 0; files != null && i < files.length; i++) {
				fontHash.put("fonts/" + files[i], Typeface.createFromAsset(activity.getAssets(), "fonts/" + files[i]));
			}
		} catch (Exception e) {
			print("no fonts: " + e);
		}
	}

	private String startFileName() {
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (size) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL: return "mainmenu_small";
			case Configuration.SCREENLAYOUT_SIZE_LARGE: return "mainmenu_large";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE: return "mainmenu_xlarge";
			default: return "mainmenu_normal";
		}
	}

	/**
	 * Parsed data of one page: from the page file first, then from the server pages kept in
	 * clrdata.xml. Null when neither holds the page.
	 */
	public Hashtable getScreenData(int scrId) {
		try {
			FileParser fileParser = new FileParser(this);
			String page = fileParser.getXMLData(xmlData, scrId, 0);
			if (page == null || page.length() == 0) {
				page = fileParser.getXMLData(fileManager.getFileStringData(SERVER_PAGES), scrId, 0);
			}
			if (page == null || page.length() == 0) {
				return null;
			}
			return new DataParser(this).parseData(page, appDetails);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Hashtable getPageScreenData(int scrId, int pageAdapterScreenId) {
		return getScreenData(scrId);
	}

	// ---------------------------------------------------------------- building screens

	public void buildScreen(int scrId, Hashtable ht, String fileName) {
		buildScreen(scrId, ht, fileName, false, getFullLayout());
	}

	/**
	 * Builds page scrId into layout. ht is the parsed page when the caller has it already
	 * (a server reply); otherwise the page is looked up by id. The page goes on top of the back
	 * stack unless it is already there.
	 */
	public void buildScreen(int scrId, Hashtable ht, String fileName, boolean transition, ViewGroup layout) {
		if (ht == null) {
			ht = getScreenData(scrId);
		}
		if (ht == null || ht.get("SCR") == null) {
			print("no page " + scrId);
			return;
		}
		ScreenHolder sh = (ScreenHolder) ht.get("SCR");
		sh.setScreenid(scrId);
		keyscreenHolder = (ScreenHolder) ht.get("key");
		if (sh.getOnload() != null && sh.getOnload().startsWith("(")) {
			dataDicitionary.clearOnLoad(sh.getOnload());
		}
		if (backNavHolder.getScrId() != scrId) {
			backNavHolder.push(scrId, sh);
		}
		screenHolder = sh;
		mainScreenHolder = sh;
		this.transition = transition;
		if (layout == null) {
			layout = getFullLayout();
		}
		if (flipper && layout == fullLayout) {
			// A flipper showed its own screen; the next page goes back into the engine's.
			flipper = false;
			com.galdador.emkit.plugin.widget.ImageViewFlipper.gestureDetector = null;
			com.galdador.emkit.plugin.widget.SimpleImageViewFlipper.gestureDetector = null;
			activity.setContentView(fullLayout);
		}
		layout.removeAllViews();
		layout.setBackgroundColor(0xFF000000 | appDetails.getAppbg());
		textBoxHt.clear();
		TextInputWidget.textbox = null;
		// A progress bar belongs to the page that showed it; server calls wait on it only there.
		progressBar = null;
		progessFlg = false;
		// So do a page adapter and a floating menu, which the options menu reads.
		pageAdapterReference = null;
		floatMenuToDisplay = null;
		sh.setImageData(getImageData(sh));
		for (int i = 0; i < sh.getNoofitems(); i++) {
			try {
				View v = buildWidget(sh, i, layout);
				if (v != null) {
					layout.addView(v);
				}
			} catch (Exception e) {
				Logger.e(TAG, "item " + i + " of page " + scrId + ": " + e);
			}
		}
		layout.invalidate();
	}

	/** The view of item i of the page, or null for items that add themselves or show nothing. */
	private View buildWidget(ScreenHolder sh, int i, ViewGroup layout) {
		WidgetHolder wh = sh.widgetHolder[i];
		String type = wh.getType() == null ? "" : wh.getType().toUpperCase();
		if ("1".equals(wh.getHide()) && !type.equals("UPDATEINFO") && !type.equals("CARRYINFO")) {
			return null;
		}
		if (type.equals("MENU") || type.equals("INDEXMENU")) {
			mWgt = new MenuWidget(this);
			menuLayout = new RelativeLayout(activity);
			return fill(menuLayout, mWgt.buildMenu(i));
		} else if (type.equals("GRIDMENU")) {
			GridMenuWidget grid = new GridMenuWidget(activity, this, sh);
			View v = grid.getView(wh, i);
			grid.setPageId(sh.getScreenid());
			return v;
		} else if (type.equals("BUTTON") || type.equals("LEFTSOFTKEY") || type.equals("RIGHTSOFTKEY")) {
			ButtonWidget bWig = new ButtonWidget(this);
			if (!type.equals("BUTTON")) {
				return bWig.createSoftButton(wh.getName(), i);
			}
			return wh.getWp().getMenuType() == 2 ? bWig.createIconTextButton(wh.getName(), i)
					: bWig.createImageButton(i, sh.getImageData());
		} else if (type.equals("IMAGE") && wh.getIcon() != null && wh.getIcon().indexOf("gif") != -1) {
			gifItem = wh;
			widgetHolder = wh;
			GIFView gif = new GIFView(activity, this, this, this);
			gif.setObject(this);
			RelativeLayout box = new RelativeLayout(activity);
			box.setPadding(wh.getWp().getX(), wh.getWp().getY(), 0, 0);
			box.addView(gif, wh.getWp().getWidth(), wh.getWp().getHeight());
			return box;
		} else if (type.equals("IMAGE")) {
			return new ImagePanner(this).createImage(i, sh.getImageData());
		} else if (type.equals("SCROLLWINTEXT")) {
			ScrollView scroll = new ScrollView(activity);
			WidgetProperties wp = wh.getWp();
			// As on sub-pages (Utility.getViewGroupForPage): x, y, width and height are the left,
			// top, right and bottom padding.
			scroll.setPadding(wp.getX(), wp.getY(), wp.getWidth(), wp.getHeight());
			scroll.addView(new TextAreaWidget(this).showText(i));
			scrollWinView = scroll;
			return fill(scroll, null);
		} else if (type.equals("STATICTEXTDYNAMIC")) {
			return new StaticDynamicTextWidget(this).showText(i);
		} else if (type.equals("STATICTEXT")) {
			return new ScrollTextView(activity, this).getView(i);
		} else if (type.equals("TEXTBOX") || type.equals("NUMBER") || type.equals("MULTILINE")) {
			tiw = new TextInputWidget(activity, this);
			return tiw.displayTextBox(i, type.equals("MULTILINE"));
		} else if (type.equals("CHECKBOX")) {
			return new CheckBoxWidget(activity, this).displayCheckBox(i);
		} else if (type.equals("RADIOBUTTON")) {
			return new RadioButtonWidget(activity, this).displayRadioButton(i);
		} else if (type.equals("SLIDESWITCH")) {
			return new SlideSwitchOSBased().getView(wh, activity, this);
		} else if (type.equals("PROGRESSBAR")) {
			progressBar = new ProgressBarWidget(this, activity);
			return progressBar.displayProgressBar(i);
		} else if (type.equals("RECT")) {
			return new RectWidget(activity).getView(wh);
		} else if (type.equals("DATE")) {
			return new DateWidget(this).dateScreen(i);
		} else if (type.equals("SLIDEMENU")) {
			slideLayout = new RelativeLayout(activity);
			return fill(slideLayout, new SlideMenu(this).buildSlideMenu(i));
		} else if (type.equals("TICKERWITHIMAGETEXT")) {
			TickerWidget ticker = new TickerWidget(activity, this, sh);
			tickeReference = new WeakReference<TickerWidget>(ticker);
			return ticker.getView(wh);
		} else if (type.equals("MEDIAPLAYER")) {
			return buildMediaPlayer(wh);
		} else if (type.equals("TABMENU") || type.equals("PAGEADAPTER")) {
			return buildPages(sh, wh, type);
		} else if (type.equals("UPDATEINFO") || type.equals("CARRYINFO")) {
			updateDataDic(wh);
		} else if (type.equals("WEBVIEW")) {
			return new WebViewWidget().getView(wh, activity);
		} else if (type.equals("BROWSER")) {
			return new BrowserWidget().getView(wh, activity, wh.getName());
		} else if (type.equals("ALBUM")) {
			// The photo the album opens at: one picked before it, else the item's own link.
			if (selectedUrl.length() == 0 && wh.getUrl() != null && wh.getUrl().length() > 0) selectedUrl = getpPath(wh.getUrl());
			return new AlbumWidget(activity, this).getView(wh);
		} else if (type.equals("SECTIONLIST")) {
			menuLayout = new RelativeLayout(activity);
			return fill(menuLayout, new SectionListWidget(this).getSectionedView(i));
		} else if (type.equals("VIDEO")) {
			videoScreenHolder = sh;
			videoIndex = i;
			LinearLayout video = new LinearLayout(activity);
			video.setPadding(wh.getWp().getX(), wh.getWp().getY(), 0, 0);
			String link = getpPath(wh.getWp().getMediaUrl());
			video.addView(new VideoWidget(wh.getWp().getMediaUrl(), this).getVideo(activity, link, link, false, false),
					wh.getWp().getWidth(), wh.getWp().getHeight());
			return video;
		} else if (type.equals("HUBSLIDER")) {
			return buildHubSlider(sh, wh);
		} else if (type.equals("FLIPPER") || type.equals("VIEWFLIPPER") || type.equals("VIEWFLIPPER1")) {
			buildFlipper(sh, wh, i, type);
		} else if (type.equals("SWIPE")) {
			return buildSwipe(sh, wh);
		} else if (type.equals("FAVORITES")) {
			return buildFavorites(wh);
		} else if (type.equals("FLOATMENU")) {
			floatItem = i;
			int n = wh.menuHolder == null ? 0 : wh.menuHolder.length;
			floatMenuToDisplay = new String[n];
			floatMenuIconArr = new String[n];
			for (int j = 0; j < n; j++) {
				floatMenuToDisplay[j] = wh.menuHolder[j].getName();
				floatMenuIconArr[j] = replaceIconName(wh.menuHolder[j].getIcon());
			}
			flotMenuAvail = n > 0;
		}
		return null;
	}

	/**
	 * A container that fills the screen, so that the item's padding (x, y, and width and height
	 * as right and bottom) places its content.
	 */
	private static View fill(ViewGroup container, View content) {
		container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (content != null) {
			container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return container;
	}

	/**
	 * A hub slider: the item's page (subsid) slides over the rest of the screen, opened and closed
	 * by a button with the item's name (and by back while it is out).
	 */
	private View buildHubSlider(ScreenHolder sh, WidgetHolder wh) {
		RelativeLayout hub = new RelativeLayout(activity);
		Hashtable data = getPageScreenData(wh.getSubsid(), sh.getScreenid());
		ViewGroup page = Utility.getViewGroupForPage(0, data, data == null ? null : (ScreenHolder) data.get("SCR"),
				wh.getSubsid()).viewGroup;
		Button open = new Button(activity);
		open.setText(wh.getName());
		RelativeLayout rest = new RelativeLayout(activity);
		rest.addView(open);
		hubSliderWidget = new HubSliderWidget(activity, new ViewGroup[] { page, rest }, open);
		open.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hubSliderWidget.hubAction();
			}
		});
		hub.addView(hubSliderWidget.getView(displayMet.widthPixels, wh.getWp().getWidth(), false), -1, -1);
		return fill(hub, null);
	}

	/**
	 * A flipper steps through the rows of a local table on a screen of its own (the item's layout).
	 * The table is the sixth '|' field of the page's property and the item's entries name its
	 * columns, the first being the row key; the rows come with a server reply's updatequery blocks.
	 * VIEWFLIPPER1 shows title, text and solution columns; FLIPPER and VIEWFLIPPER the full detail.
	 */
	private void buildFlipper(ScreenHolder sh, WidgetHolder wh, int i, String type) {
		String[] prop = Utility.tokenize(sh.getProperty(), "|");
		tablename = prop[5];
		cols = new String[wh.menuHolder.length];
		for (int j = 0; j < cols.length; j++) {
			cols[j] = wh.menuHolder[j].getName();
		}
		orderColumn = null;
		if (dataVector1 != null) {
			dataVector1.close();
		}
		dataVector1 = com.galdador.emkit.plugin.utils.DataSQLHelper.getQueryData1(activity, tablename, cols, orderColumn);
		if (type.equals("VIEWFLIPPER1")) {
			new com.galdador.emkit.plugin.widget.SimpleImageViewFlipper(this).getFlipSheets(wh.getLayout(), i);
		} else {
			new com.galdador.emkit.plugin.widget.ImageViewFlipper(this).getFlipSheets(wh.getLayout(), i);
		}
	}

	/** The item's place on its page: its size, and its position as margins. */
	private static RelativeLayout.LayoutParams placedAt(WidgetProperties wp) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wp.getWidth(), wp.getHeight());
		lp.leftMargin = wp.getX();
		lp.topMargin = wp.getY();
		return lp;
	}

	/**
	 * A swipe item shows its entries one at a time: a fling to the left brings the next, to the
	 * right the previous, and a tap runs the shown entry's action. A swipe of the page's swipeset
	 * for that direction (dir 1 left, 2 right, 3 up, 4 down) goes instead to its url (a server
	 * call) or to its entry (item, from 1).
	 */
	private View buildSwipe(final ScreenHolder sh, final WidgetHolder wh) {
		final com.galdador.emkit.plugin.tools.ui.SwipeFramelayout frame = new com.galdador.emkit.plugin.tools.ui.SwipeFramelayout(activity);
		final TextView shown = new TextView(activity);
		final int n = wh.menuHolder == null ? 0 : wh.menuHolder.length;
		final int[] at = { 0 };
		String[] font = Utility.tokenize(wh.getWp().getFontType() == null ? "" : wh.getWp().getFontType(), "~");
		shown.setTextSize(font.length > 1 ? Utility.getIntVal(font[1]) : 18);
		shown.setTextColor(0xFFFFFFFF);
		shown.setGravity(android.view.Gravity.CENTER);
		shown.setBackgroundColor(0xFF1F3A68);
		shown.setText(n > 0 ? wh.menuHolder[0].getName() : wh.getName());
		frame.addView(shown, -1, -1);
		frame.setLayoutParams(placedAt(wh.getWp()));
		final android.view.GestureDetector detector = new android.view.GestureDetector(activity,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					public boolean onDown(MotionEvent e) {
						return true;
					}

					public boolean onSingleTapUp(MotionEvent e) {
						return frame.performClick();
					}

					public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
						float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
						int dir = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 1 : 2) : (dy < 0 ? 3 : 4);
						for (int k = 0; sh.swipeHolder != null && k < sh.swipeHolder.length; k++) {
							com.galdador.emkit.plugin.holder.SwipeHolder swipe = sh.swipeHolder[k];
							if (swipe.getDir() == dir) {
								frame.setSwipeHolder(swipe);
								if (swipe.getUrl() != null && swipe.getUrl().length() > 0) {
									WidgetHolder call = new WidgetHolder();
									call.setAction_id(Utility.SERVER_CALL);
									call.setUrl(swipe.getUrl());
									call.setWp(new WidgetProperties(ActivityManager.this));
									handleActionIdEvt(call, k, false);
								} else if (swipe.getItem() > 0 && swipe.getItem() <= n) {
									at[0] = swipe.getItem() - 1;
									shown.setText(wh.menuHolder[at[0]].getName());
								}
								return true;
							}
						}
						if (n > 0 && dir <= 2) {
							at[0] = (at[0] + (dir == 1 ? 1 : n - 1)) % n;
							shown.setText(wh.menuHolder[at[0]].getName());
						}
						return true;
					}
				});
		frame.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				return detector.onTouchEvent(e);
			}
		});
		frame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (n > 0) {
					handleActionIdEvt(wh.menuHolder[at[0]], at[0], false);
				}
			}
		});
		return frame;
	}

	/**
	 * The favourites kept by the add actions (57, 59), one row each in the order of their columns,
	 * placed by the item's properties as given (pixels, not scaled). A tap on a row runs the item's
	 * action with the row's column, so that the remove action (58) drops it. With none, the item's
	 * text shows.
	 */
	private View buildFavorites(WidgetHolder wh) {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		WidgetProperties wp = wh.getWp();
		list.setLayoutParams(placedAt(wp));
		ArrayList<String> keys = new ArrayList<String>(dataDicitionary.favHt.keySet());
		java.util.Collections.sort(keys, new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				int x = Utility.getIntVal(a), y = Utility.getIntVal(b);
				return x < y ? -1 : x == y ? 0 : 1;
			}
		});
		for (final String key : keys) {
			TextView row = new TextView(activity);
			row.setText(dataDicitionary.getfavHT(key));
			row.setTextSize(18);
			row.setTextColor(0xFF333333);
			row.setPadding(16, 16, 16, 16);
			final WidgetHolder tap = new WidgetHolder();
			tap.setAction_id(wh.getAction_id());
			tap.setCols(Utility.getIntVal(key));
			tap.setUrl(wh.getUrl());
			tap.setWp(wp);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handleActionIdEvt(tap, 0, false);
				}
			});
			list.addView(row);
		}
		if (keys.isEmpty()) {
			TextView none = new TextView(activity);
			none.setText(wh.getName());
			none.setTextSize(18);
			none.setTextColor(0xFF333333);
			list.addView(none);
		}
		return list;
	}

	/** Sub-pages of a TABMENU or PAGEADAPTER item, one per child's subsid. */
	private View buildPages(ScreenHolder sh, WidgetHolder wh, String type) {
		screenHolderList = new ArrayList<ScreenHolder>();
		ArrayList<View> views = new ArrayList<View>();
		ArrayList<String> icons = new ArrayList<String>();
		ArrayList<GridMenuWidget> grids = new ArrayList<GridMenuWidget>();
		int n = wh.menuHolder == null ? 0 : wh.menuHolder.length;
		for (int j = 0; j < n; j++) {
			int subId = wh.menuHolder[j].getSubsid();
			Hashtable data = getPageScreenData(subId, sh.getScreenid());
			ScreenHolder sub = data == null ? null : (ScreenHolder) data.get("SCR");
			screenHolderList.add(sub);
			icons.add(wh.menuHolder[j].getIcon());
			ViewGroupObject page = Utility.getViewGroupForPage(j, data, sub, subId);
			views.add(page.viewGroup);
			if (page.gridMenuWidget != null) {
				grids.add(page.gridMenuWidget);
			}
		}
		widgetHolder = wh;
		if (type.equals("TABMENU")) {
			return new TabMenuWidget(activity, this, wh, views, grids, icons).getTabView();
		}
		PageAdapterWidget pages = new PageAdapterWidget(activity, this, wh, views, grids);
		pages.setScreenId(sh.getScreenid());
		for (int j = 0; j < n; j++) {
			if (screenHolderList.get(j) != null) {
				// Built here already: the pager's task loads only the pages still to come.
				pages.PageAdapterMap.put(j, 1);
			}
		}
		pageAdapterReference = new WeakReference<PageAdapterWidget>(pages);
		return pages.getView();
	}

	/**
	 * Image data of a page, keyed as the image widgets look it up: the icon itself when a
	 * downloaded copy is stored, else its resource name.
	 */
	public Hashtable getImageData(ScreenHolder sh) {
		Hashtable<String, ImageHolder> data = new Hashtable<String, ImageHolder>();
		for (int i = 0; sh.widgetHolder != null && i < sh.widgetHolder.length; i++) {
			WidgetHolder wh = sh.widgetHolder[i];
			if (wh == null || wh.getIcon() == null || wh.getIcon().length() == 0) {
				continue;
			}
			String icon = wh.getIcon();
			int at = icon.indexOf("@");
			if (at != -1 && icon.indexOf(".", at) != -1
					&& fileManager.getFileAvail(icon.substring(0, at), icon.substring(at + 1, icon.indexOf(".", at)))) {
				data.put(icon, formImageHolder(icon, null));
			} else {
				ImageHolder holder = new ImageHolder();
				holder.imgName = replaceIconName(icon);
				data.put(holder.imgName, holder);
			}
		}
		return data;
	}

	/**
	 * The bytes of an image named "name@folder.res": the stored download under folder/name,
	 * else the drawable resource of the same name.
	 */
	public ImageHolder formImageHolder(String icon, Hashtable imageData) {
		ImageHolder holder = new ImageHolder();
		holder.imgName = replaceIconName(icon);
		try {
			int at = icon.indexOf("@");
			if (at != -1 && icon.indexOf(".", at) != -1) {
				String name = icon.substring(0, at);
				String folder = icon.substring(at + 1, icon.indexOf(".", at));
				if (fileManager.getFileAvail(name, folder)) {
					holder.imgArr = fileManager.getFileByteData(folder + "/" + name);
				}
			}
			if (holder.imgArr == null) {
				java.io.InputStream in = activity.getResources().openRawResource(Utility.getresourceId(holder.imgName, activity));
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				in.close();
				holder.imgArr = out.toByteArray();
			}
		} catch (Exception e) {
			holder.imgArr = new byte[0];
		}
		return holder;
	}

	/**
	 * Resource name of an icon: "12@local.res" and "12.png" become "a12", as resource names may
	 * not start with a digit; other names lose their suffix and are lower-cased.
	 */
	public static String replaceIconName(String icon) {
		if (icon == null) {
			return "";
		}
		String name = icon.trim();
		if (name.indexOf("@") != -1) {
			name = name.substring(0, name.indexOf("@"));
		}
		if (name.indexOf(".") != -1) {
			name = name.substring(0, name.indexOf("."));
		}
		name = name.toLowerCase();
		if (name.length() > 0 && Character.isDigit(name.charAt(0))) {
			name = "a" + name;
		}
		return name;
	}

	/** A play and a pause button for the item's media url. */
	public static ViewGroup buildMediaPlayer(WidgetHolder wh) {
		return buildMediaPlayer(wh, false);
	}

	public static ViewGroup buildMediaPlayer(final WidgetHolder wh, final boolean loop) {
		final ActivityManager am = instance;
		LinearLayout bar = new LinearLayout(mainactivity);
		bar.setPadding(wh.getWp().getX(), wh.getWp().getY(), 0, 0);
		Button play = new Button(mainactivity);
		play.setText("Play");
		final Button pause = new Button(mainactivity);
		pause.setText("Pause");
		pause.setVisibility(View.INVISIBLE);
		bar.addView(play);
		bar.addView(pause);
		am.mediaPlayLayout = play;
		am.mediaPauseLayout = pause;
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = wh.getWp().getMediaUrl();
				if (url != null && url.indexOf("@@") != -1) {
					url = Utility.appendDymValInStaticFiled(url, am);
				}
				am.streamHttpLink = getpPath(url);
				if (streamMp != null) {
					streamMp.release();
				}
				am.streamingMediaPlayer = new MediaPlayerWithWidget(wh);
				streamMp = am.streamingMediaPlayer;
				streamMp.setLooping(loop);
				am.PlayAudio(streamMp, am.streamHttpLink);
				v.setVisibility(View.INVISIBLE);
				pause.setVisibility(View.VISIBLE);
			}
		});
		pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (streamMp != null && streamMp.isPlaying()) {
					streamMp.pause();
				}
				v.setVisibility(View.INVISIBLE);
				am.mediaPlayLayout.setVisibility(View.VISIBLE);
			}
		});
		return bar;
	}

	public void PlayAudio(MediaPlayer player, String link) {
		try {
			player.reset();
			player.setDataSource(link);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer m) {
					m.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void PlayAudio(MediaPlayer player, File file) {
		PlayAudio(player, file.getAbsolutePath());
	}

	/** A media path as a url: absolute urls stay, others are taken from the page server. */
	public static String getpPath(String path) {
		if (path == null || path.indexOf("://") != -1 || path.startsWith("/")) {
			return path;
		}
		return instance.serverBase() + path;
	}

	// ---------------------------------------------------------------- actions

	/**
	 * Runs the action of an item. idx is the item's position in its list and flag is true for
	 * actions raised by the engine itself rather than a touch.
	 */
	public void handleActionIdEvt(WidgetHolder wh, int idx, boolean flag) {
		if (wh == null) {
			return;
		}
		widgetHolder = wh;
		selectedIndex = idx;
		String url = wh.getUrl();
		switch (wh.getAction_id()) {
			case Utility.SERVER_CALL:
			case Utility.PENDING_SERVER_CALL:
				storeData(wh);
				urlStr = url;
				showRequestProgress(wh);
				executeHTTPRequest(0);
				break;
			case Utility.GO_TO_NEXT_SCR:
				storeData(wh);
				buildScreen(wh.getSubsid(), null, null);
				break;
			case Utility.SAME_SCR:
				storeData(wh);
				break;
			case Utility.BACK:
				handleBackEvt(Integer.parseInt(Utility.appendClrscr(screenHolder.getClrscr(), this)));
				break;
			case Utility.HOME:
				goToStartScreen();
				break;
			case Utility.EXIT:
				activity.finish();
				break;
			case Utility.PHONE_CALL:
				startView(Intent.ACTION_DIAL, "tel:" + Utility.appendDymValInStaticFiled(url, this));
				break;
			case Utility.LAUNCH_MAP:
				// The store map of the rows of the item's query (AppConfig queryset); a flipper
				// hands its own rows with one row chosen.
				if (wh.getQueryId() > 0 && appDetails.querySet != null) {
					QueryHolder query = appDetails.querySet.queryHolder[wh.getQueryId() - 1];
					tablename = query.getDbName();
					cols = query.getQuery();
					orderColumn = query.getOrderby();
					singleMapItem = false;
				}
				activity.startActivity(new Intent(activity, StoreLocator.class));
				break;
			case Utility.OPEN_PDF:
				// Downloaded to the card's temp folder, then handed to a PDF viewer.
				if (progressDialog == null) {
					progressDialog = new ProgressDialogWidget(activity);
				}
				new PDFHandler(activity, this).execute(wh);
				break;
			case Utility.APP_LAUNCH:
				// The url names a card of the card kit ("card_id=N"), fetched and shown by the host,
				// or a screen of the app by its class.
				if (url.startsWith("card_id=")) {
					Utility.utilityInstance.displayEmCard(activity, Parser.parseData(url + "&", "card_id=", "&", 0),
							new EmkitInitialization(activity));
				} else {
					activity.startActivity(new Intent().setClassName(activity, url));
				}
				break;
			case Utility.PROMOTE_APP:
				// Share: a mailto: url opens the mail composer, anything else the share chooser.
				String text = Utility.appendDymValInStaticFiled(wh.getName() == null ? "" : wh.getName(), this);
				if (url.startsWith("mailto:")) {
					startIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse(Utility.appendDymValInStaticFiled(url, this)))
							.putExtra(Intent.EXTRA_TEXT, text));
				} else {
					startIntent(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
							.putExtra(Intent.EXTRA_TEXT, text + " " + Utility.appendDymValInStaticFiled(url, this)), text));
				}
				break;
			case SMS:
				startIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Utility.appendDymValInStaticFiled(url, this)))
						.putExtra("sms_body", Utility.appendDymValInStaticFiled(wh.getName() == null ? "" : wh.getName(), this)));
				break;
			case Utility.ADD_EVENT_TO_CALENDAR:
				// url: title=..&begin=yyyy-MM-dd HH:mm (column values allowed)
				String event = Utility.appendDymValInStaticFiled(url, this) + "&";
				Intent insert = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.Events.TITLE, Parser.parseData(event, "title=", "&", 0));
				try {
					insert.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
							.parse(Parser.parseData(event, "begin=", "&", 0)).getTime());
					startIntent(insert);
				} catch (Exception e) {
					showErrorDialog(wh, 0);
				}
				break;
			case Utility.QR_ACTIVITY:
				try {
					activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), Utility.QR_ACTIVITY);
				} catch (ActivityNotFoundException e) {
					showErrorDialog(wh, 0);
				}
				break;
			case VIDEO_RECORD:
				Intent record = new Intent(activity, VideoRecorder.class);
				if (wh.getWp().getPreviewTime() > 0) {
					record.putExtra("millisecond", wh.getWp().getPreviewTime() * 1000);
				}
				activity.startActivityForResult(record, VIDEO_RECORD);
				break;
			case Utility.VIDEOPLAYER_ACTIVITY:
				videoScreenHolder = screenHolder;
				videoIndex = Arrays.asList(screenHolder.widgetHolder).indexOf(wh);
				activity.startActivity(new Intent(activity, VideoPlayerActivity.class));
				break;
			case Utility.ADD_TO_FAV:
			case Utility.EDIT_FAV:
				// Favourites are kept under the item's column: its name, or the page's value.
				dataDicitionary.addFavoriteHT("" + wh.getCols(), Utility.appendDymValInStaticFiled(
						wh.getOtherinfo() != null && wh.getOtherinfo().length() > 0 ? wh.getOtherinfo() : wh.getName(), this));
				buildScreen(screenHolder.getScreenid(), null, null);
				break;
			case Utility.DEL_FAV:
				dataDicitionary.removeFavoriteHT("" + wh.getCols());
				buildScreen(screenHolder.getScreenid(), null, null);
				break;
			case Utility.SEARCH:
				activity.onSearchRequested();
				break;
			case Utility.POPUP_MENU:
				if (wh.getSubsid() != 0 && getScreenData(wh.getSubsid()) != null) {
					// A popup page (its ratings, drop-downs and buttons) over the screen.
					customizeDialog = new CustomizeDialog(activity, this, (ScreenHolder) getScreenData(wh.getSubsid()).get("SCR"), 2);
					customizeDialog.show();
				} else if (wh.getPopidref() != null && wh.getPopidref().length() > 0) {
					showErrorDialog(Utility.getIntVal(wh.getPopidref()), 0);
				}
				break;
			default:
				if (wh.getSubsid() != 0) {
					storeData(wh);
					buildScreen(wh.getSubsid(), null, null);
				}
				break;
		}
		resetbutton();
	}

	private void startIntent(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showErrorDialog(widgetHolder, 0);
		}
	}

	private void startView(String action, String uri) {
		try {
			activity.startActivity(new Intent(action, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			showErrorDialog(widgetHolder, 0);
		}
	}

	/** Shows the request dialog that the page server call waits on. */
	private void showRequestProgress(WidgetHolder wh) {
		try {
			activity.showDialog(1);
		} catch (Exception e) {
			print("no managed dialog: " + e);
		}
		if (appDetails.getProgressDialogType() == 1 && progressDialog != null) {
			progressDialog.show(activity, this, "", "", true, true, wh);
			return;
		}
		if (defaultProgressDialog == null) {
			defaultProgressDialog = new ProgressDialog(activity);
			defaultProgressDialog.setMessage("Loading...");
		}
		defaultProgressDialog.show();
	}

	/**
	 * Goes back. count 1 to 10 drops that many screens, more than 10 returns to the screen of
	 * that id, 0 rebuilds the current screen and -52 (after a camera preview) drops one.
	 */
	public void handleBackEvt(int count) {
		if (count == -52) {
			count = 1;
		}
		if (count > 10) {
			backNavHolder.clear(count);
		} else {
			for (int i = 0; i < count && backNavHolder.getBackNavHolderSize() > 1; i++) {
				Utility.updateFileData(backNavHolder.getScrId());
				backNavHolder.pop(true);
			}
		}
		int top = backNavHolder.getScrId();
		if (top == -1) {
			activity.finish();
			return;
		}
		buildScreen(top, null, null);
	}

	/** A GIF item has played once: its page goes on to the item's next page, if it names one. */
	public void callOK() {
		if (gifItem != null && gifItem.getSubsid() != 0 && screenHolder != null
				&& Arrays.asList(screenHolder.widgetHolder).contains(gifItem)) {
			buildScreen(gifItem.getSubsid(), null, null);
		}
	}

	public void goToStartScreen() {
		backNavHolder.backScreenStack.clear();
		buildScreen(appDetails.getAppstartid(), null, null);
	}

	public void goToNextScreen() {
		if (widgetHolder != null) {
			buildScreen(widgetHolder.getSubsid(), null, null);
		}
	}

	/** An alert with item errId's text (1-based); its child items become the buttons. */
	public void showErrorDialog(int errId, int type) {
		if (screenHolder != null && errId > 0 && errId <= screenHolder.widgetHolder.length) {
			showErrorDialog(screenHolder.widgetHolder[errId - 1], type);
		}
	}

	public void showErrorDialog(final WidgetHolder wh, int type) {
		if (wh == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(Utility.appendDymValInStaticFiled(wh.getName(), this));
		if (wh.menuHolder != null && wh.menuHolder.length > 0) {
			builder.setPositiveButton(wh.menuHolder[0].getName(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					handleActionIdEvt(wh.menuHolder[0], 0, true);
				}
			});
			if (wh.menuHolder.length > 1) {
				builder.setNegativeButton(wh.menuHolder[1].getName(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						handleActionIdEvt(wh.menuHolder[1], 1, true);
					}
				});
			}
		} else {
			builder.setNeutralButton("OK", null);
		}
		builder.show();
	}

	// ---------------------------------------------------------------- data dictionary

	/** Keeps a value under its column: type 1 survives restarts, others last the session. */
	public static void updateDataDic(String cols, int type, String value) {
		DataDicitionary dic = instance.dataDicitionary;
		dic.addSessionVariable(cols, value == null ? "" : value);
		if (type == 1) {
			dic.addPermanentHT(cols, value == null ? "" : value);
		}
	}

	public static void updateDataDic(WidgetHolder wh) {
		String name = wh.getName();
		if (name != null && name.indexOf("@@") != -1) {
			name = Utility.appendDymValInStaticFiled(name, instance);
		}
		updateDataDic("" + wh.getCols(), wh.getWp().getVariableType(), name);
	}

	/** Copies every text box of the page into the data dictionary under the box's column. */
	public void storeData(WidgetHolder wh) {
		for (Enumeration<Integer> e = textBoxHt.keys(); e.hasMoreElements(); ) {
			int index = e.nextElement();
			Object box = textBoxHt.get(index);
			if (box instanceof EditText && screenHolder != null && index < screenHolder.widgetHolder.length) {
				WidgetHolder field = screenHolder.widgetHolder[index];
				updateDataDic("" + field.getCols(), field.getWp().getVariableType(),
						((EditText) box).getText().toString().trim());
			}
		}
	}

	/** otherinfo holds "column=value" pairs split by '|' or '&', kept in the dictionary. */
	public void otherInfoSave(String otherinfo) {
		if (otherinfo == null) {
			return;
		}
		for (String pair : otherinfo.split("[|&]")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				dataDicitionary.addSessionVariable(pair.substring(0, eq).trim(),
						Utility.appendDymValInStaticFiled(pair.substring(eq + 1), this));
			}
		}
	}

	/** The switch stored under column 90 turns page sounds on (1) or off. */
	public void findSoundSettings() {
		soundSwitch = Utility.getIntVal(dataDicitionary.getVariable("90"));
	}

	/**
	 * Fills the given arrays from the first noofItems "item" entries of xmldata; null arrays are
	 * skipped.
	 */
	public void getFileProperties(String[] idArr, String[] nmArr, String[] otherinfoArr, String[] urlArr,
			String xmldata, int noofItems, Parser parser, String[] popidrefArr, String[] propertiesArr,
			String[] erridrefArr, int[] actionIdArr, int[] subsidArr, int[] statusIdArr, String[] gcdurlArr,
			String[] iconArr, String[] silenturlArr) {
		String rest = xmldata;
		for (int i = 0; i < noofItems && rest != null && rest.indexOf("<item") != -1; i++) {
			String attrs = Parser.parseData(rest, "<item", ">", 0);
			String[] names = { "id", "otherinfo", "url", "popidref", "properties", "erridref", "gcdurl", "icon", "silenturl" };
			String[][] arrays = { idArr, otherinfoArr, urlArr, popidrefArr, propertiesArr, erridrefArr, gcdurlArr, iconArr, silenturlArr };
			for (int k = 0; k < names.length; k++) {
				if (arrays[k] != null) {
					arrays[k][i] = Parser.parseData(attrs, " " + names[k] + "=\"", "\"", 0);
				}
			}
			if (actionIdArr != null) actionIdArr[i] = Utility.getIntVal(Parser.parseData(attrs, "action_id=\"", "\"", 0));
			if (subsidArr != null) subsidArr[i] = Utility.getIntVal(Parser.parseData(attrs, "subsid=\"", "\"", 0));
			if (statusIdArr != null) statusIdArr[i] = Utility.getIntVal(Parser.parseData(attrs, "status_id=\"", "\"", 0));
			if (nmArr != null) nmArr[i] = Parser.parseData(rest, ">", "</item>", 0);
			rest = rest.substring(rest.indexOf("</item>") + "</item>".length());
		}
	}

	// ---------------------------------------------------------------- server calls

	private String serverBase() {
		String base = "http://" + appDetails.getDomainname() + (appDetails.getPort() > 0 ? ":" + appDetails.getPort() : "") + "/";
		String pkg = appDetails.getServletpkg();
		return pkg == null || pkg.length() == 0 ? base : base + pkg + "/";
	}

	/**
	 * Sends urlStr (with its @@column@@ values filled in) to the page server named in the
	 * AppConfig. withFile other than 0 attaches the captured file. The reply comes back in
	 * displayOutput.
	 */
	public void executeHTTPRequest(int withFile) {
		try {
			String query = Utility.appendDymValInStaticFiled(urlStr == null ? "" : urlStr, this);
			String url = query.indexOf("://") != -1 ? query : serverBase() + "?" + query;
			httpHandler = new HttpHandler(this, this);
			httpHandler.getHttpResponse(url, appDetails.getConntype(), withFile == 0 ? null : sendFileData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A page from the server: updates are applied, the page is kept and built. */
	public void displayOutput(String data, Vector newVec, Vector resVec, String fileName) {
		try {
			FileParser fileParser = new FileParser(this);
			fileParser.versionUpdation(data);
			fileParser.sqlitetableUpdation(data);
			String page = fileParser.getCurrentPage(data);
			int id = Utility.getIntVal(Parser.parseData(page, "<Page id=\"", "\"", 0));
			fileManager.saveFileRemovingDuplicateServerData(SERVER_PAGES, page, id, true);
			httpStatus = id == 999 ? 0 : 1;
			buildScreen(id, new DataParser(this).parseData("<xml>" + page + "</xml>", appDetails), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A search query goes to the searchpageurl of the AppConfig. A manager made by the search
	 * screen has no pages of its own and hands the query back to the one running the app.
	 */
	public void makeServerCall(String query) {
		if (xmlData == null && host != null) {
			handBack();
			host.makeServerCall(query);
			return;
		}
		try {
			urlStr = appDetails.getSearchPageUrl() + URLEncoder.encode(query, "UTF-8");
		} catch (Exception e) {
			urlStr = appDetails.getSearchPageUrl() + query;
		}
		searchFlag = true;
		showRequestProgress(widgetHolder);
		executeHTTPRequest(0);
	}

	/** Sends the captured file to the url of the item that asked for it. */
	public void sendToServer() {
		sendFileData = fileManager.getCapturedFile(capFileName);
		if (widgetHolder != null) {
			urlStr = widgetHolder.getUrl();
		}
		showRequestProgress(widgetHolder);
		executeHTTPRequest(1);
	}

	// ---------------------------------------------------------------- helpers used by widgets

	/** Hides the soft keyboard when the screen outside a text box is touched. */
	public static class LayoutTouch implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && inputMgr != null) {
				inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return false;
		}
	}

	/** Camera preview surface of the capture screens. */
	public static class Preview extends SurfaceView {
		private Camera camera;

		public Preview(android.content.Context context) {
			super(context);
		}

		public void setCamera(Camera camera) {
			if (this.camera != null && camera == null) {
				this.camera.release();
			}
			this.camera = camera;
		}
	}

	/** Puts the last pressed button back to its normal image. */
	public static void resetbutton() {
		if (lastButtonView != null && lastButtonId != null && mainactivity != null) {
			int id = Utility.getresourceId(replaceIconName(lastButtonId), mainactivity);
			if (id != 0) {
				lastButtonView.setBackgroundResource(id);
			}
		}
		lastButtonView = null;
	}

	public static boolean isSdPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Drops the drawables and children of a view tree so its bitmaps can be freed. */
	public static void unbindDrawables(View v) {
		if (v == null) {
			return;
		}
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	public void RegisterForContextMenu(View v, Activity act) {
		act.registerForContextMenu(v);
	}

	public void RegisterForContextMenu(ListView v, WidgetHolder wh, Activity act) {
		widgetHolder = wh;
		view = v;
		act.registerForContextMenu(v);
	}

	public void clearBitmaps() {
		directBitmap = bitMapmain = buttonBitMap = imgMap = ob = onclickButton = rectImage = null;
		bmImg = combImages = origImages = reflectImages = animImage = null;
		cache.clear();
	}

	public void clearFontHash() {
		fontHash.clear();
	}

	public void clearForGC() {
		clearBitmaps();
		clearFontHash();
		unbindDrawables(fullLayout);
	}

	/** The engine holds no location request of its own, so there is none to release. */
	public void releaseGpsCall() {
	}

	public void removeTransitionView() {
		transition = false;
		isTransition = false;
	}

	public void resetFlipingVariables() {
		flipper = false;
		flipEnabled = false;
		FirstFlip = true;
	}

	// ---------------------------------------------------------------- accessors

	public Activity getActivity() { return activity; }
	public AppDetails getAppDetails() { return appDetails; }
	public DataDicitionary getDataDicitionary() { return dataDicitionary; }
	public BackNavHolder getBackNavHolder() { return backNavHolder; }
	public FileManager getFileManager() { return fileManager; }
	public ScreenHolder getScreenHolder() { return screenHolder; }
	public void setScreenHolder(ScreenHolder sh) { screenHolder = sh; }
	public ScreenHolder getMainScreenHolder() { return mainScreenHolder; }
	public ScreenHolder getKeyscreenHolder() { return keyscreenHolder; }
	public ScreenHolder getOverlayScreenHolder() { return customizeDialog == null ? screenHolder : keyscreenHolder; }
	public WidgetHolder getWidgetHolder() { return widgetHolder; }
	public void setWidgetHolder(WidgetHolder wh) { widgetHolder = wh; }
	public void setPopWgtHold(WidgetHolder wh) { popWgtHold = wh; }
	public RelativeLayout getFullLayout() { if (fullLayout == null) fullLayout = new RelativeLayout(activity); return fullLayout; }
	public RelativeLayout getPopupLayout() { return popupLayout; }
	public void setPopupLayout(RelativeLayout l) { popupLayout = l; }
	public RelativeLayout getMenuLayout() { if (menuLayout == null) menuLayout = new RelativeLayout(activity); return menuLayout; }
	public RelativeLayout getSlideLayout() { if (slideLayout == null) slideLayout = new RelativeLayout(activity); return slideLayout; }
	public View getView() { return view; }
	public void setView(View v) { view = v; }
	public View getEmView() { return emView != null ? emView : fullLayout != null ? fullLayout : activity.getWindow().getDecorView(); }
	public void setXmlData(String data) { xmlData = data; }
	public LayoutHolder getTempLayoutHolder() { return tempLayoutHolder; }
	public void setSavedIntent(Intent i) { savedIntent = i; }
	public HashMap getSavedht() { return savedht; }
	public void setSavedht(HashMap ht) { savedht = ht; }
	public DisplayMetrics getDisplayMet() { return displayMet; }
	public void setDisplayMet(DisplayMetrics d) { displayMet = d; }
	public int getOrientation() { return orientation; }
	public void setOrientation(int o) { orientation = o; }
	public File getSharePrefDir() { return sharePrefDir; }
	public void setSharePrefDir(File f) { sharePrefDir = f; }
	public File getCacheDir() { return cacheDir; }
	public void setCacheDir(File f) { cacheDir = f; }
	public HashMap<String, Bitmap> getCache() { return cache; }
	public Hashtable<String, Typeface> getFontHash() { return fontHash; }
	public InputMethodManager getInputMgr() { return inputMgr; }
	public Uri getCamPicUri() { return camPicUri; }
	public String getCapFileName() { return capFileName; }
	public String getRecFileName() { return recFileName; }
	public void setRecFileName(String n) { recFileName = n; }
	public void setPhNumber(String n) { phNumber = n; }
	public String getUrlStr() { return urlStr; }
	public void setUrlStr(String u) { urlStr = u; }
	public int getHttpStatus() { return httpStatus; }
	public void setHttpStatus(int s) { httpStatus = s; }
	public HttpHandler getHttpHandler() { return httpHandler; }
	public void setHttpHandler(HttpHandler h) { httpHandler = h; }
	public void setPendingFlag(boolean f) { pendingFlag = f; }
	public void setLastFocus(int f) { lastFocus = f; }
	public ProgressDialogWidget getProgressDialog() { return progressDialog; }
	public void setProgressDialog(ProgressDialogWidget d) { progressDialog = d; }
	public ProgressDialog getDefaultProgressDialog() { return defaultProgressDialog; }
	public void setDefaultProgressDialog(ProgressDialog d) { defaultProgressDialog = d; }
	public ProgressDialog getOneWayDialog() { return oneWayDialog; }
	public void setOneWayDialog(ProgressDialog d) { oneWayDialog = d; }
	public ProgressDialog getTwoWayDialog() { return twoWayDialog; }
	public void setTwoWayDialog(ProgressDialog d) { twoWayDialog = d; }
	public ProgressDialog getTwoWaySqliteDialog() { return twoWaySqliteDialog; }
	public void setTwoWaySqliteDialog(ProgressDialog d) { twoWaySqliteDialog = d; }
	public CustomizeDialog getCustomizeDialog() { return customizeDialog; }
	public QuickAction getActiveQA() { return activeQA; }
	public void setActiveQA(QuickAction qa) { activeQA = qa; }
	public ProgressBarWidget getProgressBar() { return progressBar; }
	public FrameAnimation getFrAnim() { return frAnim; }
	public void setFrAnim(FrameAnimation f) { frAnim = f; }
	public MenuWidget getMWgt() { return mWgt; }
	public SlidingMenuWidget getSmw() { return smw; }
	public void setSmw(SlidingMenuWidget s) { smw = s; }
	public TextInputWidget getTiw() { return tiw; }
	public void setTiw(TextInputWidget t) { tiw = t; }
	public void setScrollTextView(ScrollTextView s) { scrollTextView = s; }
	public void setTickeReference(WeakReference<TickerWidget> t) { tickeReference = t; }
	public SoundRecorder getSRec() { return sRec; }
	public void setSRec(SoundRecorder s) { sRec = s; }
	public SoundManager getmSoundManager() { return mSoundManager; }
	public SoundManager getDownloadSound() { return downloadSound; }
	public void setDownloadSound(SoundManager s) { downloadSound = s; }
	public SoundManager getSlidingSound() { if (slidingSound == null) slidingSound = new SoundManager(this); return slidingSound; }
	public Preview getPreview() { return preview; }
	public void setPreview(Preview p) { preview = p; }
	public VideoView getPreviewVideo() { return previewVideo; }
	public void setPreviewVideo(VideoView v) { previewVideo = v; }
	public void setPreviewPaused(boolean p) { if (!p && audioStreamMp == null) previewVideo = null; }
	public Timer getVideoTimer() { return videoTimer; }
	public Cursor getDataVector() { return dataVector; }
	public Cursor getDataVector1() { return dataVector1; }
	public void setDataVector1(Cursor c) { dataVector1 = c; }
	public String getTablename() { return tablename; }
	public String[] getCols() { return cols; }
	public String getOrderColumn() { return orderColumn; }
	public Hashtable getSoundBoard() { return soundBoard; }
	public void setSoundBoard(Hashtable h) { soundBoard = h; }
	public String getSoundBoardExtension() { return soundBoardExtension; }
	public Hashtable getSplashHt() { return splashHt; }
	public Hashtable<Integer, Object> getTextBoxHt() { return textBoxHt; }
	public Hashtable<String, String> getTextBoxCountHt() { return textBoxCountHt; }
	public void setTextBoxCountHt(Hashtable<String, String> h) { textBoxCountHt = h; }
	public void setTextBoxCount(int c) { textBoxCount = c; }
	public void setHtCount(int c) { htCount = c; }
	public String[] getFloatMenuToDisplay() { return floatMenuToDisplay; }
	public void setFloatMenuToDisplay(String[] a) { floatMenuToDisplay = a; }
	public String[] getFloatMenuIconArr() { return floatMenuIconArr; }
	public void setFloatMenuIconArr(String[] a) { floatMenuIconArr = a; }
	public int getFloatItem() { return floatItem; }
	public void setFloatItem(int i) { floatItem = i; }
	public void setFlotMenuAvail(boolean b) { flotMenuAvail = b; }
	public int getItemIndex() { return itemIndex; }
	public void setItemIndex(int i) { itemIndex = i; }
	public int getMenuSelIdx() { return menuSelIdx; }
	public void setMenuSelIdx(int i) { menuSelIdx = i; }
	public int getAlphaSelIdx() { return alphaSelIdx; }
	public void setAlphaSelIdx(int i) { alphaSelIdx = i; }
	public void setSelectedIndex(int i) { selectedIndex = i; }
	public int getMenuOrder() { return menuOrder; }
	public void setMenuScreen(int s) { menuScreen = s; }
	public void setMenuClicked(boolean b) { menuClicked = b; }
	public int getLayoutleft() { return layoutleft; }
	public int getLayoutright() { return layoutright; }
	public int getIsRecord() { return isRecord; }
	public void setIsRecord(int r) { isRecord = r; }
	public int getSoundRecordFlg() { return soundRecordFlg; }
	public void setSoundRecordFlg(int f) { soundRecordFlg = f; }
	public int getRecCheck() { return recCheck; }
	public void setRecCheck(int c) { recCheck = c; }
	public boolean isRecordForceStop() { return recordForceStop; }
	public void setRecordForceStop(boolean b) { recordForceStop = b; }
	public boolean isUnsupportedRecFormat() { return unsupportedRecFormat; }
	public void setUnsupportedRecFormat(boolean b) { unsupportedRecFormat = b; }
	public int getSwitchFlag() { return switchFlag; }
	public void setSwitchFlag(int f) { switchFlag = f; }
	public int getSoundSwitch() { return soundSwitch; }
	public void setSoundSwitch(int s) { soundSwitch = s; }
	public int getSingleMapIndex() { return singleMapIndex; }
	public void setSingleMapIndex(int i) { singleMapIndex = i; }
	public void setSingleMapItem(boolean b) { singleMapItem = b; }
	public boolean isFlipper() { return flipper; }
	public void setFlipper(boolean f) { flipper = f; }
	public boolean isFlipEnabled() { return flipEnabled; }
	public boolean isTransition() { return transition; }
	public void setTransition(boolean t) { transition = t; }
	public boolean getIsTransition() { return isTransition; }
	public boolean isSliding() { return sliding; }
	public void setSliding(boolean s) { sliding = s; }
	public boolean isChangeOrirntFlg() { return changeOrirntFlg; }
	public void setChangeOrirntFlg(boolean f) { changeOrirntFlg = f; }
	public boolean isSplashScr() { return splashScr; }
	public boolean isAnimation() { return animation; }
	public boolean isShowPopUp() { return showPopUp; }
	public boolean isPopUpShowFlg() { return popUpShowFlg; }
	public boolean isDownloadScreen() { return downloadScreen; }
	public static boolean isStreamLooping() { return streamLooping; }
	public static void setStreamLooping(boolean l) { streamLooping = l; }
	public static String getScrollText() { return scrollText; }
	public static void setScrollText(String t) { scrollText = t; }
	public static int getScrollAdjustment() { return scrollAdjustment; }
	public static void setScrollAdjustment(int a) { scrollAdjustment = a; }
	public long getRuntime() { return runtime; }
	public long getAnimTime() { return animTime; }
	public long getImageSize() { return imageSize; }
	public String getWallpaperPath() { return wallpaperPath; }
	public String getWallpaperFileName() { return wallpaperFileName; }
	public String getYoutubeSearchLink() { return youtubeSearchLink; }
	public Bitmap getDirectBitmap() { return directBitmap; }
	public void setDirectBitmap(Bitmap b) { directBitmap = b; }
	public Bitmap getBitMapmain() { return bitMapmain; }
	public void setBitMapmain(Bitmap b) { bitMapmain = b; }
	public Bitmap getButtonBitMap() { return buttonBitMap; }
	public void setButtonBitMap(Bitmap b) { buttonBitMap = b; }
	public Bitmap getImgMap() { return imgMap; }
	public void setImgMap(Bitmap b) { imgMap = b; }
	public Bitmap getOb() { return ob; }
	public void setOb(Bitmap b) { ob = b; }
	public Bitmap getOnclickButton() { return onclickButton; }
	public void setOnclickButton(Bitmap b) { onclickButton = b; }
	public Bitmap getRectImage() { return rectImage; }
	public void setRectImage(Bitmap b) { rectImage = b; }
	public void setBmImg(Bitmap[] b) { bmImg = b; }
	public void setAnimImage(Bitmap[] b) { animImage = b; }
}
