/*
 * Builds the menu views of the current screen and tracks which row is selected. buildMenu(int)
 * reads widget holders from ActivityManager's screen holder, fills parallel arrays indexed by row
 * position, and wraps them in a ListView, GridView or CoverFlow. The inner adapter of that view
 * reads the same arrays back in getView. Click, key, touch and hierarchy listeners record the
 * chosen row (posi, prevselposition, positionHold, statView), restyle rows, and pass the menu
 * holder to ActivityManager, mostly through handler after its starter thread's short wait. Many
 * arrays are static, so each buildMenu call replaces the data every adapter reads. The live list
 * rereads tbl_live in a repeating cycle of AddStringTask, liveHandler, liveUpdate and
 * clearHandler.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.galdador.emkit.plugin.utils.Utility;
import java.util.Timer;
import java.util.TimerTask;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import com.galdador.emkit.plugin.holder.ImageHolder;
import android.view.KeyEvent;
import android.view.ViewGroup;
import com.galdador.emkit.plugin.utils.Logger;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import com.galdador.emkit.plugin.holder.SqliteDataHolder;
import com.galdador.emkit.plugin.utils.AsciiUtils;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;
import java.util.ArrayList;
import java.util.List;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import com.galdador.emkit.plugin.utils.ImageDownloader;
import com.galdador.emkit.plugin.utils.ImageLoader;
import android.widget.TableRow;
import android.widget.Gallery;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import android.text.TextUtils;
import android.widget.ImageView.ScaleType;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

/**
 * List widget that shows the menu items of a screen.
 */
/**
 * Row content lives in the static parallel arrays below, all indexed by list position. They are
 * shared by every instance, so each array must hold at least as many entries as toDisplay.
 */
// Menu widget: adapters for the menu list and the image gallery, plus a custom
// list row view.
public class MenuWidget implements OnItemClickListener {

	protected static final int GONE = 2;
	protected static final int INVISIBLE = 1;
	protected static final int VISIBLE = 0;

	/**
	 * Log tag built from the runtime class name. The Logger.d calls in buildMenu(WidgetHolder) and
	 * CustomListView use it.
	 */
	private final String TAG = getClass().getSimpleName();
	//variable declaration
	public String[] url,addressToDisplay,dateDisplay;
	/**
	 * The YouTube arrays from here to nameArr are sized to the number of entry elements in the
	 * last search response. buildMenu case 21 fills one slot per entry. videoIdArr is read again
	 * on each tap to launch the chosen video.
	 */
	private String[] titleArr = null;
	private String[] videoIdArr = null;
	private String[] thumbArr = null;
	private String[] descArr = null;
	private String[] ratingArr = null;
	private String[] viewCountArr = null;
	private String[] dateArr = null;
	private String[] durationArr = null;
	private String[] nameArr = null;
	/**
	 * Font style for each font slot, parsed from the third "~" field of the matching fontArray
	 * entry by the row adapters and read by slot index when text views are styled.
	 */
	public int mThumbTextAreaFontStyle[];
	/**
	 * Set to 1 when the screen title is "search" in any letter case; ListViewClickListener then
	 * always records selection index 0 instead of the tapped position.
	 */
	private int searchFlag = 0;
	/**
	 * URL string that ActivityManager held right after the YouTube list was built.
	 * LazyListClickListener restores it before appending "videoid=<id>&", so repeated taps never
	 * stack several video ids onto one URL.
	 */
	private String youtubeTempUrl = "";
	/**
	 * toTextDisplayPos is filled for carousels in case 15. toSoundDisplay holds the sound-board
	 * captions that CustomListView draws over grid icons, and soundArr holds the sound name of
	 * each sound-board item.
	 */
	public String[] toTextDisplayPos, toSoundDisplay,
			soundArr,toDisplay1,toTextDisplay1;
	/**
	 * Static and shared by every instance. toDisplay holds the row labels, and its length is the
	 * row count that almost every adapter reports, so each other per-row array must be at least as
	 * long. The other arrays hold the extra text lines of thumbnail rows and the carousel text and
	 * position parts.
	 */
	public static String[] toTextDisplay, toDisplay, toDisplayPos,fifthlineDisplay,secondlineDisplay,
							thirdlineDisplay,fourthlineDisplay;
	public  String[] refParams,colorArray,colorShaderArray,iconArr;
	public static String[] diningIcon,starIcon,moneyIcon,mainIcon,didId,selIconArr,fontArray,
								isMenuEnable,toSliceImageDisplay,toSliceImageDisplay1;
	/**
	 * Checked state per row position of the multi-select list (menu type 8). OnItemCheckListener
	 * and the adapter's checkbox listener both write here.
	 */
	public static SparseBooleanArray checkedItemPositions;
	/**
	 * Set true when a live list (menu type 24) is built. liveUpdate and liveThread reschedule the
	 * next reload only while it stays true.
	 */
	public static boolean stopAsyncTask = false;
	/**
	 * Maximum text length per column for type 22 rows, copied from each holder's inputMaxSize and
	 * passed to Utility.appendElipsize when a row is drawn.
	 */
	public int maxText[];
	/**
	 * Background colour chosen by getBgClr and applied to every list or grid this class builds.
	 */
	public int bgClr = 0;
	/**
	 * Copied from the widget's inputMaxSize in setWidgetProperties; the portrait properties are
	 * read even in landscape.
	 */
	public int fontHeight = 0;
	CustomYoutubeAdapter customYoutubeAdapter = null;
	/**
	 * Becomes true once a sound board (type 17) is built. CustomListView then wraps each grid icon
	 * with a centred caption taken from toSoundDisplay.
	 */
	private boolean soundBoardFlg = false;
	/**
	 * Grid spacing in pixels. Every landscape call of setWidgetProperties adds 10 to
	 * verticalSpacing, so it reads 20 after the first landscape build and 30 after the second.
	 */
	public int verticalSpacing = 10;
	public int horzontalSpacing = 10;
	/**
	 * Index of the widget holder the current view was built from. The click listeners and the
	 * thumbnail adapters read widgetHolder[layoutIdx], so buildMenu sets it before constructing
	 * those adapters.
	 */
	public int layoutIdx=0;
	ImageView imView = null;

	/**
	 * Position and size of the menu area, computed by setWidgetProperties. x_pos and y_pos become
	 * the left and top padding of the menu layout. width and height, produced by
	 * Utility.getOppValue from the widget size and the device size, become the right and bottom
	 * padding.
	 */
	public static int x_pos = 0;
	public static int y_pos = 0;
	public static int width = 0;
	public static int height = 0;
	/**
	 * GIF view placed over the carousel video when the first carousel item has media type 7.
	 */
	public static GIFView gif;
	/**
	 * selectionCount counts checked multi-select rows. prevselposition is the row that last
	 * received a focus image. positionHold is the row moved by the D-pad when rows have icons.
	 * buildMenu(int) resets all three to 0.
	 */
	public static int selectionCount=0;public static int prevselposition=0;public static int positionHold=0;
	/**
	 * Index of the widget holder that CustomListView and the carousel read fonts, sizes and
	 * padding from. buildMenu sets it for list, grid, sound-board, live and carousel types.
	 */
	public static int menuk = 0;
	/**
	 * Count of child views added so far. The hierarchy listeners advance it to tell first-layout
	 * children from later ones, and handler resets it to 0 after each action.
	 */
	public static int viewid = 0;
	/**
	 * Row that currently shows a focus image; resetOnImagesforOpticalMouse puts the normal icon
	 * back on this view.
	 */
	public static View statView = null;
	/**
	 * Row that currently shows the selection background; each tap clears it before marking the new
	 * row.
	 */
	public static View tempstatView = null;
	/**
	 * First enabled row found by a hierarchy listener, carried over to the next added child; 0
	 * means nothing is pending.
	 */
	public static int nextEn = 0;
	/**
	 * Row views by position, filled by every adapter's getView. resetSelectionBar, changeIcons and
	 * the key listener reach rows through it, so it is reallocated whenever the row arrays are.
	 */
	public static View[] menuView = null;
	/**
	 * Stays 0 until the first row of a CustomListAdapter list applies the default selection.
	 * menuItemDisplay and liveMenuItemDisplay reset it, so each new list selects its first row
	 * once.
	 */
	private static int flg = 0;
	
	/**
	 * Carousel decoration views created in case 15; covetFlowTouch changes their visibility.
	 */
	public static ImageView BorderCoverFlowImage = null;
	public static RelativeLayout carouselVideoLayout = null;
	public static VideoView carouselVideoView = null;

	/**
	 * Runnable that liveUpdate posts on clearHandler with a 5 s delay. It cancels the running
	 * AddStringTask and, while stopAsyncTask is true, starts a new one, which closes the reload
	 * loop.
	 */
	public static Thread liveThread = null;
	/**
	 * Set to 0 when a sound-board item with action 95 registers the grid for a context menu, and
	 * to 1 otherwise. Every item overwrites it, so the last item decides. The main item click
	 * listener also sets it to 0 for action 96.
	 */
	public static int menuflag = 0;
	/**
	 * Static handles of the live list. AddStringTask.onPostExecute refreshes liveListAdapter after
	 * each reload, and liveTask is the round currently running.
	 */
	public static CustomListAdapter liveListAdapter = null;
	public static AddStringTask liveTask = null;
	public static Timer liveTimer = null;
	public static SQLiteDatabase db = null;
	public static long delayTime = 500L;
	public static float prvTime = 0.0F;
	/**
	 * Set true when a carousel is built.
	 */
	public static boolean scrollPress = false;
	/**
	 * Live-list row index that handler reads for the link and the selection index; handler sets it
	 * back to 0 after every action.
	 */
	public static int liveposition = 0;
	/**
	 * Ten reusable slots for the reflected selection bitmaps made by getSelectedReflection. That
	 * method fills one slot per row, so it expects at most ten rows.
	 */
	public static Bitmap[] ArrBitMap = new Bitmap[10];

	Context activityinstance;
	/**
	 * Drawable resource id for each type 22 row: the fav_on id when the row's id is among the
	 * stored favourites, and the fav_off id otherwise.
	 */
	public int[] favIcon;
	private String[] floatMenuIconArr;
	private String[] floatMenuToDisplay;
	/**
	 * Text size from the second "~" field of the menu widget's font spec. While it is 0, the title
	 * keeps the size derived from the app's large font.
	 */
	private float fontSize;
	/**
	 * Icon size per item, taken from the portrait properties, or from the landscape ones when the
	 * orientation is 2 or 4. Grid rows use these as their layout size, and getGridColNo divides by
	 * iconWidth[0].
	 */
	public int[] iconHeight;
	public int[] iconWidth;
	ListView liveListView;
	private Typeface mTextAreaFont;
	/**
	 * Typeface, size and style per font slot. Each thumbnail adapter's constructor rebuilds them
	 * from fontArray; entries without a "." leave their slot null and 0.
	 */
	private Typeface[] mThumbTextAreaFont;
	/**
	 * Menu type of the widget built last. handler and updateDataOnScrollLoadingMenu branch on it.
	 */
	private int menuType;
	private float[] thumbfontSize;
	/**
	 * View returned by the last buildMenu(int) call; updateDataOnScrollLoadingMenu refreshes its
	 * adapter.
	 */
	private View view;

	/**
	 * True for the grid types 6 and 17. CustomListView then gives icons fixed grid sizes and adds
	 * no title TextView.
	 */
	private boolean gridViewFlg = false;
	EfficientAdapter gridMenuAdapter = null;
	private EfficientMultiSelectionAdapter multiAdapter;
	ThumbTextAdapter thumbTextAdapter = null;
	CustomDrinkAdapter drinkAdapter = null;
	ListView gridListView;
	GridView gridView;
	CoverFlow coverFlow;
	ListView listView;
	ListView multiListView;

	/**
	 * Handshake between handler and starter. It is 0 until starter's 50 ms timer fires, 1 once the
	 * timer has fired, and 2 after starter finishes or cannot be started again. It is volatile
	 * because starter and its timer thread write it while handler reads it on the main thread.
	 */
	volatile int check = 0;
	/**
	 * Same handshake for liveHandler and liveStarter; the value 2 triggers the live HTTP request.
	 */
	int livecheck = 0;
	int clearcheck = 0;
	/**
	 * URL of the live widget. liveMenuItemDisplay sets it and liveHandler sends it as the request
	 * URL.
	 */
	String liveStr = "";
	/**
	 * Row of the last tap. handler passes menuHolder[posi] of widget layoutIdx to
	 * handleActionIdEvt.
	 */
	public int posi = 0;
	/**
	 * Set true once a tap has drawn a focus image. The main item listener ignores further taps
	 * until handler has run the queued action and set it back to false.
	 */
	public boolean drawFlag = false;
	
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	public TextView tv = null;
	/**
	 * Default title heights in pixels for density 1.0, for density 1.5 and for any other density.
	 * CustomListView uses them when the app sets no menu height.
	 */
	private int defMenuHeight = 35;
	private int defMenuHeightHighDensity = 65;
	private int defMenuHeightLowDensity = 25;
	/**
	 * In changeIcons, 0 moves the held row down and 1 moves it up.
	 */
	private int direction = 0;
	public int mTextAreaFontStyle = 0;
	/**
	 * Shadow radius and offsets parsed from the app's "radius&dx&dy" shader details; whichever row
	 * was built last leaves its values here.
	 */
	private float shaderRadius = 0.0F;
	private float shaderDx = 0.0F;
	private float shaderDy = 0.0F;
	private FileManager fileManager = null;
	/**
	 * Layout resource name for thumbnail rows. When it is empty, an adapter writes its default
	 * name here on first inflation, and that name then stays for later rows and lists.
	 */
	private String thumbLayoutType = null;
	/**
	 * Quick action popup currently shown for an action-40 item; tapping one of its entries
	 * dismisses it and clears this field.
	 */
	private QuickAction qa = null;
	/**
	 * Section letters for CustomDrinkAdapter's AlphabetIndexer. It is cleared to an empty string
	 * when the default drinks table is substituted.
	 */
	private String alphabetKey = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * True when the display density is 0.75; the adapters then use tighter row padding.
	 */
	private boolean isLDPI = false;
	/**
	 * Thumbnail URL per row for the thumbnail lists, with "@@" placeholders already resolved.
	 */
	private String[] mStrings = null;
	/**
	 * Image URL per item for grid type 6. CustomListView reads it when an item has neither a
	 * decoded bitmap nor an icon name.
	 */
	private String[] mStringurl = null;

	/**
	 * Touch listener for the list that clears the selection bar.
	 */
	protected View.OnTouchListener ListTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch clears the row backgrounds. Returning false lets the list still scroll
			// and raise item clicks.
			resetSelectionBar();
			return false;
		}
	};

	/**
	 * Click listener for the YouTube list: highlights the row and opens the video.
	 */
	protected OnItemClickListener LazyListClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			// Taps are ignored while the sliding drawer is open, so touches meant for the drawer
			// do not select a row behind it.
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return;
				}
			}

			// Clears all row backgrounds, then the previously highlighted row, before marking the
			// tapped one; the colour 0 is fully transparent.
			resetSelectionBar();
			if(tempstatView!=null)
			{
				tempstatView.setBackgroundColor(0);
			}
			
			tempstatView=v;
			// The app's configured selection colour wins; 0 means none is configured, and the row
			// falls back to black.
			if (activityManager.getAppDetails().getMenuselbg() != 0) {
				v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
			} else {
				v.setBackgroundColor(Color.BLACK);
			}
			posi = position;
				try {
					// Saves the item's extra info for later screens. Any failure, such as a
					// position beyond the menu holders, is ignored so the tap still goes on.
					activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
				} catch (Exception err) {
				}
				// Queues the delayed action in handler, which calls handleActionIdEvt for
				// menuHolder[posi] on its own, independently of the video intent below.
				handler.sendEmptyMessage(0);
				activityManager.setMenuSelIdx(posi);

				// Rows without a parsed video id only get the highlight and the queued action.
				if(videoIdArr[position]!=null)
				{
				// Opens the video through the vnd.youtube scheme, limited to the YouTube app
				// package, and also passes the id as an extra.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoIdArr[position]));
				intent.setPackage("com.google.android.youtube");	
				intent.putExtra("VIDEO_ID", videoIdArr[position]);
				
				// The URL is reset to the saved base and then extended. A base "base?" becomes
				// "base?videoid=abc&" for video abc, however often rows are tapped.
				if(activityManager.getUrlStr() != null)
				{
					activityManager.setUrlStr(youtubeTempUrl);
					String videoID = "videoid="+videoIdArr[position]+"&";
					videoID = activityManager.getUrlStr()+videoID;
					activityManager.setUrlStr(videoID);
				}
				// Widgets configured with enableServerSilentCall 1 raise the shared silent server
				// call flag before launching.
				if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getEnableServerSilentCall()==1)
					ActivityManager.serverCallFlag = true;
				// Request code 6 identifies this launch when the activity receives the result.
				mainActivity.startActivityForResult(intent, 6);
				}
				
		}
	};

	/**
	 * Click listener for list menus: highlights the row and selects the menu item.
	 */
	protected OnItemClickListener ListViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Taps are ignored while the sliding drawer is open.
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return;
				}
			}
			int delpos=position;
			// Stores the tapped position, as text, under the column of the widget's first menu
			// holder with mode 1.
			ActivityManager.updateDataDic(""+activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[0].getCols(), 1,""+delpos);
				if(tempstatView!=null)
				{
				tempstatView.setBackgroundColor(0);
				}
				tempstatView=v;
			// Clears all row backgrounds. Without a configured selection colour, the emkit_selbg
			// drawable marks the row instead of a plain colour.
			resetSelectionBar();
				if (activityManager.getAppDetails().getMenuselbg() != 0) {
					v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
				} else {
					v.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(mainActivity
							.getResources(),R.drawable.emkit_selbg)));
				}
			posi = position;
			try {
				activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
			} catch (Exception err) {
			}
			handler.sendEmptyMessage(0);
			
			// On a search screen the recorded selection index is always 0, whichever row was
			// tapped.
			if(searchFlag == 0)
				activityManager.setMenuSelIdx(position);
			else
				activityManager.setMenuSelIdx(0);
		}
	};
	
	/**
	 * Click listener for the cover flow: acts only on the centered item.
	 */
	protected OnItemClickListener CoverFlowClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return;
				} 
			}
			
			// The cover flow's selected item is its centred position, since ImageAdapter.getItem
			// returns the position boxed as an Integer. That position is also stored on
			// ActivityManager.
			int centerview = (Integer) coverFlow.getSelectedItem();
			activityManager.selectedPos = (Integer) coverFlow.getSelectedItem();
			// Only a tap on the centred image runs the action, and it runs directly without
			// handler's delay. Taps on other images do nothing here.
			if (position == centerview) {
				posi = position;
					try {
						activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
					} catch (Exception err) {
					}
					activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi], posi, false);
			}
		}
	};
	
	/**
	 * Click listener for rating menus.
	 */
	protected OnItemClickListener RatingViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			resetSelectionBar();
			if (activityManager.getAppDetails().getMenuselbg() != 0) {
				v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
			} else {
				v.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.emkit_selbg)));
			}
			// Menu type 22 rows come from a database cursor rather than from menu holders, so the
			// saved info always uses the first holder. The selection indexes still record the
			// tapped position.
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMenuType() == 22)
				posi = 0;
			else
				posi = position;

			try {
				activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi].getOtherinfo());
			} catch (Exception err) {
			}
			handler.sendEmptyMessage(0);
			activityManager.setMenuSelIdx(position);
			// The alpha index lets case 22 restore the scroll position with setSelection when the
			// list is rebuilt.
			activityManager.setAlphaSelIdx(position);
		}
	};

	int noactionx = 100;
	int noactiony = 100;
	int noactiondx = 480;
	int noactiondy = 200;

	/**
	 * Touch listener for the cover flow: hides the carousel video while touching or scrolling.
	 */
	protected View.OnTouchListener covetFlowTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			((Integer) coverFlow.getSelectedItem()).intValue();
			// Touches inside Utility's no-action band are consumed and never reach the carousel.
			// The band runs from x = _x up to but not including _x + _width, at or below y = _y.
			if (Utility.hasNoAction && (event.getX() >= Utility._x && event.getX() < Utility._x + Utility._width)
					&& event.getY() >= Utility._y) {
				return true;
			}
			// While the sliding drawer is open, every carousel touch is consumed.
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return true;
				}
			}
			// For media type 7, every branch gives the carousel video views the same visibility
			// value. Moves and other actions also set videoFlg. Down and up set it only when
			// coverFlowBoderFlg is false, because they then fall into the last branch.
			if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) && ActivityManager.coverFlowBoderFlg) {
				if (activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[0].getWp().getMediaType() == 7) {
					carouselVideoLayout.setVisibility(21);
					carouselVideoView.setVisibility(21);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[0].getWp().getMediaType() == 7) {
					carouselVideoLayout.setVisibility(21);
					carouselVideoView.setVisibility(21);
				}
				ActivityManager.videoFlg = true;
			} else {
				if (activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[0].getWp().getMediaType() == 7) {
					carouselVideoLayout.setVisibility(21);
					carouselVideoView.setVisibility(21);
				}
				ActivityManager.videoFlg = true;
			}
			// Returning false leaves the gesture to the cover flow itself.
			return false;
		}
	};
	
	/**
	 * Drives the live request. A Thread can start only once, so the first message starts
	 * liveStarter and re-posts itself one second later. That message, and every later one, hits
	 * IllegalThreadStateException, sets livecheck to 2 and sends the live URL as an HTTP request.
	 * AddStringTask sends the first message.
	 */
	public Handler liveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				liveStarter.start();
				sendEmptyMessageDelayed(0, 1000);
			}
			catch (IllegalThreadStateException e) {
				livecheck = 2;
			}

			try {
				// Any open progress or sqlite dialogs are hidden before the request runs.
				if (activityManager.getOneWayDialog() != null)
					activityManager.getOneWayDialog().hide();
				if (activityManager.getDefaultProgressDialog() != null)
					activityManager.getDefaultProgressDialog().hide();
				if (activityManager.getTwoWaySqliteDialog() != null)
					activityManager.getTwoWaySqliteDialog().hide();

				if (livecheck == 2) {

					WidgetHolder widget = new WidgetHolder();
					widget.setAction_id(41);
					WidgetProperties wp = new WidgetProperties(activityManager);
					wp.setEnableServerSilentCall(2);
					widget.setWp(wp);
					
					// The live URL becomes ActivityManager's request URL, with liveFlag set and
					// silentFlag cleared. Dialog 3 is shown, the two-way dialog hidden, and
					// request 0 executed.
					ActivityManager.liveFlag = true;
					activityManager.setUrlStr(liveStr);
					mainActivity.showDialog(3);
					activityManager.getTwoWayDialog().hide();
					ActivityManager.silentFlag = false;
					activityManager.executeHTTPRequest(0);
				}
			}
			catch (Exception e) { 
			}
		}
	};
	
	Thread liveStarter = new Thread() {
		public void run() {
			try {
				// Waits until livecheck leaves 0, which a scheduled timer task does after one
				// second, or until the thread is interrupted, then sets livecheck to 2.
				while (livecheck == 0 && !currentThread().isInterrupted()) {
						Timer tim = new Timer();
						tim.schedule(new TimerTask() {
							@Override
							public void run() {
								livecheck = 1;
							}
						}, 1000);
				}livecheck = 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Same start-once pattern as liveHandler, using clearStarter and clearcheck. Besides hiding
	 * the dialogs, this handler is the queue on which liveUpdate posts liveThread.
	 */
	public Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				clearStarter.start();
				sendEmptyMessageDelayed(0, 1000);
			}
			catch (IllegalThreadStateException e) {
				clearcheck = 2;
			}
			try {
				if (activityManager.getOneWayDialog() != null)
					activityManager.getOneWayDialog().hide();
				if (activityManager.getProgressDialog() != null)
					activityManager.getProgressDialog().hide();
				if (activityManager.getTwoWaySqliteDialog() != null)
					activityManager.getTwoWaySqliteDialog().hide();

				if (livecheck == 2) {
				}
			}
			catch (Exception e) { }
		}
	};
	
	Thread clearStarter = new Thread() {
		Timer tim = null;
		public void run() {
			try {
				// Keeps at most one pending timer. Any earlier one is purged and cancelled before
				// a new one-second timer is scheduled, and the loop ends once a timer sets
				// clearcheck to 1.
				while (clearcheck == 0 && !currentThread().isInterrupted()) {
					
					{
						if (tim != null) {
							tim.purge();
							tim.cancel();
							tim = null;
						}
						tim = new Timer();
						tim.schedule(new TimerTask() {
							@Override
							public void run() {
								clearcheck = 1;
							}
						}, 1000);
					}

				}clearcheck = 2;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Long click listener that does not consume the event.
	 */
	protected OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Returning false leaves the long press unconsumed, so a registered context menu can
			// still open.
			return false;
		}

	};

	/**
	 * Consumes touches while the sliding drawer is open.
	 */
	protected View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the sliding drawer is open, touches are consumed so the list underneath
			// neither scrolls nor selects.
			if (activityManager.getSmw() != null) {
				if (activityManager.getSmw().slidingDrawer != null
						&& activityManager.getSmw().slidingDrawer.isOpened()) {
					return true;
				};
			}
			return false;
		}
	};

	/**
	 * One reload round of the live list. The background step only messages liveHandler, whose
	 * request then runs on the thread that owns that handler. onPostExecute runs on the UI thread,
	 * rereads tbl_live through liveUpdate and refreshes the adapter; liveUpdate then schedules the
	 * next round.
	 */
	public class AddStringTask extends AsyncTask<Void,String,Void>
	{
		String total[] = new String[10000];
		int count = 0;
		@Override
		protected Void doInBackground(Void... item)
		{
			liveHandler.sendEmptyMessage(0);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			liveUpdate();
			liveListAdapter.notifyDataSetChanged();
		}}

	/**
	 * Main item listener for list, grid and live menus. It sets the scroll text, picks the screen
	 * holder, and may open a quick action popup for action 40. It then draws a focus image for
	 * rows with a selected icon or highlights the row, and finally queues the action through
	 * handler when the row is enabled.
	 */
	protected AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {

			// Items with itemNameAsId 1 pass their label and display pointer to ActivityManager as
			// scroll text and scroll adjustment. All other items clear both.
			if (toDisplay != null && toDisplay[position] != null
					&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
							.getWp() != null)
					&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
							.getWp().getItemNameAsId() == 1)) {
				int scrollValue = activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
						.getWp().getDisplayPointer();
				activityManager.setScrollAdjustment(scrollValue);
				activityManager.setScrollText(toDisplay[position]);
			} else {
				activityManager.setScrollAdjustment(0);
				activityManager.setScrollText("");
			}

			// An existing but hidden customize dialog means the tap belongs to the main screen. A
			// showing dialog means it belongs to the overlay screen, and the dialog is then
			// dismissed.
			if (activityManager.getCustomizeDialog() != null
					&& (activityManager.getCustomizeDialog().isShowing() != true)) {
				activityManager.setScreenHolder(activityManager.getMainScreenHolder());
			}

			if (activityManager.getCustomizeDialog() != null
					&& (activityManager.getCustomizeDialog().isShowing() == true)) {
				activityManager.setScreenHolder(activityManager
						.getOverlayScreenHolder());
				if (activityManager.getCustomizeDialog() != null) {
					activityManager.getCustomizeDialog().dismiss();
				}
			}

			// The drawer check comes after the screen holder switch, so an open drawer still
			// leaves the holder switched.
			if ((activityManager.getSmw() != null)
					&& (activityManager.getSmw().slidingDrawer != null)
					&& (activityManager.getSmw().slidingDrawer.isOpened() == true)) {
				return;
			}

			// Action 40 opens a quick action popup listing the items of the widget named by the
			// item's popidref. A non-numeric popidref, or any other failure in building it, is
			// swallowed and no popup appears.
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
					.getAction_id() == 40) {
				resetOnImagesforOpticalMouse();

				try {
					int popid = Integer
							.parseInt(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
									.getPopidref());

					String PopupDisplay[] = new String[activityManager
							.getScreenHolder().widgetHolder[popid].menuHolder.length];
					String PopupiconArr[] = new String[activityManager
							.getScreenHolder().widgetHolder[popid].menuHolder.length];

					ActionItem first[] = new ActionItem[activityManager
							.getScreenHolder().widgetHolder[popid].menuHolder.length];

					for (int j = 0; j < PopupDisplay.length; j++) {

						// Per-iteration copies of the entry index and widget index, so the click
						// listener below acts on this entry.
						int in = j;

						PopupDisplay[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j]
								.getName();
						PopupiconArr[j] = activityManager.getScreenHolder().widgetHolder[popid].menuHolder[j]
								.getIcon();

						first[j] = new ActionItem();

						first[j].setTitle(PopupDisplay[j]);

						int quickpos = popid;

						// Icon names look like "file@dir" or "file@dir.res"
						String iconId = "";
						String iconType = "";
						if (PopupiconArr[j] != null
								&& PopupiconArr[j].contains("@")) {
							if (PopupiconArr[j].endsWith(".res")) {
								iconType = PopupiconArr[j]
										.substring(
												PopupiconArr[j].indexOf("@") + 1,
												PopupiconArr[j].indexOf(".res"));
							} else {
								iconType = PopupiconArr[j]
										.substring(
												PopupiconArr[j].indexOf("@") + 1,
												PopupiconArr[j].length());
							}

							iconId = PopupiconArr[j].substring(0,
									PopupiconArr[j].indexOf("@"));

						} else {
							iconType = "local";

						}

						if (fileManager.getFileAvail(iconId, iconType)) {

							String dirPath = activityManager.getSharePrefDir()
									+ "/" + iconType + "/" + iconId;

							Bitmap bMap = BitmapFactory.decodeFile(dirPath);
							BitmapDrawable bd = new BitmapDrawable(bMap);
							first[j].setIcon(bd);
						} else {
							int imageid = Utility.getresourceId(activityManager
									.replaceIconName(PopupiconArr[j]),
									mainActivity);
							if (imageid != 0) {
								Drawable icon = mainActivity.getResources().getDrawable(imageid);
								first[j].setIcon(icon);
							}
						}

						first[j].setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// The popup closes before the chosen entry's action runs.
								if (qa != null) {
									qa.dismiss();
									qa = null;
								}

								activityManager
										.handleActionIdEvt(
												activityManager
														.getScreenHolder().widgetHolder[quickpos].menuHolder[in],
												in, false);
							}
						});
					}

					// The popup is anchored on the tapped view. Its padding comes from the popup
					// widget's advText values, its alignment from menuTxtAlign and its animation
					// from animStyle. setActiveQA lets ActivityManager reach it later.
					qa = new QuickAction(activityManager, v, popid,
							1, 0);

					for (int i = 0; i < first.length; i++) {
						qa.addActionItem(first[i]);
					}

					int left = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextX();
					int top = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextY();
					int right = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextW();
					int bottom = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAdvTextH();

					qa.setPadding(left, top, right, bottom);

					int align = activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getMenuTxtAlign();
					qa.setAlignment(align);

					qa.setAnimStyle(activityManager.getScreenHolder().widgetHolder[popid].getWp()
							.getAnimStyle());

					qa.show();
					activityManager.setActiveQA(qa);

				} catch (Exception e) {

				}
			}
			// These run for every tap, including action-40 taps, and record the tapped holder as
			// the popup holder.
			activityManager.setMenuClicked(true);

			activityManager.setPopWgtHold(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]);

			// While a popup is showing, the selection index is left unchanged.
			if(!activityManager.isPopUpShowFlg()) {
				activityManager.setMenuSelIdx(position);
			}

			// The selected-icon name decides the path. Rows that have one get a focus image; rows
			// without one only get a highlighted background and marquee title.
			String iconsep = selIconArr[position];
			String s = toDisplay[position];

			activityManager.print("iconsep "+iconsep);
			// drawFlag blocks a second tap until handler has run the queued action.
			if (drawFlag == false) {

				// Disabled rows are only redrawn. Rows whose inputMaxSize is 1 stay tappable even
				// when disabled.
				if (menuEnable(position) == false
						&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
								.getWp().getInputMaxSize() != 1)) {
					v.invalidate();
				} else {
					if (iconsep != null) {

						activityManager.print("====== 1ST ======");
						int offset = 0;

						// A selected icon preloaded in the screen's image data is decoded and
						// drawn straight onto the row. Otherwise the row loads its icon by name.
						ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder()
								.getImageData().get(iconsep);

						if (imageHolder != null && imageHolder.imgArr != null) {
							resetOnImagesforOpticalMouse();
							Bitmap ob = BitmapFactory.decodeByteArray(
									imageHolder.imgArr, offset,
									imageHolder.imgArr.length);

							CustomListView cview = (CustomListView) v;
							cview.setFocusImage(ob, position, false);
							drawFlag = true;

							cview.invalidate();
							statView = cview;
						} else {

							// Sound-board grids (type 17) reset the previous row's icon before the
							// new row is marked.
							if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
									.getMenuType() == 17) {
								resetOnImagesforOpticalMouse();
							}

							if (tempstatView != null)
								tempstatView.setBackgroundColor(Color.TRANSPARENT);
							tempstatView = v;

							resetSelectionBar();
							v.setPressed(true);
							v.setSelected(true);

							CustomListView cview = (CustomListView) v;

							// Rows with text take their selected icon through setIconFocusImage,
							// and icon-only rows through setFocusImage.
							if (toDisplay[position] != null && !toDisplay[position].equalsIgnoreCase("")) {
								cview.setIconFocusImage(null, position, false);
							} else {
								cview.setFocusImage(null, position, false);
							}

							drawFlag = true;

							cview.invalidate();
							statView = cview;

							if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
									.getMenuType() != 17) {

								// videoButtonOption 1 highlights with the emkit_selbg drawable.
								// Other values use the configured selection colour, or black when
								// none is set.
								if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
										.getVideoButtonOption() == 1) {

									Bitmap selBitmap = BitmapFactory
											.decodeResource(
													mainActivity.getResources(),
													R.drawable.emkit_selbg);
									BitmapDrawable selDrawable = new BitmapDrawable(selBitmap);
									v.setBackgroundDrawable(selDrawable);

								} else {

									if (activityManager.getAppDetails().getMenuselbg() != 0) {
										v.setBackgroundColor(activityManager
												.getAppDetails().getMenuselbg());
									} else {
										v.setBackgroundColor(Color.BLACK);
									}

								}

							} else {
								// Sound-board items with action 96 move the context menu
								// registration from the grid to this row.
								if(activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
										.getAction_id()==96){
									mainActivity.unregisterForContextMenu(gridView);
									activityManager.RegisterForContextMenu(cview, mainActivity);
									menuflag = 0;

								}
							}
							posi = position;

							// The info saved here belongs to the widget with initial focus at the
							// recorded selection index, not to layoutIdx at the tapped position.
							try {
								activityManager
										.otherInfoSave(
												activityManager
														.getScreenHolder().widgetHolder[activityManager
														.getScreenHolder().getInitialfocus()].menuHolder[activityManager
														.getMenuSelIdx()]
														.getOtherinfo());

							} catch (Exception e) {

							}
						}

						// Remembered so resetOnImagesforOpticalMouse can later restore this row's
						// normal icon.
						prevselposition = position;

					} else {
						// Rows without a selected icon: the previous title stops its marquee and
						// the new row's title starts one, since a TextView marquee runs only while
						// the view is selected.
						activityManager.print("====== 2nd ELSE======");
						if (tv != null) {
							tv.setSelected(false);
							tv.invalidate();
						}
						CustomListView cview = (CustomListView) v;
						tv = cview.typeTitle;

						resetSelectionBar();

						if (tempstatView != null)
							tempstatView
									.setBackgroundColor(Color.TRANSPARENT);

						tempstatView = v;
						if (activityManager.getAppDetails().getMenuselbg() != 0) {
							v.setBackgroundColor(activityManager
									.getAppDetails().getMenuselbg());
						} else {
							v.setBackgroundColor(Color.BLACK);
						}
						if (tv != null)
							tv.setSelected(true);
						statView = v;

						posi = position;

						try {
							activityManager
									.otherInfoSave(activityManager
											.getScreenHolder().widgetHolder[activityManager
											.getScreenHolder().getInitialfocus()].menuHolder[activityManager
											.getMenuSelIdx()].getOtherinfo());

						} catch (Exception e) {

						}
					}

					// A disabled row is only redrawn. Otherwise the tap goes to handler, which
					// runs the action after starter's wait.
					if (v.isEnabled() == false
							&& (activityManager.getScreenHolder().widgetHolder[layoutIdx].menuHolder[position]
									.getWp().getInputMaxSize() != 1))
						v.invalidate();
					else {
						try {

							posi = position;
							handler.sendEmptyMessage(0);
						} catch (Exception ex) {
						}
					}

				}
			}
		}
	};
	protected AdapterView.OnItemLongClickListener OnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Records the long-pressed row as the selection and leaves the event unconsumed so a
			// context menu can follow.
			activityManager.setMenuSelIdx(position);
			return false;

		}
	};
	protected AdapterView.OnItemLongClickListener OnItemLongClickAlertListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Shows a fixed notice whose OK button only closes it. Returning false leaves the long
			// press unconsumed.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					mainActivity);
			alertbox.setMessage("Please Activate to save and download the ringtones");
			alertbox.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertbox.show();
			return false;
		}
	};

	protected View.OnFocusChangeListener FocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Only logs the view and its focus state.
			activityManager.print("Hello:" + v);
			activityManager.print("Hello:" + hasFocus);
		}
	};
	/**
	 * Runs the queued menu action. The first message ever starts starter and re-posts itself after
	 * 50 ms. Because a Thread starts only once, that message and every later one fail to start it,
	 * set check to 2 and act at once. The first tap therefore acts about 50 ms later, and later
	 * taps act immediately.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				starter.start();
				this.sendEmptyMessageDelayed(0, 50);
			} catch (IllegalThreadStateException ex) {
				check = 2;
			}
			try {
				if (check == 2) {
					// Acting stops the live reload: the pending liveThread is removed and a
					// running live task cancelled. liveFlag records whether a task existed.
					if (liveThread != null) {
						clearHandler.removeCallbacks(liveThread);
					}
					if (liveTask != null) {
						liveTask.cancel(true);
						activityManager.liveFlag = true;
					} else {
						activityManager.liveFlag = false;
					}
					// For live lists the selection index counts from the end, because liveUpdate
					// stores rows in reverse. With 5 rows and liveposition 0 it is 4, and negative
					// results are clamped to 0.
					if(menuType == 24) {
						int selIdx = toDisplay.length - liveposition - 1;
						if(selIdx < 0) {
							selIdx = 0;
						}
						activityManager.setMenuSelIdx(selIdx);
					}
					if (url != null && url[liveposition] != null
							&& url[liveposition].indexOf("http://") != -1) {
						Intent newintent = new Intent("android.intent.action.VIEW",
								Uri.parse(url[liveposition]));
						mainActivity.startActivity(newintent);


					} else {
						activityManager.handleActionIdEvt(activityManager
								.getScreenHolder().widgetHolder[layoutIdx].menuHolder[posi],
								posi, false);
					}
					// Resets the per-tap state so the next tap is accepted and the hierarchy
					// listeners count from 0 again.
					drawFlag = false;
					viewid = 0;
					liveposition = 0;
				}
			} catch (Exception ex) {
			}
		}
	};


	Thread starter = new Thread() {
		public void run() {
			// A single timer sets check to 1 after 50 ms, which ends the loop. The timer is then
			// cancelled and check is forced to 2.
			Timer tim = new Timer();
			class TimerTaskRun extends TimerTask {
				public void run() {
					check = 1;
				}
			}
			TimerTask tasknew = new TimerTaskRun();
			tim.schedule(tasknew, 50);
			while (check == 0 && !Thread.currentThread().isInterrupted()) {
				Thread.yield();
			}
			// Cancelling the timer ends its background thread once the wait is over.
			tim.cancel();
			check = 2;
		}
	};


    protected AdapterView.OnItemClickListener liveClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {

            // Live rows only queue the action; the row acted on is whatever posi and
            // url[liveposition] already hold.
            handler.sendEmptyMessage(0);

        }
    };

    protected AdapterView.OnItemClickListener OnItemCheckListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Flips the tapped row's entry in the shared checked-state map; a row never set reads
            // as false and becomes true.
            if (checkedItemPositions.get(position)) {
                checkedItemPositions.put(position, false);
            } else {
                checkedItemPositions.put(position, true);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Toggles the row in the multi-select adapter, which stores the state and redraws.
        // multiAdapter exists only after a type 8 menu was built.
        multiAdapter.toggle(position);
    }

    public MenuWidget(ActivityManager activityManager) {
        this.activityManager = activityManager;
        mainActivity = this.activityManager.getActivity();
        fileManager = this.activityManager.getFileManager();
        // 0.75 is the low-density scale factor; it makes the row adapters use tighter padding.
        if (mainActivity.getResources().getDisplayMetrics().density == 0.75) {
            isLDPI = true;
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView list) {
        listView = list;

    }

    public String[] getToDisplay() {
        return toDisplay;
    }

    /**
     * Replaces the shared row labels for every instance. The adapters report toDisplay.length as
     * their row count, so the other per-row arrays must match it.
     */
    public void setToDisplay(String[] display) {
        toDisplay = display;
    }

    /**
     * After this call CustomListAdapter reports zero rows; the other adapters need a non-null
     * array.
     */
    public void setToDisplayNull() {
        toDisplay = null;
    }

    public String[] getSecondlineDisplay() {
        return secondlineDisplay;
    }

    public void makeSecondlineNull() {
        secondlineDisplay = null;
    }

    public void setSecondlineDisplay(String[] display) {
        secondlineDisplay = display;
    }

    public String[] getThirdlineDisplay() {
        return thirdlineDisplay;
    }

    public void makeThirdlineNull() {
        thirdlineDisplay = null;
    }

    public void setThirdlineDisplay(String[] display) {
        thirdlineDisplay = display;
    }

    public String[] getFourthlineDisplay() {
        return fourthlineDisplay;
    }

    public void setFourthlineDisplay(String[] display) {
        fourthlineDisplay = display;
    }

    public void setFourthlineDisplayNull() {
        fourthlineDisplay = null;
    }

    public String[] getFifthlineDisplay() {
        return fifthlineDisplay;
    }

    public void setFifthlineDisplay(String[] display) {
        fifthlineDisplay = display;
    }

    public void setFifthlineDisplayNull() {
        fifthlineDisplay = null;
    }

    public String[] getSoundArr() {
        return soundArr;
    }

    public void setSoundArr(String[] s) {
        soundArr = s;
    }

    public CustomDrinkAdapter getDrinkAdapter() {
        return drinkAdapter;
    }

    public void setDrinkAdapter(CustomDrinkAdapter drinkAdapter) {
        this.drinkAdapter = drinkAdapter;
    }

    public void setDrinkAdapterNull() {
        drinkAdapter = null;
    }

    public Context getActivityinstance() {
        return activityinstance;
    }

    public void setActivityinstance(Context activityinstance) {
        this.activityinstance = activityinstance;
    }

    public void setActivityinstanceNull() {
        activityinstance = null;
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setGridViewNull() {
        gridView = null;
    }

    public ListView getGridListView() {
        return gridListView;
    }

    public void setGridListView(ListView gridListView) {
        this.gridListView = gridListView;
    }

    public void setGridListViewNull() {
        gridListView = null;
    }

    public ListView getMultiListView() {
        return multiListView;
    }

    public void setMultiListView(ListView multiListView) {
        this.multiListView = multiListView;
    }

    public void setMultiListViewNull() {
        multiListView = null;
    }

    public ListView getLiveListView() {
        return liveListView;
    }

    public void setLiveListView(ListView liveListView) {
        this.liveListView = liveListView;
    }

    public void setLiveListViewNull() {
        liveListView = null;
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * The listeners, the adapters and buildMenu all reach the screen data through this manager, so
     * clearing it leaves the instance unusable until a manager is set again.
     */
    public void setActivityManager(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public void setActivityManagerNull() {
        activityManager = null;
    }

    /**
     * Handles only menu type 14. It copies each item's label and icon name into the float-menu
     * arrays and hands them, with the holder, to ActivityManager. Other types are ignored.
     */
    public void buildMenu(WidgetHolder holder) {
        activityinstance = mainActivity.getApplicationContext();

        menuType = holder.getWp().getMenuType();
        switch (menuType) {

            case 14:
                //float menu

                Logger.d(TAG, "menu Type -> " + menuType);

                floatMenuToDisplay = new String[holder.menuHolder.length];
                floatMenuIconArr = new String[holder.menuHolder.length];

                for (int i = 0; i < floatMenuToDisplay.length; i++) {
                    floatMenuToDisplay[i] = holder.menuHolder[i].getName();
                    floatMenuIconArr[i] = ActivityManager.replaceIconName(holder.menuHolder[i].getIcon());
                }

                activityManager.setWidgetHolder(holder);
                activityManager.setFloatMenuToDisplay(floatMenuToDisplay);
                activityManager.setFloatMenuIconArr(floatMenuIconArr);
                activityManager.setFlotMenuAvail(true);

                break;
            default:
                break;

        }
    }

    /**
     * Handles the D-pad for list menus. Rows with icons, or a widget without a listView, are moved
     * by hand through positionHold and changeIcons. Text rows let the ListView move its own
     * selection and only keep the selection index in step.
     */
    protected View.OnKeyListener KeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Left/right keys are consumed without any action
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }

            boolean flotMenu = false;
            try {

                // A held row with an icon switches to icon navigation. Any exception, such as
                // iconArr still being null, is swallowed and leaves the mode as decided so far.
                if (iconArr[positionHold] != null && !iconArr[positionHold].equalsIgnoreCase("")) {
                    flotMenu = true;
                }
                if (listView == null) {
                    flotMenu = true;
                }
                // A centre press runs the action at once, without handler's delay. Icon mode uses
                // the held row and text mode the list's selected row; both go through
                // ActivityManager's menu widget and the initial-focus widget.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (flotMenu) {
                            activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMWgt().positionHold], activityManager.getMWgt().positionHold, false);
                            return true;
                        } else {
                            activityManager.handleActionIdEvt(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMWgt().listView.getSelectedItemPosition()], listView.getSelectedItemPosition(), false);
                            return true;
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
            }
            if (!flotMenu) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    // Text mode: down clears the bars and lets the list move. Up from the top row
                    // (position 0, or none selected) highlights row 0 and consumes the key, since
                    // the list cannot move above it.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        resetSelectionBar();
                    } else {
                        if (listView.getSelectedItemPosition() <= 0) {
                            ListView tmpText = (ListView) v;
                            CustomListAdapter c = (CustomListAdapter) tmpText.getAdapter();
                            CustomListView cview = c.getListview(0);

                            if (activityManager.getAppDetails().getMenuselbg() != 0x0) {
                                cview.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                            } else {
                                cview.setBackgroundColor(Color.BLACK);
                            }
                            cview.invalidate();

                            try {
                                activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[0].getOtherinfo());
                            } catch (Exception e) {
                            }
                            return true;
                        } else {
                            resetSelectionBar();
                        }
                    }
                    // The key listener runs before the list handles the key, so the index recorded
                    // here is the row being left.
                    if (listView != null) {
                        activityManager.setMenuSelIdx(listView.getSelectedItemPosition());
                    }
                    try {
                        activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                    } catch (Exception e) {
                    }
                }
                return false;
            } else {
                // Icon mode: down sets direction 0 and up sets 1. changeIcons restores the old
                // row's icon and moves positionHold with wrap-around, then the new row gets
                // ActivityManager's current focus bitmap.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        setDirection(0);
                    } else {
                        setDirection(1);
                    }
                    changeIcons();

                    ListView tmpText = (ListView) v;
                    CustomListAdapter c = (CustomListAdapter) tmpText.getAdapter();
                    CustomListView cview = c.getListview(positionHold);


                    cview.setFocusImage(activityManager.getOb(), positionHold, false);

                    activityManager.setMenuSelIdx(positionHold);
                    try {

                        activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
                    } catch (Exception e) {
                    }
                    cview.invalidate();

                }
                return false;
            }
        }
    };


    /**
     * Gives the first enabled row its selected look while rows are first added. viewid counts
     * added children; at most one row is styled per pass, and later children are only counted
     * until the count wraps at the row total. Unlike OnHierarchyChangeListener, this listener
     * restyles only when the initial-focus widget has defaultSel 1.
     */
    protected ViewGroup.OnHierarchyChangeListener OnHierarchyCoverFlowChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View parent, View child) {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            activityManager.print("dev=====inside on hirearacy");

            String selectImg = "";
            // After a row has been styled, children are only counted. For 4 rows with row 0
            // disabled and row 1 enabled: child 0 finds row 1 via checkNextEnabled, child 1 styles
            // row 1, child 2 only counts, and child 3 brings viewid back to 0.
            if (viewid > 0 && nextEn == 0) {
                viewid++;
                if (viewid == toDisplay.length) {
                    viewid = 0;
                }
                return;
            }
            statView = child;
            selectImg = selIconArr[0];
            // nextEn carries the enabled row found by an earlier child; 0 starts the search from
            // the first row.
            if (nextEn == 0) {
                prevselposition = 0;
            } else {
                prevselposition = nextEn;
            }
            activityManager.print("dev====prev postion" + prevselposition);
            activityManager.print("dev====viewid" + viewid);
            // The row is styled only when it is enabled and this child's count equals its
            // position, that is, when the child being added is that row.
            if (menuEnable(prevselposition) && viewid == prevselposition) {
                selectImg = selIconArr[prevselposition];
                activityManager.print("dev===" + selectImg);
                if (selectImg != null) {
                    try {
                        ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                        if (imageHolder != null && imageHolder.imgArr != null) {
                            // The previous focus bitmap is recycled before the next one is
                            // decoded, so ActivityManager holds only one.
                            if (activityManager.getOb() != null) {
                                activityManager.getOb().recycle();
                                activityManager.setOb(null);
                                System.gc();
                            }
                            activityManager.setOb(BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length));
                            if (activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].getWp().getDefaultSel() == 1) {
                                CustomListView cview = (CustomListView) menuView[prevselposition];
                                statView = menuView[prevselposition];
                                cview.setFocusImage(activityManager.getOb(), prevselposition, false);
                                cview.invalidate();
                            }
                        } else {
                            if (activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].getWp().getDefaultSel() == 1) {
                                CustomListView cview = (CustomListView) menuView[prevselposition];
                                statView = menuView[prevselposition];
                                cview.setFocusImage(activityManager.getOb(), prevselposition, false);
                                cview.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Enabled rows without a selected icon get the selection colour, or black when
                    // none is configured.
                    if (activityManager.getAppDetails().getMenuselbg() != 0x0) {
                        child.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                    } else {
                        child.setBackgroundColor(Color.BLACK);
                    }
                }

                nextEn = 0;
                viewid++;
                return;
            }


            // A count equal to position plus row total means the list is adding that row's view
            // again on a later pass, so the new child receives the focus image.
            if (viewid == (prevselposition + toDisplay.length)) {

                selectImg = selIconArr[prevselposition];
                if (selectImg != null) {
                    Bitmap ob = null;
                    ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                    if (imageHolder != null && imageHolder.imgArr != null) {
                        ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length);
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(ob, prevselposition, false);
                        cview.invalidate();
                    } else {
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(null, prevselposition, false);
                        cview.invalidate();
                    }
                }
                if (viewid == 0) {
                    nextEn = 0;
                }
                viewid++;
                return;
            }
            try {
                // No match yet: the first enabled row is remembered for the next child, and 0 is
                // remembered when none is enabled.
                prevselposition = checkNextEnabled();
            } catch (Exception e) {
            }
            nextEn = prevselposition;
            viewid++;
        }
    };

    /**
     * Same first-selection logic as OnHierarchyCoverFlowChangeListener, except that enabled rows
     * are restyled without checking the initial-focus widget's defaultSel.
     */
    protected ViewGroup.OnHierarchyChangeListener OnHierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View parent, View child) {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            String selectImg = "";
            // Children after the styled one are only counted, and the count wraps at the row
            // total.
            if (viewid > 0 && nextEn == 0) {
                viewid++;
                if (viewid == toDisplay.length) {
                    viewid = 0;
                }
                return;
            }
            statView = child;
            selectImg = selIconArr[0];
            if (nextEn == 0) {
                prevselposition = 0;
            } else {
                prevselposition = nextEn;
            }
            // Same test: the child being added must be the enabled row.
            if (menuEnable(prevselposition) && viewid == prevselposition) {
                selectImg = selIconArr[prevselposition];

                if (selectImg != null) {
                    try {
                        ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                        // The focus bitmap decoded here replaces, after recycling, the one
                        // ActivityManager held before.
                        if (imageHolder != null && imageHolder.imgArr != null) {
                            if (activityManager.getOb() != null) {
                                activityManager.getOb().recycle();
                                activityManager.setOb(null);
                                System.gc();
                            }

                            activityManager.setOb(BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length));
                            CustomListView cview = (CustomListView) menuView[prevselposition];
                            statView = menuView[prevselposition];
                            cview.setFocusImage(activityManager.getOb(), prevselposition, false);

                            cview.invalidate();


                        } else {

                            CustomListView cview = (CustomListView) menuView[prevselposition];
                            statView = menuView[prevselposition];
                            cview.setFocusImage(activityManager.getOb(), prevselposition, false);

                            cview.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    if (activityManager.getAppDetails().getMenuselbg() != 0x0) {
                        child.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
                    } else {
                        child.setBackgroundColor(Color.BLACK);
                    }
                }

                nextEn = 0;
                viewid++;
                return;
            }


            // A later pass adding the same row again restores its focus image on the new child.
            if (viewid == (prevselposition + toDisplay.length)) {

                selectImg = selIconArr[prevselposition];
                if (selectImg != null) {
                    Bitmap ob = null;
                    ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(selectImg);
                    if (imageHolder != null && imageHolder.imgArr != null) {
                        ob = BitmapFactory.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length);
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(ob, prevselposition, false);
                        cview.invalidate();
                    } else {
                        CustomListView cview = (CustomListView) child;
                        statView = child;
                        cview.setFocusImage(null, prevselposition, false);
                        cview.invalidate();
                    }
                }
                if (viewid == 0) {
                    nextEn = 0;
                }
                viewid++;
                return;
            }
            // Remembers the first enabled row for the next child.
            try {
                prevselposition = checkNextEnabled();
            } catch (Exception e) {
            }
            nextEn = prevselposition;
            viewid++;
        }
    };

	/**
	 * Builds the view of the menu widget at the given index according to its menu type.
	 * 
	 * @param j
	 *            index of the widget in the screen holder
	 * @return the menu view, or null when nothing is to be shown
	 */
	public View buildMenu(int j) {
		// All views below are created with the application context.
		activityinstance = mainActivity.getApplicationContext();
		view = null;

		// A screen titled "search" in any letter case switches ListViewClickListener to always
		// select index 0.
		String title = activityManager.getScreenHolder().getTitle();
		if (title != null && title.equalsIgnoreCase("search")) {
			searchFlag = 1;
		} else {
			searchFlag = 0;
		}

		// The menu type decides which view is built; unknown types return null.
		menuType = activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuType();
		
		// The selection counters are shared statics, reset so the new menu starts at row 0.
		selectionCount = 0;
		prevselposition = 0;
		positionHold = 0;
		
		switch (menuType) {
		case 0:
		case 1:
			// Text menu view
			menuk = j;
			// Types 0 and 1 are plain text or icon lists built by menuItemDisplay.
			view = menuItemDisplay(j);
			break;

		// Grid of images
		case 6: {
			// Each grid child fades in over 50 ms. With the layout delay of 0.5 below, successive
			// children start half a duration apart.
			AnimationSet set2 = new AnimationSet(true);

			Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
			animation2.setDuration(50);
			set2.addAnimation(animation2);
			
			menuk = j;
			// The menu holder count of this widget sets the length of every per-item array.
			int toSize = activityManager.getScreenHolder().widgetHolder[j].menuHolder.length;
			toDisplay = new String[toSize];
			toSoundDisplay = new String[toSize];
			
			iconArr = new String[toSize];
			soundArr = new String[toSize];
			
			selIconArr = new String[toSize];
			
			isMenuEnable = new String[toSize];
			
			menuView = new View[toSize];
			// Decoded icons are cached per item on ActivityManager, where CustomListAdapter stores
			// them.
			Bitmap[] bmImg = new Bitmap[toSize];
			activityManager.setBmImg(bmImg);
			// The sound manager is initialised for the grid.
			activityManager.getmSoundManager().initSounds(mainActivity.getBaseContext());
			
			mStringurl = new String[toSize];
		    
			gridView = new GridView(activityinstance);
			// gridViewFlg must be true before any row is built, so CustomListView uses grid
			// sizing.
			gridViewFlg = true;
			
			// Sets the static padding values and the background colour used below.
			setWidgetProperties(j);
			
			toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			selIconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconWidth = new int[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconHeight = new int[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			isMenuEnable = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			
			for (int k2= 0; k2 < toDisplay.length; k2++) {
				// Grid labels stay empty, which makes CustomListView draw each item as an icon
				// only.
				toDisplay[k2] = "";
				iconArr[k2] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getIcon());
				
				String gifUrl2 =  activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getGcdurl();
				// Item image URLs containing "@@" placeholders are completed with runtime values
				// before the grid loads them.
				if (gifUrl2 != null && gifUrl2.trim().length() > 0) {
					if (gifUrl2.indexOf("@@") != -1) {
						mStringurl[k2]= Utility.appendDymValInStaticFiled(gifUrl2, activityManager);
					} else {
						mStringurl[k2] = gifUrl2;
					}
				}
				
				// Orientation 2 (landscape) and 4 use the landscape item properties; any other
				// value uses the portrait ones.
				if (activityManager.getOrientation() != Configuration.ORIENTATION_LANDSCAPE 
						&& activityManager.getOrientation() != 4) {
					iconWidth[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getWp().getWidth();
					iconHeight[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getWp().getHeight();
				} else {
					iconWidth[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getLwp().getWidth();
					iconHeight[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getLwp().getHeight();
				}
				
				// Enable "0" swaps in the tri-state disabled icon. Any other numeric value keeps
				// the normal icon and sets the selected one. A non-numeric value throws and aborts
				// the build.
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getEnable()!= null) {
					isMenuEnable[k2]= activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getEnable();
					if (Integer.parseInt(isMenuEnable[k2])== 0) {
						iconArr[k2] = ActivityManager.replaceIconName(Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getIcon(), 0));
					} else {
						selIconArr[k2] = ActivityManager.replaceIconName(Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getIcon()));
					}
				} 
			}
			
			CustomListAdapter gridAdapter = new CustomListAdapter(activityinstance);
			gridView.setBackgroundColor(bgClr);
			
			// The position is applied as padding on the shared menu layout, not on the grid
			// itself.
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
			
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setHorizontalSpacing(horzontalSpacing);

			// The column count is derived from the device width and the first item's icon width.
			int columnNo = getGridColNo();
			
			gridView.setNumColumns(columnNo);
			
			gridView.setAdapter(gridAdapter);
			layoutIdx = j;
			
			// Grid taps use the main item listener.
			gridView.setOnItemClickListener(OnItemClickListener);
			
			// scrollShader 1 keeps the scrollbar visible instead of letting it fade.
			if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader()== 1) {
				gridView.setScrollbarFadingEnabled(false);
			}
			view = gridView;
			
			LayoutAnimationController controller2 = new LayoutAnimationController(set2, 0.5f);
			gridView.setLayoutAnimation(controller2);
			// The emkit_selbgtr drawable is the selector, as for the other icon grids and
			// thumbnail lists.
			gridView.setSelector(R.drawable.emkit_selbgtr);
			
			break;
		}
		
		case 7: {
			AnimationSet es = new AnimationSet(true);

			Animation eat = new AlphaAnimation(0.0f, 1.0f);
			eat.setDuration(50);
			es.addAnimation(eat);
			
			gridListView = new ListView(activityinstance);
			gridViewFlg = false;
			// List mode: gridViewFlg false, then padding and background are set up.
			setWidgetProperties(j);

			toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			addressToDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			moneyIcon = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			starIcon = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			diningIcon = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			
			// following widgets carry either text lines or icon columns
			int k1 = j, iconColumn = 0, e= 0;
			boolean iconFlag = false;
			// Walks consecutive holders from j until the end or a holder of menu type 0. A holder
			// with any named item fills the next text column (toDisplay, then addressToDisplay); a
			// holder without names fills the next icon column (moneyIcon, starIcon, diningIcon).
			// Text, icon and text holders give toDisplay, moneyIcon and addressToDisplay. Each
			// holder needs at least toDisplay.length items.
			do {

				for (int k2 = 0; k2 < toDisplay.length; k2++) {
					if (!activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getName().equals("")) {
						iconFlag = true;
						if (e== 0) {
							toDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getName();
						} else if (e== 1) {
							addressToDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getName();
						}
						
					} else {
						if (activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getIcon() != null) {
							if (iconColumn== 0) {
								moneyIcon[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getIcon();
							} else if (iconColumn== 1) {
								starIcon[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getIcon();
							} else if (iconColumn== 2) {
								diningIcon[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getIcon();
							}

						}
					}
				}

				k1++;
				if (iconFlag) {
					iconFlag = false;
					e++;
				} else {
					iconColumn++;
				}
			} while (k1 < activityManager.getScreenHolder().widgetHolder.length && activityManager.getScreenHolder().widgetHolder[k1].getWp().getMenuType() != 0);
			
			// EfficientAdapter reads the column arrays filled above.
			gridMenuAdapter = new EfficientAdapter(activityinstance);

			gridListView.setBackgroundColor(bgClr);
			gridListView.setCacheColorHint(0);
			
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
			gridListView.setAdapter(gridMenuAdapter);
			
			layoutIdx = j;
			
			gridListView.setOnItemClickListener(OnItemClickListener);
			
			if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader()== 1) {
				gridListView.setScrollbarFadingEnabled(false);
			}
			view = gridListView;
			
			LayoutAnimationController controller = new LayoutAnimationController(es, 0.5f);
			gridListView.setLayoutAnimation(controller);
			gridListView.setSelector(R.drawable.emkit_selbg);
			
			break;
		}
			
		case 8: {
			AnimationSet sea = new AnimationSet(true);

			Animation eata = new AlphaAnimation(0.0f, 1.0f);
			eata.setDuration(100);
			sea.addAnimation(eata);
			// A single font slot, taken from this widget.
			fontArray = new String[1];
			 
			fontArray[0] =activityManager.getScreenHolder().widgetHolder[j].getWp().getFontType();
			
			// multi column preferences
			if (activityManager.getDataVector1() != null || activityManager.getDataVector() != null) {
				// With a data cursor, rows come from it: column 1 is the label and column 0 the id
				// written on selection. c is getDataVector1, so when only getDataVector is set the
				// list has no rows.
				Cursor c = activityManager.getDataVector1();
				int value = 0;
				if(c!=null) {
					value = c.getCount();
				}
				checkedItemPositions = new SparseBooleanArray(value);
				multiListView = new ListView(activityinstance);
				gridViewFlg = false;
				setWidgetProperties(j);
				
				toDisplay = new String[value];
				didId = new String[value];

				for (int i = 0; i < value; i++) {
					c.moveToPosition(i);
					toDisplay[i] = c.getString(1);
					didId[i] = c.getString(0);
				}
			}else {
				// Without cursor data, screens that have a property build nothing.
				if (activityManager.getScreenHolder().getProperty() != null) {
					return null;
				}
				
				// Otherwise the rows are the menu holders' names and dids.
				toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
				didId = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
				checkedItemPositions = new SparseBooleanArray(toDisplay.length);
				multiListView = new ListView(activityinstance);
				gridViewFlg = false;
				setWidgetProperties(j);
				
				for (int itemIdx = 0; itemIdx < toDisplay.length; itemIdx++) {
					toDisplay[itemIdx] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[itemIdx].getName();
					didId[itemIdx] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[itemIdx].getDid();
				}
			}
			int cols = activityManager.getScreenHolder().widgetHolder[j].getCols();
			 // Writes an empty value for this widget's column with mode 0 before any box is
			 // checked. onCheckedChanged later writes the joined ids under the same column.
			 ActivityManager.updateDataDic(""+cols, 0, "");
			
			int resId = 0;
			// Portrait uses the emkit_multi layout and orientation 2 or 4 uses multi_l; other
			// values leave the id at 0.
			if(activityManager.getOrientation()==Configuration.ORIENTATION_PORTRAIT) {
				resId = R.layout.emkit_multi;
			} else if(activityManager.getOrientation()==Configuration.ORIENTATION_LANDSCAPE || activityManager.getOrientation()==4) {
				resId = R.layout.multi_l;
			}
			multiAdapter = new EfficientMultiSelectionAdapter(activityinstance, resId, toDisplay);
			// Row taps flip the stored state; the checkbox listener inside the adapter does the
			// counting and the writing.
			multiListView.setOnItemClickListener(OnItemCheckListener);
			
			multiListView.setAdapter(multiAdapter);
			multiListView.setCacheColorHint(0);
			
			multiListView.setBackgroundColor(bgClr);
			// Here the right padding is -1 instead of the computed width.
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, -1, height);
			layoutIdx = j;
			
			if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader()== 1) {
				multiListView.setScrollbarFadingEnabled(false);
			}
			view = multiListView;
			
			LayoutAnimationController controllers = new LayoutAnimationController(sea, 0.5f);
			multiListView.setLayoutAnimation(controllers);
			multiListView.setSelector(R.drawable.emkit_selbg);
			// Fast scroll thumb for long choice lists.
			multiListView.setFastScrollEnabled(true);
			break;
		}

		// Sound board
		case 17: {
			AnimationSet cv = new AnimationSet(true);

			Animation ann = new AlphaAnimation(0.0f, 1.0f);
			ann.setDuration(50);
			cv.addAnimation(ann);

			soundBoardFlg = true;

			// Table from item index to sound file path, handed to ActivityManager after the loop.
			Hashtable soundBoard = new Hashtable();
			
			menuk = j;

			int toSize = activityManager.getScreenHolder().widgetHolder[j].menuHolder.length;
			toDisplay = new String[toSize];
			toSoundDisplay = new String[toSize];
			iconArr = new String[toSize];
			soundArr = new String[toSize];
			selIconArr = new String[toSize];
			isMenuEnable = new String[toSize];

			// Row view slots and the decoded icon cache, sized to the item count.
			menuView = new View[toSize];
			Bitmap[] bmImg = new Bitmap[toSize];
			activityManager.setBmImg(bmImg);
			activityManager.getmSoundManager().initSounds(mainActivity.getBaseContext());

			gridView = new GridView(activityinstance);
			gridViewFlg = true;
			setWidgetProperties(j);

			toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			toSoundDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			soundArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			selIconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconWidth = new int[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconHeight = new int[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			isMenuEnable = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];

			int flag1 = 0;
			
			for (int t = 0; t < toDisplay.length; t++) {
				// Sound file path: <data dir>/data/<package>/files/<sound name><extension>. It is
				// registered with the sound manager under the item index.
				String str = Environment.getDataDirectory() + "/data/" + mainActivity.getPackageName() + "/files/" + activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getSound() + activityManager.getSoundBoardExtension();
				
				activityManager.getmSoundManager().addSound(t, str);
				soundBoard.put(t, str);
				
				toSoundDisplay[t] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getName();
				toDisplay[t] = "";
				iconArr[t] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getIcon());
				soundArr[t] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getSound());
				if (activityManager.getOrientation() != Configuration.ORIENTATION_LANDSCAPE 
						&& activityManager.getOrientation() != 4) {
					iconWidth[t] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getWp().getWidth();
					iconHeight[t] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getWp().getHeight();
				} else {
					iconWidth[t] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getLwp().getWidth();
					iconHeight[t] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getLwp().getHeight();
				}
				
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getEnable()!= null) {
					isMenuEnable[t]= activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getEnable();
					if (Integer.parseInt(isMenuEnable[t])== 0) {
						iconArr[t] = ActivityManager.replaceIconName(Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getIcon(), 0));
					} else {
						selIconArr[t] = ActivityManager.replaceIconName(Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getIcon()));
					}
				}
				
				// Items with action 95 register the grid for a context menu. Each item sets
				// menuflag, so the last item decides its value.
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getAction_id() == 95) {
					activityManager.getActivity().registerForContextMenu(gridView);
					menuflag = 0;
				} else {
					menuflag = 1;
				}
				
				// Any item with action 96 sets flag1 to 1.
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getAction_id() == 96) {
					flag1 = 1;
				}
			}
			activityManager.setSoundBoard(soundBoard);

			CustomListAdapter adapter = new CustomListAdapter(activityinstance);
			gridView.setBackgroundColor(bgClr);

			activityManager.getMenuLayout().setPadding(x_pos, y_pos, width,
					height);

			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setHorizontalSpacing(horzontalSpacing);

			int columnNo = getGridColNo();
			
			gridView.setNumColumns(columnNo);
			gridView.setAdapter(adapter);
			layoutIdx = j;
			gridView.setOnItemClickListener(OnItemClickListener);
			
			// Without action 96, long presses record the selection; with it, the grid's context
			// menu is unregistered.
			if (flag1 == 0) {
			gridView.setOnItemLongClickListener(OnItemLongClickListener);
			} else {
				mainActivity.unregisterForContextMenu(gridView);
			}
			
			view = gridView;
			
			LayoutAnimationController controller11 = new LayoutAnimationController(cv, 0.5f);
			gridView.setLayoutAnimation(controller11);
			gridView.setSelector(R.drawable.emkit_selbgtr);
			
			break;
		}
			
		case 19: {
			AnimationSet ae = new AnimationSet(true);
			
			// Row layout name, resolved later by ThumbTextAdapter.
			thumbLayoutType=activityManager.getScreenHolder().widgetHolder[j].getLayout();

			Animation eaa = new AlphaAnimation(0.0f, 1.0f);
			eaa.setDuration(50);
			ae.addAnimation(eaa);
			
			gridListView = new ListView(activityinstance);
			gridViewFlg = false;
			setWidgetProperties(j);

			int yze = activityManager.getScreenHolder().widgetHolder[j].menuHolder.length;
			toDisplay = new String[yze];
			secondlineDisplay = new String[yze];
			thirdlineDisplay = new String[yze];
			fourthlineDisplay = new String[yze];
			fifthlineDisplay = new String[yze];
			dateDisplay = new String[yze];
			moneyIcon = new String[yze];
			starIcon = new String[yze];
			diningIcon = new String[yze];
			mainIcon = new String[yze];
			mStrings = new String[yze];

			menuView = new View[yze];
			// Six font slots, one per text holder.
			fontArray = new String[6];
			
			int k21 = j, iconColumn = 0, e2= 0;
			boolean iconFlags = false;
			// Each holder from j writes its font into fontArray[e2]. Holders with exactly
			// toDisplay.length items and a named item fill the next line array (toDisplay with
			// mainIcon, then lines two to five, then dateDisplay) and advance e2. The walk stops
			// at the screen's item count minus one, at a type 0 holder or at a non-"MENU" holder.
			do {
				 
				fontArray[e2] =activityManager.getScreenHolder().widgetHolder[k21].getWp().getFontType();
				for (int k2 = 0; k2 < toDisplay.length; k2++) {
				if(activityManager.getScreenHolder().widgetHolder[k21].getNoofitems() == toDisplay.length){
					if (!activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName().equals("")) {
						
						// Thumbnail URL per row with "@@" placeholders resolved; a later holder
						// overwrites an earlier holder's URL for the same row.
						String url2=  activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getGcdurl();

						if (url2 != null && url2.trim().length() > 0) {
							if (url2.indexOf("@@") != -1) {
								mStrings[k2]= Utility.appendDymValInStaticFiled(url2, activityManager);
								
							} else {
								mStrings[k2] = url2;
								
							}
						}
							iconFlags = true;
							if (e2== 0) {
								toDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName();
								mainIcon[k2] =  activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getIcon();
							} else if (e2== 1) {
								secondlineDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName();
							} else if (e2== 2) {
								thirdlineDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName();
							} else if (e2== 3) {
								fourthlineDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName();
							}else if (e2== 4) {
								fifthlineDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName();
							}else if (e2== 5) {
								dateDisplay[k2] = activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName();
							}
						
					} else {
						if (activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getIcon() != null) {
						}
					}
				}
				}
				k21++;
				
				if (iconFlags) {
					iconFlags = false;
					e2++;
				} else {
					iconColumn++;
				}
				
			} while (k21 < activityManager.getScreenHolder().getNoofitems() - 1 && activityManager.getScreenHolder().widgetHolder[k21].getWp().getMenuType() !=0 && activityManager.getScreenHolder().widgetHolder[k21].getType().equals("MENU"));
			layoutIdx = j;
			// ThumbTextAdapter reads the line arrays and the URLs in mStrings.
			thumbTextAdapter =new ThumbTextAdapter(activityinstance,mStrings);

			gridListView.setBackgroundColor(bgClr);
			gridListView.setCacheColorHint(0);
			
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
			gridListView.setAdapter(thumbTextAdapter);

			gridListView.setOnItemClickListener(ListViewClickListener);
			// Each scroll keeps ActivityManager's slider switch in place when one exists.
			gridListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					if(ActivityManager.sliderSwitch!= null){
						ActivityManager.sliderSwitch.StaySliderPosition();
					}
				}

				@Override
				public void onScroll(AbsListView view,
						int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					if(ActivityManager.sliderSwitch!= null){
						ActivityManager.sliderSwitch.StaySliderPositionForMenu();
					}
					
				}

		       });
			
			if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader()== 1) {
				gridListView.setScrollbarFadingEnabled(false);
			}
			view = gridListView;
			
			LayoutAnimationController controllerm = new LayoutAnimationController(ae, 0.5f);
			gridListView.setLayoutAnimation(controllerm);
			gridListView.setSelector(R.drawable.emkit_selbgtr);
			
			// Divider colour comes from the widget as a hex string. Utility.convertToRgb stores
			// the components that getRcolor, getGcolor and getBcolor then return. Without a colour
			// the divider is white.
			String DividerColor=activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuDividerColor();
			if(DividerColor!=null){
				Utility.convertToRgb(DividerColor);
				gridListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), 0));
			}else{
			gridListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
			}
			// Divider height is taken from the carouselSpace property.
			gridListView.setDividerHeight(activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselSpace());
			
			break;
		}
			
		case 24:
		 menuk = j;
	    try {
			// Live list: stopAsyncTask true lets the reload loop started by liveMenuItemDisplay
			// keep running. Build errors are printed and leave view null.
			stopAsyncTask = true;
			view =liveMenuItemDisplay(j);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		break;

		// YouTube search result list
		case 21: {
			int id;
			try {
				
				thumbLayoutType=activityManager.getScreenHolder().widgetHolder[j].getLayout();
				// Error dialog id from erridref; 0 shows no dialog.
				id=Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[j].getErridref());
				
				// Without a network connection the error dialog is shown, the progress dialog
				// closed, and null returned.
				if(!Utility.isNetworkConnection(mainActivity)){
					ActivityManager.serverCallFlag=false;
					if(id!=0){
						activityManager.showErrorDialog(id, activityManager.ID_ERROR);
					}
					if(activityManager.getAppDetails().getProgressDialogType()==1 && activityManager.getProgressDialog()!=null){
						ProgressDialogWidget pdw = activityManager.getProgressDialog();
						pdw.dismissDialog();
						mainActivity.dismissDialog(1);
					}else if(activityManager.getDefaultProgressDialog()!=null){
						activityManager.getDefaultProgressDialog().hide();
					}
					return view;
				}
			} catch (Exception e) {
				// Any failure above returns null through the break.
				break;
			}

			try {
				try {
					String yUrl=activityManager.getAppDetails().getYoutube_url();
					String searchWord=activityManager.getYoutubeSearchLink();
					// "&" in the search word becomes " %26", then every space becomes "%20". "a&b
					// c" is therefore sent as "a%20%26b%20c" after the "&q=" parameter.
					if(searchWord!=null && searchWord.contains("&")){
						 searchWord = searchWord.replaceAll("&", " %26");
					}
					
					String urlString  =yUrl+"&q="+searchWord;
						if (urlString != null) {
							urlString = AsciiUtils.replaceSpecChar(urlString, " ", "%20");
						}
					URL url = new URL(urlString);
					URLConnection conn = url.openConnection();
					HttpURLConnection httpConn = (HttpURLConnection) conn;
					try {
					// Only HTTP 200 is parsed; other codes leave the arrays as they were.
					int response = httpConn.getResponseCode();

					if (response == HttpURLConnection.HTTP_OK) {
						InputStream in = httpConn.getInputStream();

						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// Entity references are not expanded while the feed is parsed.
						dbf.setExpandEntityReferences(false);
						DocumentBuilder db = dbf.newDocumentBuilder();
						Element docEle = db.parse(in).getDocumentElement();
						in.close();
						// One row per entry element.
						NodeList nl = docEle.getElementsByTagName("entry");
						if (nl != null && nl.getLength() > 0) {
							titleArr=new String[nl.getLength()];
							videoIdArr=new String[nl.getLength()];
							thumbArr=new String[nl.getLength()];
							ratingArr=new String[nl.getLength()];
							viewCountArr=new String[nl.getLength()];
							descArr=new String[nl.getLength()];
							dateArr=new String[nl.getLength()];
							durationArr=new String[nl.getLength()];
							nameArr=new String[nl.getLength()];
							
							for (int i = 0; i < nl.getLength(); i++) {
								Element entry = (Element) nl.item(i);
								Element title1 = (Element)entry.getElementsByTagName("title").item(0);
								Element id1 = (Element)entry.getElementsByTagName("id").item(0);
								Element author = (Element)entry.getElementsByTagName("name").item(0);

								// Each media group supplies the first thumbnail URL, the
								// description, the upload date and the duration. A missing piece
								// becomes an empty string.
								NodeList mediaList = entry.getElementsByTagName("media:group");
								for (int a = 0; a < mediaList.getLength(); a++) {
									Element mediaGroup = (Element)mediaList.item(a); 

									try{
										NodeList media_list = mediaGroup.getElementsByTagName("media:thumbnail");
										String[] thumb = new String[media_list.getLength()];
										for (int thumbIdx = 0; thumbIdx < media_list.getLength(); thumbIdx++) {
											Element mediaElement = (Element)media_list.item(thumbIdx);
											String thumbUrl = mediaElement.getAttribute("url");
											thumb[thumbIdx] = thumbUrl;
										}
										thumbArr[i] = thumb[0];
									}catch (Exception e) {
										thumbArr[i]="";
									}
									
									try{
										NodeList node = mediaGroup.getElementsByTagName("media:description");
										Element el = (Element)node.item(0);
										NodeList fstNm = el.getChildNodes();
										descArr[i] = fstNm.item(0).getNodeValue(); 
									}catch (Exception e) {
										descArr[i] = "";
									}
									
									try{
										NodeList node = mediaGroup.getElementsByTagName("yt:uploaded");
										Element el = (Element)node.item(0);
										NodeList fstNm = el.getChildNodes();

										dateArr[i] = fstNm.item(0).getNodeValue();
										// Only the date before "T" is kept, formatted by
										// Utility.convertDate and prefixed with "Posted ".
										dateArr[i]=dateArr[i].substring(0, dateArr[i].indexOf("T"));
										dateArr[i]="Posted "+Utility.convertDate(dateArr[i]);
									}catch (Exception e) {
										dateArr[i]="";
									}
									
									try{
										// The seconds attribute of yt:duration is formatted by
										// Utility.convertTime.
										Element eles=(Element)entry.getElementsByTagName("yt:duration").item(0);
										durationArr[i]=Utility.convertTime(eles.getAttribute("seconds"));
									}catch (Exception e) {
										durationArr[i]="";
									}
								}
								title1.getFirstChild().getNodeValue();
								titleArr[i]=title1.getFirstChild().getNodeValue();
								// The video id is the text after the last ":" of the entry id, so
								// "x:video:abc" gives "abc".
								videoIdArr[i]=id1.getFirstChild().getNodeValue();
								videoIdArr[i]=videoIdArr[i].substring(videoIdArr[i].lastIndexOf(":")+1);
								// The view count comes from yt:statistics with " views" appended,
								// or is empty when statistics are absent.
								Element bestContent = (Element)entry.getElementsByTagName("yt:statistics").item(0);
								if(bestContent==null){
									viewCountArr[i]="";
								}else {
									viewCountArr[i]=bestContent.getAttribute("viewCount")+" views";
								}
								nameArr[i]=author.getFirstChild().getNodeValue();
								
								// The progress dialog is closed while the entries are being
								// filled.
								if(activityManager.getAppDetails().getProgressDialogType()==1 && activityManager.getProgressDialog()!=null){
									ProgressDialogWidget pdw = activityManager.getProgressDialog();
									pdw.dismissDialog();
									mainActivity.dismissDialog(1);
								}else if(activityManager.getDefaultProgressDialog()!=null){
									activityManager.getDefaultProgressDialog().dismiss();
								}
							}
						}else{
							// no result for the search word
							ActivityManager.serverCallFlag=false;
							if(id!=0){
								// No entries: when an error id exists, the back stack entry is
								// popped and the error dialog shown.
								activityManager.getBackNavHolder().pop(false);
								activityManager.showErrorDialog(id, 1);
							}
							if(activityManager.getAppDetails().getProgressDialogType()==1 && activityManager.getProgressDialog()!=null){
								ProgressDialogWidget pdw = activityManager.getProgressDialog();
								pdw.dismissDialog();
								mainActivity.dismissDialog(1);
							}else if(activityManager.getDefaultProgressDialog()!=null){
								activityManager.getDefaultProgressDialog().hide();
							}
						}
					}
					} finally {
						// The connection is always disconnected, including after a parse error.
						httpConn.disconnect();
					}
				} catch (Exception e) {
					// Any network or parse error shows the error dialog, closes the progress
					// dialog and returns null.
					ActivityManager.serverCallFlag=false;
					if(id!=0){
						activityManager.showErrorDialog(id, activityManager.ID_ERROR);
					}
					if(activityManager.getAppDetails().getProgressDialogType()==1 && activityManager.getProgressDialog()!=null){
						ProgressDialogWidget pdw = activityManager.getProgressDialog();
						pdw.dismissDialog();
						mainActivity.dismissDialog(1);
					}else if(activityManager.getDefaultProgressDialog()!=null){
						activityManager.getDefaultProgressDialog().hide();
					}
					return view;
				}
				
				// A result of exactly 20 titles gets "Not Available" in place of any missing
				// title.
				if(titleArr!=null && titleArr.length==20){
					for(int  i=0;i<titleArr.length;i++){
						if(titleArr[i]==null){
							titleArr[i]="Not Available";
						}
					}
				}
				AnimationSet ef = new AnimationSet(true);

				Animation ee = new AlphaAnimation(0.0f, 1.0f);
				ee.setDuration(50);
				ef.addAnimation(ee);
				
				gridListView = new ListView(activityinstance);
				
				gridListView.setScrollbarFadingEnabled(false);
				gridViewFlg = false;
				setWidgetProperties(j);
				
				int youTubeTitleLength = 0;
				// Without parsed titles no list is built.
				if(titleArr==null){
					return null;
				}else{
					youTubeTitleLength = titleArr.length;
				}
				
				toDisplay = new String[youTubeTitleLength];
				secondlineDisplay = new String[youTubeTitleLength];
				thirdlineDisplay = new String[youTubeTitleLength];
				fourthlineDisplay = new String[youTubeTitleLength];
				fifthlineDisplay = new String[youTubeTitleLength];
				moneyIcon = new String[youTubeTitleLength];
				starIcon = new String[youTubeTitleLength];
				diningIcon = new String[youTubeTitleLength];
				mainIcon = new String[youTubeTitleLength];
				mStrings = new String[youTubeTitleLength];

				menuView = new View[youTubeTitleLength];
				fontArray = new String[5];
				
				int k2YouTube = j, iYouTube = 0, eYouTube= 0;
				boolean iconFlag2 = false;
				// Copies the parsed arrays into the shared line arrays. Walking the following
				// holders only reads their fonts into fontArray, which has five slots.
				do {
					 
					fontArray[eYouTube] =activityManager.getScreenHolder().widgetHolder[k2YouTube].getWp().getFontType();
					for (int k3 = 0; k3 < youTubeTitleLength; k3++) {
						toDisplay[k3]=titleArr[k3];
						mStrings[k3]=thumbArr[k3];
						secondlineDisplay[k3]=nameArr[k3];
						thirdlineDisplay[k3]=dateArr[k3];
						fourthlineDisplay[k3]=viewCountArr[k3];
						fifthlineDisplay[k3]=durationArr[k3];
						
						iconFlag2 = true;
					}
					
					k2YouTube++;
					
					if (iconFlag2) {
						iconFlag2 = false;
						eYouTube++;
					} else {
						iYouTube++;
					}
					
				} while (k2YouTube < activityManager.getScreenHolder().getNoofitems() - 1 && activityManager.getScreenHolder().widgetHolder[k2YouTube].getWp().getMenuType() !=0 && activityManager.getScreenHolder().widgetHolder[k2YouTube].getType().equals("MENU"));
				layoutIdx = j;
				// CustomYoutubeAdapter receives the filled arrays and the font specs directly.
				customYoutubeAdapter =new CustomYoutubeAdapter(mainActivity,activityManager,mStrings,layoutIdx,
						thumbLayoutType,  fontArray, ratingArr, 
						toDisplay, secondlineDisplay, thirdlineDisplay, fourthlineDisplay, fifthlineDisplay);
				
				// Base URL saved for LazyListClickListener.
				youtubeTempUrl = activityManager.getUrlStr();
				
				gridListView.setBackgroundColor(bgClr);
				gridListView.setCacheColorHint(0);
				activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
				
				gridListView.setAdapter(customYoutubeAdapter);
				// Taps open the video through LazyListClickListener; touches clear the highlight.
				gridListView.setOnItemClickListener(LazyListClickListener);
				gridListView.setOnTouchListener(ListTouchListener);
				
				if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader() == 1) {
					gridListView.setScrollbarFadingEnabled(false);
				}
				
				view =gridListView;
				
				LayoutAnimationController controllery = new LayoutAnimationController(ef, 0.5f);
				gridListView.setLayoutAnimation(controllery);
				gridListView.setSelector(R.drawable.emkit_selbgtr);
				
				String DividerColor=activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuDividerColor();
				if(DividerColor!=null){
					Utility.convertToRgb(DividerColor);
					gridListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), 0));
				}else{
				gridListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
				}
				gridListView.setDividerHeight(activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselSpace());
			} catch (Exception e) {
			}
			break;
		}
			
		case 22: {
			// Rows come from the data cursor getDataVector1, one list row per cursor row.
			Cursor yr=activityManager.getDataVector1();
			
			thumbLayoutType=activityManager.getScreenHolder().widgetHolder[j].getLayout();
			 
			AnimationSet ef = new AnimationSet(true);

			Animation ee = new AlphaAnimation(0.0f, 1.0f);
			ee.setDuration(50);
			ef.addAnimation(ee);

			gridListView = new ListView(activityinstance);
			
			gridViewFlg = false;
			setWidgetProperties(j);

			int imageTitleLength = yr.getCount();
			
			toDisplay = new String[imageTitleLength];
			fourthlineDisplay = new String[imageTitleLength];
			moneyIcon = new String[imageTitleLength];
			starIcon = new String[imageTitleLength];
			favIcon = new int[imageTitleLength];
			diningIcon = new String[imageTitleLength];
			mStrings = new String[imageTitleLength];

			menuView=null;
			
			menuView = new View[imageTitleLength];
			// Font, text colour, shadow colour and maximum length of each following holder, with
			// room for 20 holders.
			fontArray = new String[20];
			colorArray = new String[20];
			colorShaderArray = new String[20];
			maxText = new int[20];
			
			int k2img = j, eimg= 0;
			Vector<SqliteDataHolder> imgTags = null;
			
			// favourites stored for this list
			String refString = activityManager.getScreenHolder().widgetHolder[j].getRefParams();
			// refParams "table|column" name the favourites query; the rows it returns mark
			// favourite rows.
			if (refString != null && refString.length() > 0 && refString
					.indexOf("|") != -1) {
				refParams = Utility.tokenize(activityManager
					.getScreenHolder().widgetHolder[j].getRefParams(), "|");

				imgTags = DataSQLHelper.getQueryData(mainActivity.getApplicationContext(), refParams[0], 
						new String[] { refParams[1] }, "");
			}
			
			// Walks holders from j until the screen's item count, a type 0 holder or a non-"MENU"
			// holder.
			do {
				 
				fontArray[eimg] =activityManager.getScreenHolder().widgetHolder[k2img].getWp().getFontType();
				colorArray[eimg] = activityManager.getScreenHolder().widgetHolder[k2img].getWp().getStrseltextclr();
				colorShaderArray[eimg] = activityManager.getScreenHolder().widgetHolder[k2img].getWp().getStrshadtextclr();
				maxText[eimg] = activityManager.getScreenHolder().widgetHolder[k2img].getWp().getInputMaxSize();
				k2img++;
				eimg++;
				
			} while (k2img < activityManager.getScreenHolder().getNoofitems() && activityManager.getScreenHolder().widgetHolder[k2img].getWp().getMenuType() !=0 && activityManager.getScreenHolder().widgetHolder[k2img].getType().equals("MENU"));
				// Cursor column 1 is the label; column 0 is matched against the favourite ids.
				yr.moveToFirst();
				for (int k3 = 0; k3 < imageTitleLength; k3++) {
					toDisplay[k3]=yr.getString(1);
					
					if(imgTags !=null && imgTags.size() > 0) {
						for(int k=0;k<imgTags.size();k++) {
						
							// The first favourite matching the row's id gives fav_on and stops the
							// search; when none matches, fav_off remains.
							if(imgTags.get(k).getFirst().equals(yr.getString(0))){
								favIcon[k3] = Utility.getresourceId("fav_on", mainActivity); 
								break;
							}else{
								favIcon[k3] = Utility.getresourceId("fav_off", mainActivity); 
							}
						}
						
					}else{
						favIcon[k3] = Utility.getresourceId("fav_off", mainActivity); 
					}
					yr.moveToNext();
					
				}
				layoutIdx = j;
				drinkAdapter =new CustomDrinkAdapter(activityinstance,mainIcon);
		
				gridListView.setBackgroundColor(bgClr);
				gridListView.setCacheColorHint(0);
				
				activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
				
				gridListView.setAdapter(drinkAdapter);

			// Taps go to RatingViewClickListener, which also records the alpha index.
			gridListView.setOnItemClickListener(RatingViewClickListener);
			
			view =gridListView;
			
			LayoutAnimationController controllery = new LayoutAnimationController(ef, 0.5f);
			gridListView.setLayoutAnimation(controllery);
			gridListView.setSelector(R.drawable.emkit_selbg);
			
			// Restores the last recorded list position.
			gridListView.setSelection(activityManager.getAlphaSelIdx());
			String DividerColor1=activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuDividerColor();
			if(DividerColor1!=null){
				Utility.convertToRgb(DividerColor1);
				gridListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), 0));
			}else{
			gridListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
			}
			gridListView.setDividerHeight(activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselSpace());
			gridListView.setFastScrollEnabled(true);
		
			break;
		}
			
		case 23: {
			// Resets the alpha index for this list.
			activityManager.setAlphaSelIdx(0);
			thumbLayoutType=activityManager.getScreenHolder().widgetHolder[j].getLayout();
			
			AnimationSet set23 = new AnimationSet(true);

			Animation animation23 = new AlphaAnimation(0.0f, 1.0f);
			animation23.setDuration(50);
			set23.addAnimation(animation23);
			
			gridListView = new ListView(activityinstance);
			gridViewFlg = false;
			setWidgetProperties(j);
		
			// The row count comes from noofitems and must not exceed the number of menu holders.
			int toSize1 = activityManager.getScreenHolder().widgetHolder[j].getNoofitems();
			toDisplay = new String[toSize1];
			secondlineDisplay = new String[toSize1];
			thirdlineDisplay = new String[toSize1];
			fourthlineDisplay = new String[toSize1];
			fifthlineDisplay = new String[toSize1];
			dateDisplay = new String[toSize1];
			moneyIcon = new String[toSize1];
			starIcon = new String[toSize1];
			diningIcon = new String[toSize1];
			mainIcon = new String[toSize1];
			mStrings = new String[toSize1];

			menuView = new View[toSize1];
			fontArray = new String[1];
			fontArray[0] =activityManager.getScreenHolder().widgetHolder[j].getWp().getFontType();
			
				for (int k2 = 0; k2 < toSize1; k2++) {
						toDisplay[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getName();
						// A "@@name@@" in a label is replaced by its data dictionary value.
						if(toDisplay[k2].contains("@@")){
							toDisplay[k2] = getColValue(toDisplay[k2]);
						}
				}
				
				layoutIdx = j;
				// SingleTextImageAdapter is built after layoutIdx and fontArray have been set.
				SingleTextImageAdapter singleTextImageAdapter =new SingleTextImageAdapter(activityinstance.getApplicationContext());
		
				gridListView.setBackgroundColor(bgClr);
				gridListView.setCacheColorHint(0);
				
				activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
				
				gridListView.setAdapter(singleTextImageAdapter);
				
			gridListView.setOnItemClickListener(ListViewClickListener);
			view = gridListView;
			
			LayoutAnimationController controllerAdmob = new LayoutAnimationController(set23, 0.5f);
			gridListView.setLayoutAnimation(controllerAdmob);
			gridListView.setSelector(R.drawable.emkit_selbg);
			String dividerColor=activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuDividerColor();
			if(dividerColor!=null){
				Utility.convertToRgb(dividerColor);
				gridListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), 0));
			}else{
			gridListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
			}
			gridListView.setDividerHeight(activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselSpace());
			gridListView.setFastScrollEnabled(true);
			
			break;
		}
		
		case 14:
			// Float menu: only the labels and icon names go to ActivityManager, together with the
			// widget index; no view is returned.
			floatMenuToDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			floatMenuIconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			for(int count = 0; count < floatMenuToDisplay.length; count++) {
				floatMenuToDisplay[count] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[count].getName();
				floatMenuIconArr[count] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[j].menuHolder[count].getIcon());
			}
			
			activityManager.setFloatItem(j);
			
			activityManager.setFloatMenuToDisplay(floatMenuToDisplay);
			activityManager.setFloatMenuIconArr(floatMenuIconArr);
			activityManager.setFlotMenuAvail(true);
			break;

		// Carousel
		case 15: {

			menuk = j;

			// CoverFlow keeps its own copies of the display arrays, filled in step with the static
			// ones.
			coverFlow = new CoverFlow(mainActivity, activityManager);
			activityManager.coverFlowFlg = true;
			
			int coverLength = activityManager.getScreenHolder().widgetHolder[j].menuHolder.length;
			toDisplay = new String[coverLength];
			coverFlow.toDisplay = new String[coverLength];

			toDisplayPos = new String[coverLength];
			coverFlow.toDisplayPos = new String[coverLength];

			toTextDisplay = new String[coverLength];
			coverFlow.toTextDisplay = new String[coverLength];

			toTextDisplayPos = new String[coverLength];
			coverFlow.toTextDisplayPos = new String[coverLength];

			toSliceImageDisplay = new String[coverLength];
			coverFlow.toSliceImageDisplay = new String[coverLength];

			toSliceImageDisplay1 = new String[coverLength];
			coverFlow.toSliceImageDisplay1 = new String[coverLength];

			selIconArr = new String[coverLength];
			iconArr = new String[coverLength];
			iconWidth = new int[coverLength];
			iconHeight = new int[coverLength];
			isMenuEnable = new String[coverLength];
			
			// Each item's name packs image and text data. getAdvText splits it at "|" (part 0 for
			// the image, part 1 for the text), and getAdvImage splits that part at "~" into slice,
			// display and position, with "7" as the default position. After replaceIconName,
			// "s~d~p|t~u" gives image parts s, d, p and text parts t, u, "7".
			for (int k2img = 0; k2img < toDisplay.length; k2img++) {
			
				// Orientations other than portrait and square use the landscape properties.
				if (this.activityManager.getOrientation() != Configuration.ORIENTATION_PORTRAIT
						&& this.activityManager.getOrientation() != Configuration.ORIENTATION_SQUARE) {
					// advTextImageVerify 2 fills text position, text and slice; 1 fills only
					// position and text.
					if (activityManager.getScreenHolder().
						widgetHolder[j].getLwp().getAdvTextImageVerify() == 2) {
						toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
						toSliceImageDisplay1[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(0);
						
						// Advance Carousel
						coverFlow.toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						coverFlow.toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
						coverFlow.toSliceImageDisplay1[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(0);
						
					} else if (activityManager.getScreenHolder().
							widgetHolder[j].getLwp().getAdvTextImageVerify() == 1) {
						toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
						// Advance Carousel
						coverFlow.toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						coverFlow.toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
					} 
					
					// advImageVerify 2 fills position, display and slice; 1 fills position and
					// display; 0 fills only the slice.
					if (activityManager.getScreenHolder().
						widgetHolder[j].getLwp().getAdvImageVerify() == 2) {
						toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);

						// Advance Carousel
						coverFlow.toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						coverFlow.toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						coverFlow.toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
						
					} else if (activityManager.getScreenHolder().
						widgetHolder[j].getLwp().getAdvImageVerify() == 1) {
						toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						
						// Advance Carousel
						coverFlow.toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						coverFlow.toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						
					} else if (activityManager.getScreenHolder().
						widgetHolder[j].getLwp().getAdvImageVerify() == 0) {
						toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
						
						// Advance Carousel
						coverFlow.toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
					}
				} else {
					
					// Portrait and square: the same rules, read from the portrait properties.
					if (activityManager.getScreenHolder().
						widgetHolder[j].getWp().getAdvTextImageVerify() == 2) {
						toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						
						// Advance Carousel
						coverFlow.toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						
						toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
						// Advance Carousel
						coverFlow.toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
						toSliceImageDisplay1[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(0);
						
						// Advance Carousel
						coverFlow.toSliceImageDisplay1[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(0);
						
					} else if (activityManager.getScreenHolder().
						widgetHolder[j].getWp().getAdvTextImageVerify() == 1) {
						toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
						// Advance Carousel
						coverFlow.toTextDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(2);
						coverFlow.toTextDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 1)).get(1);
						
					} 
					
					if (activityManager.getScreenHolder().
						widgetHolder[j].getWp().getAdvImageVerify() == 2) {
						toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
						
						// Advance Carousel
						coverFlow.toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						coverFlow.toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						coverFlow.toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
						
					} else if (activityManager.getScreenHolder().
						widgetHolder[j].getWp().getAdvImageVerify() == 1) {
						toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						
						// Advance Carousel
						coverFlow.toDisplayPos[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(2);
						coverFlow.toDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(1);
						
					} else if (activityManager.getScreenHolder().
						widgetHolder[j].getWp().getAdvImageVerify() == 0) {
						toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
					
						// Advance Carousel
						coverFlow.toSliceImageDisplay[k2img] = (String) getAdvImage(getAdvText(ActivityManager.replaceIconName(activityManager.getScreenHolder()
								.widgetHolder[j].menuHolder[k2img].getName()), 0)).get(0);
					}
				}
				// Carousel icon names are kept as stored, without replaceIconName.
				iconArr[k2img] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getIcon();
				ActivityManager.print("cover flow array====="+iconArr[k2img]);
				if (activityManager.getOrientation() != Configuration.ORIENTATION_LANDSCAPE 
						&& activityManager.getOrientation() != 4) {
					iconWidth[k2img] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getWp().getWidth();
					iconHeight[k2img] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getWp().getHeight();
				} else {
					iconWidth[k2img] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getLwp().getWidth();
					iconHeight[k2img] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getLwp().getHeight();
				}
				
				// Enable "0" uses the tri-state icon; other values set the selected icon.
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getEnable()!= null) {
					isMenuEnable[k2img]= activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getEnable();
					if (Integer.parseInt(isMenuEnable[k2img])== 0) {
						iconArr[k2img] = Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getIcon(), 0);
					} else {
						selIconArr[k2img] = Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getIcon());
					}
				}
			}
			
			// Set for carousels.
			scrollPress = true;
			ImageAdapter coverImageAdapter = new ImageAdapter(mainActivity);
			
			// Builds every reflected bitmap up front; ImageAdapter's getView only returns them.
			coverImageAdapter.createReflectedImages();			
			
			coverFlow.setAdapter(coverImageAdapter);
			
			// Gap between carousel items, from carouselSpace.
			coverFlow.setSpacing(activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselSpace());

			// start with a centred item
			if (iconArr.length <= 2) { 
				coverFlow.setSelection(0, true);
			} else if (iconArr.length == 3) {
				coverFlow.setSelection(1, true);
			} else {
				coverFlow.setSelection(2, true);
			}
			
			coverFlow.setOnItemClickListener(CoverFlowClickListener);
			
			// Nested layouts: the inner one is pulled up by negative top padding, and the outer
			// one is positioned by padding derived from the widget frame.
			RelativeLayout CoverFlowLayout = new RelativeLayout(mainActivity);
			RelativeLayout CoverFlowInsideLayout = new RelativeLayout(mainActivity);
			
			if (this.activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				CoverFlowInsideLayout.addView(coverFlow, activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth(),
						activityManager.getScreenHolder().widgetHolder[j].getWp().getHeight());
				
				if (activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselReflection() == 4) {
					// Reflection mode 4 pulls the carousel 230 px up, other modes 150 px.
					// Landscape uses 70 px and adds 100 px of height.
					CoverFlowInsideLayout.setPadding(0, -230, 0, 0);
				}
				else {
					CoverFlowInsideLayout.setPadding(0, -150, 0, 0);
				}
				
				CoverFlowLayout.addView(CoverFlowInsideLayout, activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth(),
						activityManager.getScreenHolder().widgetHolder[j].getWp().getHeight());
			} else {
				CoverFlowInsideLayout.addView(coverFlow, activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth(),
						activityManager.getScreenHolder().widgetHolder[j].getLwp().getHeight() + 100);
				CoverFlowInsideLayout.setPadding(0, -70, 0, 0);
				
				CoverFlowLayout.addView(CoverFlowInsideLayout, activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth(),
						activityManager.getScreenHolder().widgetHolder[j].getLwp().getHeight());
			}

			if(this.activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if (activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselReflection() == 4) {
					// Right and bottom padding are the widget size minus the device size, so a 480
					// px wide widget on a 480 px screen gets 0.
					CoverFlowLayout.setPadding(activityManager.getScreenHolder().widgetHolder[j].getWp().getX(),
							0,
							(activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth()- Utility.getDEVICE_WIDTH()), (activityManager.getScreenHolder().widgetHolder[j].getWp().getHeight() - Utility.getDEVICE_HEIGHT()));
				} else {
					CoverFlowLayout.setPadding(activityManager.getScreenHolder().widgetHolder[j].getWp().getX(),
						activityManager.getScreenHolder().widgetHolder[j].getWp().getY(),
						(activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth()- Utility.getDEVICE_WIDTH()), (activityManager.getScreenHolder().widgetHolder[j].getWp().getHeight() - Utility.getDEVICE_HEIGHT()));
				}
			} else {
				CoverFlowLayout.setPadding(activityManager.getScreenHolder().widgetHolder[j].getLwp().getX(),
						activityManager.getScreenHolder().widgetHolder[j].getLwp().getY(),
						(activityManager.getScreenHolder().widgetHolder[j].getLwp().getWidth()- Utility.getDEVICE_WIDTH()), (activityManager.getScreenHolder().widgetHolder[j].getLwp().getHeight() - Utility.getDEVICE_HEIGHT()));
			}
		
			// Each carousel scroll animation lasts one second.
			coverFlow.setAnimationDuration(1000);
			
			BorderCoverFlowImage = new ImageView(mainActivity);
			
			// Border image resource. Its bitmap, decoded as purgeable, is also kept on
			// ActivityManager as the rectangle image.
			int ImageBorderId=Utility.getresourceId("a7103",mainActivity);
			
			InputStream is = null;
			try {
				is = mainActivity.getResources().openRawResource(ImageBorderId);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPurgeable = true;
				activityManager.setRectImage(BitmapFactory.decodeStream(is, null, opts));

			} catch (Resources.NotFoundException e) {

			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// The video area is the border bitmap minus 16 px each way, so 200 x 150 gives 184 x
			// 134.
			int rectWidth = activityManager.getRectImage().getWidth() - 16;
			int rectHeight = activityManager.getRectImage().getHeight() - 16;
			
			Bitmap bMap = BitmapFactory.decodeResource(mainActivity.getResources(), ImageBorderId);
			int borderWidth=0,borderHeight=0;
			if (this.activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				borderWidth = activityManager.getScreenHolder().widgetHolder[j].getWp().getcarouselBorderWidth();
				borderHeight = activityManager.getScreenHolder().widgetHolder[j].getWp().getcarouselBorderHeight();
			} else {
				borderWidth = activityManager.getScreenHolder().widgetHolder[j].getLwp().getcarouselBorderWidth();
				borderHeight = activityManager.getScreenHolder().widgetHolder[j].getLwp().getcarouselBorderHeight();
			}
					
			// A configured border size scales the border bitmap; without one the resource is shown
			// as it is.
			if(borderWidth!=0 && borderHeight!=0 && bMap!=null){
				Bitmap bmp = Bitmap.createScaledBitmap(bMap, borderWidth, borderHeight, true);
				BitmapDrawable bd = new BitmapDrawable(bmp);
				BorderCoverFlowImage.setImageDrawable(bd);
			}else{
				BorderCoverFlowImage.setImageResource(ImageBorderId);
			}
			
			if (this.activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				BorderCoverFlowImage.setPadding(activityManager.getScreenHolder().widgetHolder[j].
						getWp().getCarouselBorderX(), activityManager.getScreenHolder().widgetHolder[j].getWp()
						.getCarouselBorderY(), 0, 0);
			} else {
				BorderCoverFlowImage.setPadding(activityManager.getScreenHolder().widgetHolder[j].getLwp().getCarouselBorderX(), activityManager.getScreenHolder().widgetHolder[j].getLwp().getCarouselBorderY(), 0, 0);
			}
			
			// Media type 7: video inside the carousel border
			if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[0].getWp().getMediaType() == 7) {
				// Media type 7 on the first item: a video view and a GIF overlay of the inner size
				// sit inside the border and start invisible. Portrait shifts them 9 px right and 8
				// px down from the border offsets.
				carouselVideoLayout = new RelativeLayout(mainActivity);
				carouselVideoView = new VideoView(mainActivity);
				
				carouselVideoLayout.setPadding(activityManager.getScreenHolder().widgetHolder[j].getWp()
						.getCarouselBorderX(), activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselBorderY(), 0, 0);
				
				carouselVideoLayout.addView(carouselVideoView,rectWidth, rectHeight);
				CoverFlowLayout.addView(carouselVideoLayout);
				
				GIFView.CallOK callOK = null;
				int GifImage = Utility.getresourceId("a1234",mainActivity);

				gif = new GIFView(mainActivity, activityManager, callOK, activityManager);
				gif.setBackgroundResource(GifImage);
				carouselVideoLayout.addView(gif, rectWidth, rectHeight);
				
				if (this.activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					carouselVideoLayout.setPadding(this.activityManager.getScreenHolder().widgetHolder[j].getWp()
							.getCarouselBorderX() + 9, this.activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselBorderY() 
							+ 8,  this.activityManager.getScreenHolder().widgetHolder[j].getWp().getcarouselBorderWidth(), 
							this.activityManager.getScreenHolder().widgetHolder[j].getWp().getcarouselBorderHeight());
				} else {
					carouselVideoLayout.setPadding(this.activityManager.getScreenHolder().widgetHolder[j].getLwp().getCarouselBorderX(), 
							this.activityManager.getScreenHolder().widgetHolder[j].getLwp().getCarouselBorderY(), 
							(this.activityManager.getScreenHolder().widgetHolder[j].getLwp().getcarouselBorderWidth() - Utility.getDEVICE_WIDTH()), 	
							(this.activityManager.getScreenHolder().widgetHolder[j].getLwp().getcarouselBorderHeight() - Utility.getDEVICE_HEIGHT()));
				}
				carouselVideoLayout.setVisibility(View.INVISIBLE);
			}
			
			// The border is added last, so it draws over the carousel and the video area.
			CoverFlowLayout.addView(BorderCoverFlowImage);
			
			// Touch handling for the no-action band, the drawer and video hiding.
			coverFlow.setOnTouchListener(covetFlowTouch);
			
			layoutIdx = j;
			view = CoverFlowLayout;
		
			break;
		}

		default:
			break;

		}
		
		// null for type 14, for unknown types and for the early exits above.
		return view;
	}

    // *****************************
    //
    // Getters/Setters Properties
    //
    // *****************************
    public String[] getRefParams() {
        return refParams;
    }

    public void setRefParams(String[] refParams) {
        this.refParams = refParams;
    }

    public void setRefParamsNull() {
        this.refParams = null;
    }

    public String[] getDateDisplay() {
        return dateDisplay;
    }

    public void setDateDisplay(String[] dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

    public void setDateDisplayNull() {
        this.dateDisplay = null;
    }

    public String[] getMoneyIcon() {
        return moneyIcon;
    }

    public void setMoneyIcon(String[] moneyIcon) {
        // Writes the static field, so every instance sees the new icons.
        MenuWidget.moneyIcon = moneyIcon;
    }

    public void setMoneyIconNull() {
        MenuWidget.moneyIcon = null;
    }

    public String[] getDiningIcon() {
        return diningIcon;
    }

    public void setDiningIcon(String[] diningIcon) {
        MenuWidget.diningIcon = diningIcon;
    }

    public void setDiningIconNull() {
        MenuWidget.diningIcon = null;
    }

    public String[] getMainIcon() {
        return mainIcon;
    }

    public void setMainIcon(String[] mainIcon) {
        MenuWidget.mainIcon = mainIcon;
    }

    public void setMainIconNull() {
        MenuWidget.mainIcon = null;
    }

    public String[] getFontArray() {
        return fontArray;
    }

    public void setFontArray(String[] fontArray) {
        MenuWidget.fontArray = fontArray;
    }

    public void setFontArrayNull() {
        MenuWidget.fontArray = null;
    }

    public String[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(String[] colorArray) {
        this.colorArray = colorArray;
    }

    public void setColorArrayNull() {
        this.colorArray = null;
    }

    public String[] getColorShaderArray() {
        return colorShaderArray;
    }

    public void setColorShaderArray(String[] colorShaderArray) {
        this.colorShaderArray = colorShaderArray;
    }

    public void setColorShaderArrayNull() {
        this.colorShaderArray = null;
    }

    public int[] getMaxText() {
        return maxText;
    }

    public void setMaxText(int[] maxText) {
        this.maxText = maxText;
    }

    public int[] getFavIcon() {
        return favIcon;
    }

    public void setFavIcon(int[] favIcon) {
        this.favIcon = favIcon;
    }

    public View[] getMenuView() {
        return menuView;
    }

    public void setMenuView(View[] menuView) {
        MenuWidget.menuView = menuView;
    }

    public void setMenuViewNull() {
        MenuWidget.menuView = null;
    }

    public String[] getmStrings() {
        return mStrings;
    }

    public void setmStrings(String[] mStrings) {
        this.mStrings = mStrings;
    }

    public void setmStringsNull() {
        this.mStrings = null;
    }
    // *****************************
    //
    // End
    //
    // *****************************

    /**
     * Splits the slice image data ("a|b~c") into its three parts, or returns null when there is no "|".
     */
    public Vector getSliceImage(String data) {
        Vector imageVector = new Vector();
        if (data.indexOf("|") == -1) {
            imageVector = null;
        } else {
            // "a|b~c" gives [a, b, c]; the part after "|" must contain "~".
            String[] newData = Utility.tokenize(data, "|");
            imageVector.add(newData[0]);
            newData = Utility.tokenize(newData[1], "~");
            imageVector.add(newData[0]);
            imageVector.add(newData[1]);
        }
        return imageVector;
    }

    /**
     * Returns the advertising text at the given position of the "|" separated data, or null.
     */
    public String getAdvText(String data, int pos) {
        String newData = null;
        if (data.indexOf("|") == -1) {
            newData = null;
        } else {
            // Only positions 0 and 1 are read. "x|y" gives "x" for 0 and "y" for 1; larger
            // positions give null.
            if (pos <= 1) {
                newData = Utility.tokenize(data, "|")[pos];
            }
        }
        return newData;
    }

    /**
     * Splits the "~" separated advertising image data; a missing third part defaults to "7".
     */
    public Vector getAdvImage(String data) {
        Vector imageVector = new Vector();
        // Null data, or data without "~", gives null. "x~y" gives [x, y, "7"], and "x~y~z" gives
        // [x, y, z].
        if (data != null && (data.indexOf("~") != -1)) {
            String[] newData = Utility.tokenize(data, "~");
            imageVector.add(newData[0]);
            imageVector.add(newData[1]);
            if (newData.length > 2) {
                imageVector.add(newData[2]);
            } else {
                imageVector.add("7");
            }
        } else {
            imageVector = null;
        }
        return imageVector;
    }

    /**
     * Builds the plain list for menu types 0 and 1 from the visible menu holders, driven by
     * CustomListAdapter and the shared listeners.
     */
    private View menuItemDisplay(int widgetIndex) {
        ListView listView = new ListView(activityinstance);
        gridViewFlg = false;
        setWidgetProperties(widgetIndex);
        int menuCount = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder.length;
        // Hidden items are removed from the holder first, so row positions and menuHolder indexes
        // line up.
        int newCount = identifyProperItems(widgetIndex);
        if (newCount < menuCount) {
            restructureWidget(widgetIndex, menuCount, newCount);
        }
        // Set the properties
        toDisplay = new String[newCount];
        iconArr = new String[newCount];
        selIconArr = new String[newCount];
        isMenuEnable = new String[newCount];
        menuView = new View[newCount];
        // Fresh decoded-icon cache sized to the rows.
        this.activityManager.setBmImg(new Bitmap[newCount]);
        // Orientation 2 or 4 takes the landscape icon of each item.
        for (int i = 0; i < newCount; i++) {
            toDisplay[i] = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getName();
            // Orientations 2 and 4 use the landscape icons
            if (this.activityManager.getOrientation() == 2 || this.activityManager.getOrientation() == 4) {
                iconArr[i] = ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetIndex]
                        .menuHolder[i].getLIcon());
            } else {
                iconArr[i] = ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetIndex]
                        .menuHolder[i].getIcon());
            }
            // A "@@name@@" in a label is replaced from the data dictionary.
            if (toDisplay[i].contains("@@")) {
                toDisplay[i] = getColValue(toDisplay[i]);
            }
            // Enable flags switch icons only for items that have an icon; items without one keep
            // their name as label.
            if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getEnable() != null) {
                isMenuEnable[i] = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getEnable();
                if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getIcon() != null) {
                    if (Integer.parseInt(isMenuEnable[i]) == 0) {
                        // For items with inputMaxSize 1, a name "x~y" shows "y" when disabled and
                        // "x" when enabled, and the selected icon is set even when disabled.
                        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getWp().getInputMaxSize() == 1) {
                            String tempvalue = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getName();
                            if (tempvalue.contains("~")) {
                                String[] value = Utility.tokenize(tempvalue, "~");
                                if (value.length > 1) {
                                    toDisplay[i] = value[1];
                                }
                            }
                            if (this.activityManager.getOrientation() == 2
                                    || this.activityManager.getOrientation() == 4) {
                                selIconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getLIcon()));
                            } else {
                                selIconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getIcon()));
                            }
                        } else {
                            // Other disabled items get the tri-state icon instead of the normal
                            // one.
                            if (this.activityManager.getOrientation() == 2
                                    || this.activityManager.getOrientation() == 4) {
                                iconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getTriStateIcon(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getLIcon(), 0));
                            } else {
                                iconArr[i] = ActivityManager.replaceIconName(Utility
                                        .getTriStateIcon(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i]
                                                .getIcon(), 0));
                            }
                        }
                    } else {
                        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getWp().getInputMaxSize() == 1) {
                            String tempvalue = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getName();
                            if (tempvalue.contains("~")) {
                                String[] value = Utility.tokenize(tempvalue, "~");
                                if (value.length > 1) {
                                    toDisplay[i] = value[0];
                                }
                            }
                        }
                        if (this.activityManager.getOrientation() == 2
                                || this.activityManager.getOrientation() == 4) {
                            selIconArr[i] = ActivityManager.replaceIconName(Utility
                                    .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getLIcon()));
                        } else {
                            selIconArr[i] = ActivityManager.replaceIconName(Utility
                                    .getOnImageIcons(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getIcon()));
                        }
                    }
                }
            }
        }
        // Lets the first row of the new list take the default selection once.
        flg = 0;
        // Attach the adapter
        CustomListAdapter listAdapter = new CustomListAdapter(activityinstance.getApplicationContext());
        listView.setAdapter(listAdapter);
        listView.setBackgroundColor(bgClr);
        listView.setCacheColorHint(Color.TRANSPARENT);
        // Outside a popup the padding goes on the shared menu layout; inside a popup it goes on
        // the list itself.
        if (!this.activityManager.isShowPopUp()) {
            this.activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
        } else {
            listView.setPadding(x_pos, y_pos, width, height);
        }
        layoutIdx = widgetIndex;
        // D-pad handling, drawer touch blocking, taps and long presses.
        listView.setOnKeyListener(KeyListener);
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(OnItemClickListener);
        listView.setOnItemLongClickListener(longClickListener);
        if (iconArr[0] != null && iconArr[0].length() > 0) {
            if (this.activityManager.getScreenHolder().getProperty() != null) {
                if (this.activityManager.getAppDetails().getMenuselbg() != 0) {
                    listView.setSelector(getGradientColor(this.activityManager.getAppDetails().getMenuselbg(), this.activityManager
                            .getAppDetails().getMenuselbg()));
                } else {
                    listView.setSelector(getGradientColor(Color.BLACK, Color.BLACK));
                }
            } else {
                listView.setSelector(getGradientColor(Color.TRANSPARENT, Color.TRANSPARENT));
            }
        } else {
            if (this.activityManager.getAppDetails().getMenuselbg() != 0) {
                listView.setSelector(getGradientColor(this.activityManager.getAppDetails().getMenuselbg(), this.activityManager
                        .getAppDetails().getMenuselbg()));
            } else {
                listView.setSelector(getGradientColor(Color.BLACK, Color.BLACK));
            }
        }
        listView.setSelector(com.galdador.emkit.main.R.drawable.emkit_selbg);
        // scrollShader 1 keeps the scrollbar visible.
        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getScrollShader() == 1) {
            listView.setScrollbarFadingEnabled(false);
        }
        View view = listView;
        String DividerColor = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getMenuDividerColor();
        if (DividerColor != null) {
            Utility.convertToRgb(DividerColor);
            listView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), Color.rgb(
                    Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), 0));
        } else {
            listView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
        }
        listView.setDividerHeight(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getCarouselSpace());
        // animStyle 1 turns off footer dividers.
        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getAnimStyle() == 1) {
            listView.setFooterDividersEnabled(false);
        }
        // endLessScrolling 1 asks for more rows when the end of the list comes into view.
        if (this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getEndLessScrolling() == 1) {
            listView.setOnScrollListener(new EndlessScrollListener(widgetIndex));
        }
        return view;
    }

    /**
     * Asks for more rows when the last row becomes visible, by sending the widget's URL as HTTP
     * request 0 while dialog 1 shows. With 20 rows and rows 15 to 19 visible, 15 + 5 >= 20, so one
     * request is made, and none follows until the list holds more than 20 rows.
     */
    private class EndlessScrollListener implements AbsListView.OnScrollListener {
        private boolean isLoading = false;
        private int loadingTotal = 0;
        private int widgetIndex;

        public EndlessScrollListener(int widgetIndex) {
            this.widgetIndex = widgetIndex;
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last item comes into view. isLoading is set here and cleared once the
            // list has grown past the count it had when the request was made.
            if (isLoading && totalItemCount > loadingTotal) {
                isLoading = false;
            }
            if (!isLoading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                isLoading = true;
                loadingTotal = totalItemCount;
                String url = activityManager.getScreenHolder().widgetHolder[widgetIndex].getUrl();
                if (url != null && url.length() > 0) {
                    activityManager.setUrlStr(url);
                    activityManager.getActivity().showDialog(1);
                    activityManager.executeHTTPRequest(0);
                }
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }}

    /**
     * This method is used for getting live values from local database
     */
    public void liveUpdate() {
        // Reads all rows of tbl_live; column 1 is the label, column 4 the icon name and column 5
        // the link.
        Cursor liveCursor = DataSQLHelper.getQueryData1(mainActivity, "tbl_live", new String[] { "drink_id", "drink_name", "receipe",
                "rating", "type", "url" }, "");
        int newCount = liveCursor.getCount();
        toDisplay = new String[newCount];
        iconArr = new String[newCount];
        selIconArr = new String[newCount];
        isMenuEnable = new String[newCount];
        url = new String[newCount];
        menuView = new View[newCount];
        if (liveCursor != null) {
            liveCursor.moveToFirst();
        }
        // Rows are stored in reverse: with 3 rows, cursor row 0 lands at index 2 and row 2 at
        // index 0.
        for (int i = 0; i < newCount; i++) {
            if (i <= liveCursor.getCount()) {
                toDisplay[(newCount - 1) - i] = liveCursor.getString(1);
                isMenuEnable[(newCount - 1) - i] = "1";
                iconArr[(newCount - 1) - i] = liveCursor.getString(4);
                url[(newCount - 1) - i] = liveCursor.getString(5);
            }
            // Moves to the next cursor row, except after the last one.
            if (!(newCount == i + 1)) {
                liveCursor.moveToPosition(i + 1);
            }
        }
        if (liveCursor != null) {
            // The cursor is closed before the next round is scheduled.
            liveCursor.deactivate();
            liveCursor.close();
        }
        // Next round: cancels the current task and, while reloading is on, starts a new
        // AddStringTask.
        liveThread = new Thread() {
            @Override
            public void run() {
                liveTask.cancel(true);
                if (stopAsyncTask) {
                    liveTask = new AddStringTask();
                    liveTask.execute();
                }
            }
        };
        // With reloading on, the next round runs 5 s later and clearHandler's cycle starts.
        // Otherwise the task is cancelled and any pending round removed.
        if (stopAsyncTask) {
            clearHandler.postDelayed(liveThread, 5000);
            clearHandler.sendEmptyMessage(0);
        } else {
            liveTask.cancel(true);
            clearHandler.removeCallbacks(liveThread);
        }
    }

    /**
     * This method is used to build the list of live values from local database
     */
    private View liveMenuItemDisplay(int widgetIndex) {
        // Clears liveFlag, builds the live list from tbl_live the same way liveUpdate fills it,
        // and starts the first reload round.
        ActivityManager.liveFlag = false;
        Cursor liveCursor = DataSQLHelper.getQueryData1(mainActivity, "tbl_live", new String[] { "drink_id", "drink_name", "receipe",
                "rating", "type", "url" }, "");
        AnimationSet liveSet = new AnimationSet(true);
        Animation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(100);
        liveSet.addAnimation(fade);
        liveListView = new ListView(activityinstance);
        gridViewFlg = false;
        setWidgetProperties(widgetIndex);
        // URL of the live widget, requested later by liveHandler.
        liveStr = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getUrl();
        int menuCount = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder.length;
        int newCount = liveCursor.getCount();
        // When there are rows, but fewer than menu holders, the holders are cut to the row count
        // so taps index existing holders.
        if (!(newCount == 0)) {
            if (newCount < menuCount) {
                restructureWidget(widgetIndex, menuCount, newCount);
            }
        }
        // Set the properties
        toDisplay = new String[newCount];
        iconArr = new String[newCount];
        selIconArr = new String[newCount];
        isMenuEnable = new String[newCount];
        url = new String[newCount];
        menuView = new View[newCount];
        // Fresh decoded-icon cache sized to the live rows.
        this.activityManager.setBmImg(new Bitmap[newCount]);
        liveCursor.moveToFirst();
        // Rows go in reverse order, as in liveUpdate.
        for (int i = 0; i < newCount; i++) {
            if (i <= liveCursor.getCount()) {
                toDisplay[(newCount - 1) - i] = liveCursor.getString(1);
                isMenuEnable[(newCount - 1) - i] = "1";
                iconArr[(newCount - 1) - i] = liveCursor.getString(4);
                url[(newCount - 1) - i] = liveCursor.getString(5);
            }
            if (!(newCount == i + 1)) {
                liveCursor.moveToPosition(i + 1);
            }
        }
        // Lets the first live row take the default selection once.
        flg = 0;
        // Attach the adapter
        liveListAdapter = new CustomListAdapter(activityinstance.getApplicationContext());
        liveListView.setAdapter(liveListAdapter);
        liveListView.setBackgroundColor(bgClr);
        liveListView.setCacheColorHint(Color.TRANSPARENT);
        if (!this.activityManager.isShowPopUp()) {
            this.activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
        } else {
            liveListView.setPadding(x_pos, y_pos, width, height);
        }
        layoutIdx = widgetIndex;
        liveListView.setOnKeyListener(KeyListener);
        liveListView.setOnTouchListener(touchListener);
        liveListView.setOnItemClickListener(OnItemClickListener);
        liveListView.setOnItemLongClickListener(longClickListener);
        LayoutAnimationController controller = new LayoutAnimationController(liveSet, 0.5f);
        liveListView.setLayoutAnimation(controller);
        liveListView.setSelector(com.galdador.emkit.main.R.drawable.emkit_selbg);
        View view = liveListView;
        String DividerColor = this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getMenuDividerColor();
        if (DividerColor != null) {
            Utility.convertToRgb(DividerColor);
            liveListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), Color.rgb(
                    Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()), 0));
        } else {
            liveListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
        }
        liveListView.setDividerHeight(this.activityManager.getScreenHolder().widgetHolder[widgetIndex].getWp().getCarouselSpace());
        // First reload round; from here AddStringTask, liveHandler, liveUpdate and liveThread keep
        // the loop running.
        liveTask = new AddStringTask();
        liveTask.execute();
        // The cursor is released after the rows have been copied.
        liveCursor.deactivate();
        liveCursor.close();
        return view;
    }

    /**
     * Keeps only the menu items that are not hidden and sets the new item count.
     */
    private void restructureWidget(int widgetIndex, int menuCount, int newCount) {
        // temp has newCount slots, so only the first newCount items whose hide is "0" are kept.
        // The item count is updated before the holder array is swapped.
        activityManager.getScreenHolder().widgetHolder[widgetIndex].setNoofitems(newCount);
        WidgetHolder[] temp = new WidgetHolder[newCount];
        int j = 0;
        for (int i = 0; i < menuCount && j < newCount; i++) {
            // Items with hide "0", "1", "0" and newCount 2 keep items 0 and 2.
            if (activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getHide().equals("0")) {
                temp[j] = activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i];
                j++;
            }
        }
        activityManager.getScreenHolder().widgetHolder[widgetIndex].setMenuHolder(temp);
    }

    // *************************************************************
    //
    // This method used to identify the proper items in the menu
    //
    // *************************************************************
    private int identifyProperItems(int widgetIndex) {
        // Counts the items that are not hidden
        int count = activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder.length;
        int returnCount = count;
        for (int i = 0; i < count; i++) {
            // Five items with two marked hide "1" give 3; any value other than "1" counts as
            // visible.
            if (activityManager.getScreenHolder().widgetHolder[widgetIndex].menuHolder[i].getHide().equals("1")) {
                returnCount = returnCount - 1;
            }
        }
        return returnCount;
    }
	/**
	 * Top-to-bottom two-colour gradient with a fixed 100 x 200 size and bounds; passing the same
	 * colour twice gives a flat fill.
	 */
	private GradientDrawable getGradientColor(int clr1, int clr2) {
		 int[] colors = { clr1, clr2 };
	        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	        drawable.setSize(100, 200);
	        drawable.setBounds(0, 0, 100, 200);
	        return drawable;
	}
	/**
	 * Divider drawable. Callers here pass style 0, which gives the top-to-bottom gradient with a
	 * fixed 100 x 200 size and bounds.
	 */
	public static GradientDrawable getDividerGradientColor(int clr1, int clr2, int style) {
		 int[] colors = { clr1, clr2 };
		 GradientDrawable drawable = null;
		 switch(style){
		 	case 1: break;
		 	case 2: break;
		 	case 3: break;
		 	case 4: break;
		 	default: drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors); break;
		 }
	        
	        drawable.setSize(100, 200);
	        drawable.setBounds(0, 0, 100, 200);
	        return drawable;
	}
	
	/**
	 * Key-mode reset: stops the selected title's marquee, paints the held row black and records it
	 * as the selection. tv and menuView must already be set.
	 */
	public void resetOnImagesforOpticalMouse1(){

		tv.setSelected(false);
		tv.invalidate();
		menuView[positionHold].setBackgroundColor(Color.BLACK);
		activityManager.setMenuSelIdx(positionHold);
		
		try {
			activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
		} catch (Exception exc) {
		}
		resetSelectionBar();
	}
	
	
	/**
	 * Puts the normal icon back on statView. A preloaded bitmap from image data is used when one
	 * exists; otherwise setFocusImage with resetFlag true loads iconArr by name. Disabled rows and
	 * rows without an icon are left as they are.
	 */
	public void resetOnImagesforOpticalMouse(){
		
		if(prevselposition<0)
			prevselposition = 0;
		String iconsep = (iconArr[prevselposition]);
		activityManager.print("piconsep  "+iconsep);
		if(menuEnable(prevselposition) && iconsep != null){
			ImageHolder imgHlr = (ImageHolder) activityManager.getScreenHolder().getImageData().get((Object)iconsep);
			Bitmap ob = null;
			if(imgHlr!=null && imgHlr.imgArr!=null) ob = BitmapFactory.decodeByteArray(imgHlr.imgArr, 0, imgHlr.imgArr.length);
			if(statView != null){
				((CustomListView) statView).setFocusImage(ob, prevselposition,true);
				((CustomListView) statView).invalidate();
			}
		}
	}
	/**
	 * Sets every row background to transparent; exceptions, such as menuView still being null, are
	 * ignored.
	 */
	public void resetSelectionBar(){
		if(prevselposition<0)
			prevselposition = 0;
		try {
			for(int i=0;i<menuView.length;i++)	menuView[i].setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception exc) {
		}
	}
	/**
	 * Moves positionHold one row with wrap-around: with 4 rows, down from 3 gives 0 and up from 0
	 * gives 3. The old row's icon is reset first, and the new row becomes statView and
	 * prevselposition.
	 */
	public void changeIcons(){

		
		resetOnImagesforOpticalMouse();
		
		if(getDirection()==0){		
			positionHold+=1;
			if(positionHold>=toDisplay.length) positionHold = 0;
		}else if(getDirection()==1)
		{
			positionHold-=1;
			if(positionHold<0) positionHold = toDisplay.length- 1;
		}
		try {
			activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder().getInitialfocus()].menuHolder[positionHold].getOtherinfo());
		} catch (Exception exc) {
		}
		statView = menuView[positionHold];
		prevselposition = positionHold;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public int getPositionHold() {
		return positionHold;
	}
	public void setPositionHold(int positionHold) {
		this.positionHold = positionHold;
	}
	/**
	 * Returns the first enabled row, or 0 when none is enabled; 0 is therefore also the answer
	 * when row 0 itself is enabled.
	 */
	public int checkNextEnabled(){
		boolean flag = false;
		int ret = 0;
		for(int j=0; j<toDisplay.length; j++) {
			flag = menuEnable(j);
			if(flag){
				ret =j;
				break;
			}
		}
		return ret;
		
	}
	
	
	
	private String getColValue(String cols) {
		String cVal = null;
		int startIdx = -1, endIdx = -1;
		if (cols.contains("@@")) {
			startIdx = cols.indexOf("@@");
			endIdx = -1;
			if (startIdx != -1) {
				endIdx = cols.indexOf("@@",startIdx + 2);
			}
			
			if (startIdx != -1 && endIdx != -1) {
				cVal = cols.substring(startIdx + 2, endIdx);
				if (cVal != null) {
					cols = cols.substring(0, startIdx) + activityManager.getDataDicitionary().getVariable(cVal) + cols.substring(endIdx + 2);
				}
			}
		}
		return cols;		
	}
	
	/**
	 * Orientation 1 reads the portrait properties; any other value reads the landscape ones and
	 * adds 10 to verticalSpacing on every call. x_pos and y_pos become left and top padding, while
	 * width and height come from Utility.getOppValue.
	 */
	public void setWidgetProperties(int i){
		
		if (activityManager.getOrientation()==1) {
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getWp().getY();
			width = Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[i].getWp().getWidth(),Utility.getDEVICE_WIDTH()); 
			height = Utility.getOppValue(y_pos,activityManager.getScreenHolder().widgetHolder[i].getWp().getHeight(),Utility.getDEVICE_HEIGHT());
			fontHeight = activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
			getBgClr(i);
		} else {
			x_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getX();
			y_pos = activityManager.getScreenHolder().widgetHolder[i].getLwp().getY();
			width = Utility.getOppValue(x_pos,activityManager.getScreenHolder().widgetHolder[i].getLwp().getWidth(),Utility.getDEVICE_WIDTH()); 
			height = Utility.getOppValue(y_pos,activityManager.getScreenHolder().widgetHolder[i].getLwp().getHeight(),Utility.getDEVICE_HEIGHT());
			fontHeight = activityManager.getScreenHolder().widgetHolder[i].getWp().getInputMaxSize();
			verticalSpacing +=10;
			getBgClr(i);
		}
	}
	
	/**
	 * useBg 1 gives 0, and every other value gives Color.TRANSPARENT.
	 */
	public void getBgClr(int i){
		if(activityManager.getScreenHolder().widgetHolder[i].getWp().getUseBg()==1) bgClr = 0;
		else bgClr = Color.TRANSPARENT;
	}
	/*
	 * Calculating the no of cols for the grid view
	 */
	public int getGridColNo(){
		 // Columns = (device width - margin - horizontal spacing) / first icon width, with a
		 // margin of 30 in orientation 2 or 4 and 20 otherwise. A 480 px width, spacing 10 and 100
		 // px icons give 4. iconWidth[0] must be nonzero.
		 int no = 0; 
		if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4)
			no = (Utility.getDEVICE_WIDTH()-30-horzontalSpacing)/(iconWidth[0]);
		else
			no = (Utility.getDEVICE_WIDTH()-20-horzontalSpacing)/(iconWidth[0]);
		
		return no;
	}
	
	/**
	 * Row count of the current menu; toDisplay must be set.
	 */
	public int getCount() {
		return toDisplay.length; //** Here the actual menu length is returned.
	}
	/**
	 * A null entry counts as enabled. Values starting with "@@" are first resolved through the
	 * data dictionary, and only a value parsing to 1 is enabled, so "0", "2" or text are disabled.
	 */
	private boolean menuEnable(int position) {
		boolean enable = true;
		if(isMenuEnable[position]!=null) {
			String enableVal = isMenuEnable[position];
			
			if (enableVal.startsWith("@@")) {
				enableVal = getColValue(enableVal);
			}
			
			if (Utility.getIntVal(enableVal)==1) enable = true;
			else	enable = false ;
		}
		return enable;
	}

	/**
	 * Builds a reflected bitmap per row from drawable "a" + selected icon name: the image on top,
	 * a 4 px bar, the flipped image below, and a gradient mask over the lower part. The results go
	 * into the shared ten-slot ArrBitMap.
	 */
	public Bitmap[] getSelectedReflection(){
		
		for (int i = 0; i < toDisplay.length; i++) {

			int selImageId = Utility.getresourceId("a"+selIconArr[i], mainActivity);
			Bitmap originalImage = BitmapFactory.decodeResource(mainActivity.getResources(), selImageId);

			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Matrix matrix = new Matrix();
			// preScale(1, -1) flips the image vertically.
			matrix.preScale(1, -1);
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					0, width, height, matrix, true);
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
					(height + height), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 0, null);
			Paint deafaultPaint = new Paint();
			canvas.drawRect(0, height, width, height + 4, deafaultPaint);
			canvas.drawBitmap(reflectionImage, 0, height + 4, null);
			Paint paint = new Paint();
			LinearGradient shader = new LinearGradient(0, originalImage
					.getHeight(), 0, bitmapWithReflection.getHeight() + 4,
					0x70ffffff, 0x40ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			// DST_IN scales the lower part by the gradient's alpha, which runs from 0x70 down to
			// 0x40.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection
					.getHeight()
					+ 4, paint);
			ArrBitMap[i] = bitmapWithReflection;
			}
		return ArrBitMap;
		
	}

	public String[] getToSliceImageDisplay() {
		return toSliceImageDisplay;
	}

	public void setToSliceImageDisplay(String[] toSliceImageDisplay) {
	}
	
	public String[] getToTextDisplay() {
		return toTextDisplay;
	}

	public void setToTextDisplay(String[] toTextDisplay) {
	}

	
	/**
	 * Appends new menu holders to the current rows. Labels and icons of the new items follow the
	 * same enable rules as menuItemDisplay, and they are joined after all current rows except the
	 * last. 10 rows plus 5 items give 14 rows (9 old, 5 new), while the icon cache and menuView
	 * are sized 15.
	 */
	private void updateMenuDetails(WidgetHolder[] m) {

		int menuloops = m.length;
		String[] temptoDisplay = new String[menuloops];
		String[] tempIconArr = new String[menuloops];
		String[] tempselIconArr = new String[menuloops];
		String[] tempisMenuEnable = new String[menuloops];
		for (int i = 0; i < menuloops; i++) {
			
			temptoDisplay[i] = m[i].getName();
			
			if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
				tempIconArr[i] = m[i].getLIcon();
			} else {
				tempIconArr[i] = m[i].getIcon();
			}
			
			if(temptoDisplay[i].contains("@@")) temptoDisplay[i] = getColValue(temptoDisplay[i]);
			if(m[i].getEnable()!= null)
				{
					tempisMenuEnable[i] = m[i].getEnable();
					if(m[i].getIcon()!=null){
						if(Integer.parseInt(tempisMenuEnable[i]) == 0)
							{
								if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
									tempIconArr[i] = ActivityManager.replaceIconName(Utility.getTriStateIcon(m[i].getLIcon(),0));
								} else {
									tempIconArr[i] = ActivityManager.replaceIconName(Utility.getTriStateIcon(m[i].getIcon(),0));
								}
							}
							else
								{
								if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) {
									tempselIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(m[i].getLIcon()));
								} else {
									tempselIconArr[i] = ActivityManager.replaceIconName(Utility.getOnImageIcons(m[i].getIcon()));
								}
								}
					}
				}
		}

		List<String> menuList = new ArrayList<String>();
		List<String> iconList = new ArrayList<String>();
		List<String> selIconList   = new ArrayList<String>();
		List<String> isMenuEnableList = new ArrayList<String>();
		
		// The last current row is not copied.
		int length = toDisplay.length - 1;
		for (int i = 0;  i < length; i++)	menuList.add(toDisplay[i]);
		for (int i = 0;  i < length; i++)	iconList.add(iconArr[i]);
		for (int i = 0;  i < length; i++)	selIconList.add(selIconArr[i]);
		for (int i = 0;  i < length; i++)	isMenuEnableList.add(isMenuEnable[i]);
		
		
		
		java.util.Collections.addAll(menuList,temptoDisplay);
		java.util.Collections.addAll(iconList, tempIconArr);
		java.util.Collections.addAll(selIconList, tempselIconArr);
		java.util.Collections.addAll(isMenuEnableList, tempisMenuEnable);

		activityManager.setBmImg(new Bitmap[toDisplay.length + menuloops]);
		menuView = new View[toDisplay.length + menuloops];
		
		
		// toArray writes into the old array when the joined list fits in it, and otherwise
		// allocates a new one.
		toDisplay	= menuList.toArray(toDisplay);
		iconArr 		= iconList.toArray(iconArr);
		selIconArr 	= selIconList.toArray(selIconArr);
		isMenuEnable = isMenuEnableList.toArray(isMenuEnable);
		
	}
	/*
	 * After the dynamic menus are initializeed this function will be used
	 * For updating all the dynamic data.
	 */
	public void updateDataOnScrollLoadingMenu(WidgetHolder[] m) {

		// Old row count; the list selects this index after the merge.
		int currPos = toDisplay.length;
		
		// Only list types 0 and 1 merge new items; other types only refresh their adapter.
		switch(menuType){
			case 0: updateMenuDetails(m);break;
		case 1: updateMenuDetails(m);break;
		}

		Adapter adapter = null;
		// The built view's adapter is told that the data changed.
		if(view!=null && view instanceof ListView){
			ListView listView = (ListView) view;
			adapter = listView.getAdapter();
			if(adapter instanceof BaseAdapter)
			{
				BaseAdapter baseAdapter = (BaseAdapter) adapter;
				baseAdapter.notifyDataSetChanged();	
			}
			listView.setSelection(currPos);
		}
	}
	
	/**
	 * Adds one cell for a widget holder to lrLayout, choosing the cell class from the holder's
	 * type: scrolling text, image, progress bar, button, media player, single-line or multiline
	 * text box. Other types add nothing.
	 */
	public static void buildUI(final WidgetHolder widgetHolder, final ViewGroup lrLayout,final Activity mainActivity, final ActivityManager activityManager, final GridMenuDownloader wppd, final int menuType, final GridMenuWidget gmw){

		
		ImagePannerCell pannerCell;
		
		
		int w = LinearLayout.LayoutParams.MATCH_PARENT;
		int h = LinearLayout.LayoutParams.WRAP_CONTENT;
		// menuType 1 wraps image cells in both directions; other types fill the width.
		if(menuType==1){
			w = LinearLayout.LayoutParams.WRAP_CONTENT;
			h = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		
		if(widgetHolder.getType().equals("STATICTEXTDYNAMIC")) {
			ScrollTextCell scr = new ScrollTextCell(mainActivity, activityManager);
			View sView = scr.getView(widgetHolder);
			lrLayout.addView(sView);
		}
			else if(widgetHolder.getType().equals("IMAGE")){
			
			pannerCell = new ImagePannerCell(activityManager, lrLayout.getId());
			String testUrl = widgetHolder.getGcdurl();
			// "@@" placeholders in the image URL are replaced before use. Both the raw and the
			// resolved URL must be non-empty and not "0".
			if (widgetHolder.getGcdurl()!=null && widgetHolder.getGcdurl().indexOf("@@")!=-1) { 
				testUrl = Utility.appendDymValInStaticFiled(testUrl, activityManager);
			}
			if(widgetHolder.getAction_id()!=4 && widgetHolder.getGcdurl() != null && !widgetHolder.getGcdurl().equalsIgnoreCase("0") && !widgetHolder.getGcdurl().equalsIgnoreCase("") 
					&& testUrl != null && !testUrl.equalsIgnoreCase("0") && !testUrl.equalsIgnoreCase("")){
				int imageCheck = widgetHolder.getWp().getLazyImg();
				
				// lazyImg 1, 2, 11 or 21 add a placeholder image now and download the URL into it.
				if(imageCheck == 1 || imageCheck == 2 || imageCheck == 11 || imageCheck == 21){

					LinearLayout linearLayout;
						
					 // Menu type 7 centres the image in a full-size LinearLayout.
					 if(widgetHolder.getWp().getMenuType()==7){
						
						int wi = widgetHolder.getWp().getWidth();
						int hi = widgetHolder.getWp().getHeight();
						linearLayout = new LinearLayout(mainActivity);
						
						linearLayout.setGravity(Gravity.CENTER);
						
						linearLayout.addView(pannerCell.createImage(widgetHolder, activityManager.getScreenHolder().getImageData()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						lrLayout.addView(linearLayout);
						
					 } else {
						 // The gradient is taken off the image itself. When one was set, a second
						 // cell drawn from a clone whose menu type is 8 carries it.
						 String gradient = widgetHolder.getGradient();
						 widgetHolder.setGradient(null);
						 lrLayout.addView(pannerCell.createImage(widgetHolder,activityManager.getScreenHolder().getImageData(),null,activityManager.getScreenHolder().getResourceData()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						 
						 
						 if (gradient!=null && gradient.length()>0) {
							 WidgetHolder clonedWidgetHolder = null;			
								try {
									clonedWidgetHolder = (WidgetHolder) widgetHolder.clone();
									WidgetProperties cloneProp = (WidgetProperties) widgetHolder.getWp().clone();
									cloneProp.setMenuType(8);
									clonedWidgetHolder.setWp(cloneProp);		
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								clonedWidgetHolder.setGradient(gradient);
								ImagePannerCell pannerCell1 = new ImagePannerCell(activityManager, lrLayout.getId());
								lrLayout.addView(pannerCell1.createImage(clonedWidgetHolder,activityManager.getScreenHolder().getImageData(),null,activityManager.getScreenHolder().getResourceData()),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							}
					 }
					 // The download starts for menuType 2, or when gmw's scroll state is not 1.
					 boolean status = true;
					 if(menuType==2) status = true;
					 else if(1 != gmw.scrollState) status = true;
					 else status = false;
					 if(status && wppd!=null)	wppd.download(testUrl, pannerCell.getImView(), widgetHolder);
				} 
				else
				{
					// Other lazyImg values load the image directly, unless it is hidden.
					if(widgetHolder.getHide().equalsIgnoreCase("1")==false) {
						lrLayout.addView(pannerCell.getDirectImage(widgetHolder), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
			else
			{
				// Without a usable URL, the image comes from the screen's image data.
				if(widgetHolder.getHide().equalsIgnoreCase("1")==false) {
					lrLayout.addView(pannerCell.createImage(widgetHolder, activityManager.getScreenHolder().getImageData(),gmw, activityManager.getScreenHolder().getResourceData()), new LinearLayout.LayoutParams(w, h));
				}
			}
		}else
		if(widgetHolder.getType().equals("PROGRESSBAR")){
			ProgressBarWidget progressBarWidget = new ProgressBarWidget(activityManager,mainActivity);
			 
			lrLayout.addView(progressBarWidget.displayProgressBar(widgetHolder));
		}
		else 
		if(widgetHolder.getType().equals("BUTTON")){
			 
				// Buttons are added only when hide is "0".
				if (widgetHolder.getHide().equals("0") ){
					 LinearLayout.LayoutParams lp=null;
					// Menu type 2 builds an icon-and-text button, full width when menusort is 5;
					// other types build an image button with view id 1.
					if(widgetHolder.getWp().getMenuType() == 2)
					{
						ButtonWidgetCell bWig = new ButtonWidgetCell(activityManager);
						String rSoftkey = widgetHolder.getName();
						RelativeLayout r_layout = bWig.createIconTextButton(rSoftkey, widgetHolder);
						if(widgetHolder.getWp().getMenusort() == 5)
						{
							 lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lrLayout.addView(r_layout , lp);
						}else
							lrLayout.addView(r_layout);
					}
					else
					{
					//case of buttonwidget
					ButtonWidgetCell bWig = new ButtonWidgetCell(activityManager);
					RelativeLayout r_layout = bWig.createImageButton(widgetHolder, activityManager.getScreenHolder().getImageData());
					
					r_layout.setId(1);

					lrLayout.addView(r_layout);
					}
				}
		}
		else if(widgetHolder.getType().equalsIgnoreCase("MEDIAPLAYER"))
			{
				// The media player is built even when hidden, but added only when visible.
				ViewGroup mediaLrLayout = ActivityManager.buildMediaPlayer(widgetHolder, true);
				if(widgetHolder.getHide().equalsIgnoreCase("1")==false) {
					lrLayout.addView(mediaLrLayout);
				}
			}
		else 
			if(widgetHolder.getType().equalsIgnoreCase("TEXTBOX"))
			{
				TextInputWidget tiw = new TextInputWidget(mainActivity, activityManager);
				// The text box count is tied to the layout id before the box is added.
				activityManager.setTextBoxCount(lrLayout.getId());
				lrLayout.addView(tiw.displayTextBox(widgetHolder, false));
			}
			else 
				if(widgetHolder.getType().equalsIgnoreCase("MULTILINE"))
				{
					TextInputWidget tiw = new TextInputWidget(mainActivity, activityManager);
					activityManager.setTextBoxCount(lrLayout.getId());
					lrLayout.addView(tiw.displayTextBox(widgetHolder, true));
				}
	}
	
	/**
	 * To handle Check Box selection, displaying values and updating displayed values
	 */
	
	public class EfficientMultiSelectionAdapter extends ArrayAdapter<String>
			implements CompoundButton.OnCheckedChangeListener {
		Context activityinstance = mainActivity.getApplicationContext();
		
		
		/**
		 * Replaces the shared checked-state map with an empty one sized to the rows, then parses
		 * the font specs. "sans.ttf~14~1" gives the typeface "fonts/sans.ttf" from
		 * ActivityManager's font table, size 14 and style 1.
		 */
		public EfficientMultiSelectionAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);

			checkedItemPositions = new SparseBooleanArray(toDisplay.length);

			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];

			mThumbTextAreaFontStyle = new int[fontArray.length];
			
			for (int i = 0; i < fontArray.length; i++) {
				if (fontArray[i] != null && !fontArray[i].trim().equals("")
						&& fontArray[i].indexOf(".") != -1) {
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],
							"~");
					String fontTextType = "fonts/" + TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = activityManager
							.getFontHash().get(fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer
							.parseInt(TextAreaFontSplit[2]);
				}
			}
		}

		@Override
		public int getCount() {
			return toDisplay.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows that were never set count as unchecked.
		 */
		public boolean isChecked(int position) {
			return checkedItemPositions.get(position,false);
		}

		/**
		 * Stores the state and redraws the list.
		 */
		public void setChecked(int position, boolean isChecked) {
			checkedItemPositions.put(position, isChecked);
			notifyDataSetChanged();
		}

		public void toggle(int position) {
			setChecked(position, !isChecked(position));
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Recounts checked rows, other than "NEXT" and "PREVIOUS", after each change; a sixth
			// check is undone and the widget's error dialog shown. Otherwise the ids of checked
			// rows are joined as "|7|9" for rows with ids 7 and 9 and written under the widget's
			// column.
			String updatecolvalue = "";
			int cols = activityManager.getScreenHolder().widgetHolder[layoutIdx].getCols();
			
			selectionCount = 0;
			checkedItemPositions.put((Integer) buttonView.getTag(), isChecked);
			for (int i = 0; i < toDisplay.length; i++) {
				if(checkedItemPositions.get(i) && !(toDisplay[i].equalsIgnoreCase("NEXT") || toDisplay[i].equalsIgnoreCase("PREVIOUS"))){
					
					selectionCount++;
					
					if (selectionCount > 5 && isChecked) {
						buttonView.setChecked(false);
						checkedItemPositions.put(
								(Integer) buttonView.getTag(), false);
						int errId = Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[layoutIdx].getErridref());
						activityManager.showErrorDialog(errId,1);
						return;
					}
					updatecolvalue= updatecolvalue + "|" + didId[i];
					// Written after each counted row, so the last write holds all ids.
					activityManager.updateDataDic(""+cols, 0, updatecolvalue);
				}
			}
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout must be a CheckBox; its tag carries the position for
			// onCheckedChanged.
			CheckBox view = (CheckBox) super.getView(position, convertView,
					parent);
			view.setTag(position);
			// The state comes from the map before this adapter is set again as the row's listener.
			view.setChecked(checkedItemPositions.get(position,false));
			view.setOnCheckedChangeListener(this);
			String shaderDetails = activityManager.getAppDetails()
					.getShaderDetails();

			String hexaColor = "";
			String hexaShadeColor = "";
			// Shadow details have the form "radius&dx&dy", for example "2&1&1".
			if (shaderDetails != null && !shaderDetails.trim().equals("")) {
				String[] shaderSplit = Utility.tokenize(shaderDetails, "&");
				shaderRadius = Float.parseFloat(shaderSplit[0]);
				shaderDx = Float.parseFloat(shaderSplit[1]);
				shaderDy = Float.parseFloat(shaderSplit[2]);

			}

			hexaColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getStrseltextclr();
			hexaShadeColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getStrshadtextclr();

			// Only font slot 0 styles the checkbox text.
			if (thumbfontSize[0] > 0)
				view.setTextSize(thumbfontSize[0]);
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getTextWrap() == 1) {
				view.setSingleLine(false);
				view.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getMaxLines());
				view.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getWrapLength());
			}
			view.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);

			// Set text color
			if (hexaColor != null) {
				// A null colour string leaves Utility's last converted colour in place, and that
				// colour is used.
				Utility.convertToRgb(hexaColor);
			}
			view.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

			// Set text shade
			if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getFontShader() == 1) {
				if (hexaShadeColor != null) {
					Utility.convertToRgb(hexaShadeColor);
				}
				view.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color
						.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
			}
			return view;

		}
	}
	
	

	
	/**
	 * 
	 * To display Single Text and Image in ListView
	 *
	 */
	public class SingleTextImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		
		private String[] data;
		int thumbWidth = 0;
		int thumbHeight = 0;
		private ImageLoader imageLoader;
		Context activityinstance = mainActivity.getApplicationContext();

		class ViewHolder {
			TextView text1;
			ImageView arrowIcon;
			TableLayout textParent;
		}

		/**
		 * Reads the thumbnail size and parses fontArray into the shared font slots, in the same
		 * way as the other thumbnail adapters.
		 */
		public SingleTextImageAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			

			// Read the image sizes
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvH();

			imageLoader = new ImageLoader(mainActivity, activityManager,
					thumbWidth, thumbHeight, true);
			

			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];

			mThumbTextAreaFontStyle = new int[fontArray.length];

			for (int i = 0; i < fontArray.length; i++) {
				if (fontArray[i] != null && !fontArray[i].trim().equals("")
						&& fontArray[i].indexOf(".") != -1) {
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],
							"~");
					String fontTextType = "fonts/" + TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = activityManager
							.getFontHash().get(fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer
							.parseInt(TextAreaFontSplit[2]);
				}
			}
		}

		/**
		 * The number of items in the list, which should be the number of data
		 * values we want to show.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return toDisplay.length;
		}

		public boolean areAllItemsSelectable() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			String menuText = toDisplay[position];
			// Rows whose text is "Also" are group headers and cannot be selected.
			if (menuText.trim().equalsIgnoreCase("Also")) {
				return false;
			}
			return true;
		}

		/**
		 * Returns the item at the given position, which here is the position
		 * itself.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Used to return a unique identifier for the item within the adapter’s
		 * data set, which here is just the position.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the row view for the given position.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// Positions past the rows fall back to row 0.
				if (position >= toDisplay.length) {
					position = 0;
				}

				activityManager.setBitMapmain(null);
				ViewHolder holder = null;
				if (convertView == null) {

					// Default layout name when none is configured; it stays for later rows.
					if (thumbLayoutType == null
							|| thumbLayoutType.equalsIgnoreCase(""))
						thumbLayoutType = "thumb_text_arrow";
					int layoutid = Utility.getlayoutId(thumbLayoutType,
							mainActivity);
					convertView = mInflater.inflate(layoutid, null);
					holder = new ViewHolder();
					holder.textParent = (TableLayout) convertView
							.findViewById(R.id.textParent);
					holder.text1 = (TextView) convertView
							.findViewById(R.id.text1);
					holder.arrowIcon = (ImageView) convertView
							.findViewById(R.id.arrowicon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Animation Implementation
				Animation mAnimation = new TranslateAnimation(0, -300, 0, 0);
				mAnimation.setDuration(6000);
				mAnimation.setRepeatMode(Animation.RESTART);
				mAnimation.setRepeatCount(Animation.INFINITE);

				// Rows whose text is longer than the space beside the thumbnail slide 300 px left
				// over 6 s, repeating. The test compares the character count with widget width
				// minus thumb width, for example 320 - 60 = 260 characters. displayPointer 1 turns
				// this off.
				String menuText = toDisplay[position];

				// Scroll the text when it is longer than the space left beside
				// the thumbnail.
				if (menuText.length() > (activityManager
						.getScreenHolder().widgetHolder[layoutIdx].getWp()
						.getWidth() - thumbWidth)
						&& activityManager.getScreenHolder().widgetHolder[layoutIdx]
								.getWp().getDisplayPointer() != 1) {
					holder.text1.setAnimation(mAnimation);
				}

				// Shader implementation
				String shaderDetails = activityManager.getAppDetails()
						.getShaderDetails();
				String hexaColor = "", hexaShadeColor = "";
				if (shaderDetails != null && !shaderDetails.trim().equals("")) {
					String[] shaderSplit = Utility.tokenize(shaderDetails, "&");

					shaderRadius = Float.parseFloat(shaderSplit[0]);
					shaderDx = Float.parseFloat(shaderSplit[1]);
					shaderDy = Float.parseFloat(shaderSplit[2]);

				}

				hexaColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getStrseltextclr();
				hexaShadeColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getStrshadtextclr();

				// Replace ^ with a line break
				if (menuText != null && menuText.length() >= 0 && menuText.contains("^")) {
					menuText = menuText.replace("^", "\n");
				}
				
				holder.text1.setText(menuText);
				// Text containing "<S" is passed to Utility.useSpan.
				if(holder.text1.getText().toString().indexOf("<S") != -1){
					Utility.useSpan(holder.text1);
				}

				// Setting text box at runtime
				if (thumbfontSize[0] > 0)
					holder.text1.setTextSize(thumbfontSize[0]);
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getTextWrap() == 1) {
					holder.text1.setSingleLine(false);
					holder.text1.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx]
							.getWp().getMaxLines());
					holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx]
							.getWp().getWrapLength());
				}
				// Font slot 0 styles the label.
				holder.text1.setTypeface(mThumbTextAreaFont[0],
						mThumbTextAreaFontStyle[0]);

				// Setting text color
				if (hexaColor != null) {
					Utility.convertToRgb(hexaColor);
				}
				holder.text1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				// Setting text shadow Color
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
						.getWp().getFontShader() == 1) {
					if (hexaShadeColor != null) {
						Utility.convertToRgb(hexaShadeColor);
					}
					holder.text1.setShadowLayer(shaderRadius, shaderDx,
							shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}

				// If designer wants to break menu list to have title to group subset of list. 
				if (menuText.trim().equalsIgnoreCase("Also")) {
					// Header rows get white text, no arrow and the header background.
					holder.text1.setTextColor(Color.WHITE);
					holder.text1.setPadding(10, 5, 10, 5);
					holder.arrowIcon.setVisibility(View.GONE);
					convertView.setPadding(0, 0, 0, 0);
					holder.textParent.setBackgroundResource(R.drawable.a9075);
				} else {
					holder.textParent.setBackgroundColor(Color.TRANSPARENT);
					holder.arrowIcon.setVisibility(View.VISIBLE);
					// Normal rows get 8 px of vertical padding at low density and 20 px otherwise.
					if(isLDPI){
						convertView.setPadding(10, 8, 10, 8);
					}else{
						convertView.setPadding(10, 20, 10, 20);
					}
				}

			} catch (Exception e) {
			}

			// Stored even when building failed, so menuView holds whatever is returned.
			menuView[position] = convertView;
			return convertView;
		}

	}

	/**
	 * 
	 * To display Text and Image in ListView
	 *
	 */
	public class ThumbTextAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private String[] data;
		int thumbWidth = 0;
		int thumbHeight = 0;
		private ImageLoader imageLoader;
		private ImageDownloader imageDownloader;
		int imageSaverFlg = 0;
		String defaultImage = "";
		Context activityinstance = mainActivity.getApplicationContext();

		/**
		 * Keeps the thumbnail URLs and builds an ImageDownloader with the thumb size, the
		 * underline flag as its save flag and the widget icon as its default image.
		 */
		public ThumbTextAdapter(Context context, String[] thumbUrls) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			data = thumbUrls;
			imageSaverFlg = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getUnderLine();

			// Read the image sizes
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getWp().getAdvH();

			defaultImage =activityManager.replaceIconName(
					activityManager.getScreenHolder().widgetHolder[layoutIdx]
					.getIcon());

			imageDownloader = new ImageDownloader(mainActivity,
					activityManager, thumbWidth, thumbHeight, imageSaverFlg,
					defaultImage);

			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];

			mThumbTextAreaFontStyle = new int[fontArray.length];

			for (int i = 0; i < fontArray.length; i++) {
				if (fontArray[i] != null && !fontArray[i].trim().equals("")
						&& fontArray[i].indexOf(".") != -1) {
					String[] TextAreaFontSplit = Utility.tokenize(fontArray[i],
							"~");
					String fontTextType = "fonts/" + TextAreaFontSplit[0];
					mThumbTextAreaFont[i] = activityManager
							.getFontHash().get(fontTextType);
					thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i] = Integer
							.parseInt(TextAreaFontSplit[2]);
				}
			}
		}

		/**
		 * The number of items in the list, which should be the number of data
		 * values we want to show.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return toDisplay.length;
		}

		/**
		 * Returns the item at the given position, which here is the position
		 * itself.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Used to return a unique identifier for the item within the adapter’s
		 * data set, which here is just the position.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}


        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            ImageView mainicon;
            ImageView arrowIcon;}

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            String strtext1 = null, strtext2 = "", strtext3 = null, strtext4 = null, strtext5 = null;

            View view = convertView;
            ViewHolder holder = null;

            try {

                // Positions past the rows fall back to row 0.
                if (pos >= toDisplay.length)
                    pos = 0;

                activityManager.setBitMapmain(null);

                if (moneyIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(moneyIcon[pos]);
                    if (imgHldr != null) {
                        BitmapFactory.decodeByteArray(imgHldr.imgArr, 0, imgHldr.imgArr.length);
                    }
                }
                if (starIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(starIcon[pos]);
                    if (imgHldr != null) {
                        BitmapFactory.decodeByteArray(imgHldr.imgArr, 0, imgHldr.imgArr.length);
                    }
                }
                if (diningIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(diningIcon[pos]);
                    if (imgHldr != null) {
                        BitmapFactory.decodeByteArray(imgHldr.imgArr, 0, imgHldr.imgArr.length);
                    }
                }
                // mainIcon is looked up in image data first and then as drawable "a" + name. The
                // result, or null, is held on ActivityManager for this row.
                if (mainIcon[pos] != null) {
                    ImageHolder imgHldr = (ImageHolder)
                            activityManager.getScreenHolder().getImageData().get(mainIcon[pos]);

                    if (imgHldr != null && imgHldr.imgArr != null) {
                        activityManager.setBitMapmain(BitmapFactory.decodeByteArray(
                                imgHldr.imgArr, 0, imgHldr.imgArr.length));
                    }
                    else {
                        int id = Utility.getresourceId("a" + mainIcon[pos], mainActivity);

                        if (id != 0)
                            activityManager.setBitMapmain(BitmapFactory.decodeResource(
                                    mainActivity.getResources(), id));
                    }
                }
                if (convertView == null) {
                    int rowID = 0;

                    // Default layout name when none is configured.
                    if (thumbLayoutType == null || thumbLayoutType.equalsIgnoreCase(""))
                    {
                        if ((mainActivity.getResources().getDisplayMetrics().density) == 1.0) {
                            thumbLayoutType = "thumb_text_arrow";
                        }
                        else {
                            thumbLayoutType = "thumb_text_arrow";
                        }
                    }

                    rowID = Utility.getlayoutId(thumbLayoutType, mainActivity);

                    view = mInflater.inflate(rowID, null);
                    holder = new ViewHolder();
                    holder.text1 = (TextView) view.findViewById(R.id.text1);
                    holder.text2 = (TextView) view.findViewById(R.id.text2);
                    holder.text3 = (TextView) view.findViewById(R.id.text3);
                    holder.text4 = (TextView) view.findViewById(R.id.text4);
                    holder.text5 = (TextView) view.findViewById(R.id.text5);
                    holder.mainicon = (ImageView) view.findViewById(R.id.iconmain);
                    holder.arrowIcon = (ImageView) view.findViewById(R.id.arrowicon);
                    view.setTag(holder);
                }
                else {
                    holder = (ViewHolder) convertView.getTag();
                }

                TranslateAnimation mAnimation = new TranslateAnimation(0, -300, 0, 0);
                mAnimation.setDuration(6000);
                mAnimation.setRepeatMode(Animation.RESTART);
                mAnimation.setRepeatCount(Animation.INFINITE);

                strtext1 = toDisplay[pos];

                // A line slides when its character count exceeds widget width minus thumb width,
                // unless displayPointer is 1.
                if (strtext1.length() > (activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                    .getWp().getWidth() - thumbWidth) &&
                                    activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                    .getWp().getDisplayPointer() != 1)
                    holder.text1.setAnimation(mAnimation);

                String strDetails = activityManager.getAppDetails().getShaderDetails();

                if (strDetails != null && !strDetails.trim().equals("")) {

                    String[] shaderSplit = Utility.tokenize(strDetails, "&");
                    shaderRadius = Float.parseFloat(shaderSplit[0]);
                    shaderDx = Float.parseFloat(shaderSplit[1]);
                    shaderDy = Float.parseFloat(shaderSplit[2]);
                }

                String hexaColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                        .getWp().getStrseltextclr();
                String hexaShadeColor = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                        .getWp().getStrshadtextclr();
                if ((strtext1 != null) && (strtext1.length() >= 0) && strtext1.contains("^")) {
                    strtext1 = strtext1.replace("^", "\n");

                }

                holder.text1.setText(strtext1);
                String strTitle = holder.text1.getText().toString();
                if (strTitle.indexOf("<S") != -1) {
                    Utility.useSpan(holder.text1);
                }

                if (thumbfontSize[0] > 0)
                    holder.text1.setTextSize(thumbfontSize[0]);

                if (activityManager.getScreenHolder().widgetHolder[layoutIdx]
                        .getWp().getTextWrap() == 1) {
                    holder.text1.setSingleLine(false);
                    holder.text1.setMaxLines(activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getMaxLines());
                    holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx]
                            .getWp().getWrapLength());
                }

                holder.text1.setTypeface(mThumbTextAreaFont[0], mThumbTextAreaFontStyle[0]);

                if (hexaColor != null) {
                    Utility.convertToRgb(hexaColor);
                }

                holder.text1.setTextColor(Color.rgb(Utility.getRcolor(),
                                          Utility.getGcolor(), Utility.getBcolor()));

                if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                    if (hexaShadeColor != null) {
                        Utility.convertToRgb(hexaShadeColor);
                    }

                    holder.text1.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
                }

                // The second line uses font slot 1; the third to fifth lines use slots 2 to 4.
                strtext2 = secondlineDisplay[pos];

                if ((strtext2 != null) && (strtext2.length() >= 0) && strtext2.contains("^")) {
                    strtext2 = strtext2.replace("^", "\n");
                }

                holder.text2.setText(strtext2);
                String strTitle2 = holder.text2.getText().toString();

                if (strTitle2.indexOf("<S") != -1) {
                    Utility.useSpan(holder.text2);
                }

                if ((strtext2 != null) && strtext2.length() > (activityManager.getScreenHolder()
                        .widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                         activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)
                    holder.text2.setAnimation(mAnimation);

                if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
                    holder.text2.setSingleLine(false);
                    holder.text2.setMaxLines(activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getMaxLines());
                    holder.text2.setEms(activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getWrapLength());
                }

                if (thumbfontSize[1] > 0)
                    holder.text2.setTextSize(thumbfontSize[1]);
                holder.text2.setTypeface(mThumbTextAreaFont[1], mThumbTextAreaFontStyle[1]);

                if (hexaColor != null) {
                    Utility.convertToRgb(hexaColor);
                }

                holder.text2.setTextColor(Color.rgb(Utility.getRcolor(),
                        Utility.getGcolor(), Utility.getBcolor()));

                if (activityManager.getScreenHolder()
                        .widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                    if (hexaShadeColor != null) {
                        Utility.convertToRgb(hexaShadeColor);
                    }

                    holder.text2.setShadowLayer(shaderRadius,shaderDx,
                            shaderDy, Color.rgb(Utility.getRcolor(),
                            Utility.getGcolor(), Utility.getBcolor()));
                }

                // A third line is shown only when it has text and the layout has a text3 view.
                strtext3 = thirdlineDisplay[pos];

                if (strtext3 != null && strtext3.length() > 0 && holder.text3 != null) {
                    if (strtext3.contains("^"))
                        strtext3 = strtext3.replace("^", "\n");

                    holder.text3.setText(strtext3);
                    String strTitle3 = holder.text3.getText().toString();

                    if (strTitle3.indexOf("<S") != -1) {
                        Utility.useSpan(holder.text3);
                    }

                    if (strtext3 != null && strtext3.length() > (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                            activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)
                        holder.text3.setAnimation(mAnimation);

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
                        holder.text3.setSingleLine(false);
                        holder.text3.setMaxLines(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getMaxLines());
                        holder.text3.setEms(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getWrapLength());
                    }

                    if (thumbfontSize[2] > 0)
                        holder.text3.setTextSize(thumbfontSize[2]);
                    holder.text3.setTypeface(mThumbTextAreaFont[2], mThumbTextAreaFontStyle[2]);

                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    holder.text3.setTextColor(Color.rgb(Utility.getRcolor(),
                            Utility.getGcolor(), Utility.getBcolor()));

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        holder.text3.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(),
                                Utility.getGcolor(), Utility.getBcolor()));
                    }
                }
                else if (holder.text3 != null) {
                    // Layouts with text3 but no third-line text collapse that table row with -50
                    // padding.
                    TableRow tbl = (TableRow) view.findViewById(R.id.third);
                    tbl.setPadding(-50, -50, -50, -50);
                }
                else if (holder.arrowIcon != null && strtext3 != null && strtext3.length() > 0) {
                    // Layouts without text3 treat the third line as an arrow icon name, resolved
                    // as drawable "a" + text.
                    holder.arrowIcon.setImageResource(Utility
                            .getresourceId("a" + strtext3, mainActivity));
                }

                // The fourth and fifth lines follow the same three cases with text4 and text5.
                strtext4 = fourthlineDisplay[pos];

                if (strtext4 != null && strtext4.length() > 0 && holder.text4 != null) {
                    if (strtext4.contains("^"))
                        strtext4 = strtext4.replace("^", "\n");

                    holder.text4.setText(strtext4);
                    String strTitle4 = holder.text4.getText().toString();

                    if (strTitle4.indexOf("<S") != -1) {
                        Utility.useSpan(holder.text4);
                    }

                    if (strtext4 != null && strtext4.length() > (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                            activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp()
                            .getDisplayPointer() != 1)
                        holder.text4.setAnimation(mAnimation);

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
                        holder.text4.setSingleLine(false);
                        holder.text4.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
                        holder.text4.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
                    }

                    if (thumbfontSize[3] > 0)
                        holder.text4.setTextSize(thumbfontSize[3]);
                    holder.text4.setTypeface(mThumbTextAreaFont[3], mThumbTextAreaFontStyle[3]);

                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    holder.text4.setTextColor(Color.rgb(Utility.getRcolor(),
                                    Utility.getGcolor(), Utility.getBcolor()));

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {

                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        holder.text4.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(),
                                          Utility.getGcolor(), Utility.getBcolor()));
                    }
                }
                else if (holder.text4 != null) {
                    TableRow tbl = (TableRow) view.findViewById(R.id.fourth);
                    tbl.setPadding(-50, -50, -50, -50);
                }
                else if (holder.arrowIcon != null && strtext4 != null && strtext4.length() > 0) {
                    holder.arrowIcon.setImageResource(Utility
                                      .getresourceId("a" + strtext4, mainActivity));
                }

                strtext5 = fifthlineDisplay[pos];

                if (strtext5 != null && strtext5.length() > 0 && holder.text5 != null) {

                    if (strtext5.contains("^")) {
                        strtext5 = strtext5.replace("^", "\n");
                    }

                    holder.text5.setText(strtext5);
                    String strTitle5 = holder.text5.getText().toString();

                    if (strTitle5.indexOf("<S") != -1) {
                        Utility.useSpan(holder.text5);
                    }

                    if (strtext5.length() > (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth) &&
                            activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)
                        holder.text5.setAnimation(mAnimation);

                    if (activityManager.getScreenHolder().
                            widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {

                        holder.text5.setSingleLine(false);
                        holder.text5.setMaxLines(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getMaxLines());
                        holder.text5.setEms(activityManager.getScreenHolder().
                                widgetHolder[layoutIdx].getWp().getWrapLength());
                    }

                    if (thumbfontSize[4] > 0)
                        holder.text5.setTextSize(thumbfontSize[4]);
                    holder.text5.setTypeface(mThumbTextAreaFont[4], mThumbTextAreaFontStyle[4]);

                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    holder.text5.setTextColor(Color.rgb(Utility.getRcolor(),
                            Utility.getGcolor(), Utility.getBcolor()));

                    if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {
                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        holder.text5.setShadowLayer(shaderRadius, shaderDx, shaderDy,
                                Color.rgb(Utility.getRcolor(),
                                Utility.getGcolor(), Utility.getBcolor()));
                    }
                }
                else if (holder.text5 != null) {
                    TableRow tbl = (TableRow) view.findViewById(R.id.fifth);

                    if (tbl != null) {
                        tbl.setPadding(-50, -50, -50, -50);
                    }
                }
                else if (holder.arrowIcon != null && strtext5 != null && strtext5.length() > 0) {
                    holder.arrowIcon.setImageResource(Utility
                                       .getresourceId("a" + strtext5, mainActivity));
                }

                // A thumbnail URL, or a missing icon bitmap, sends the image through the network
                // path. lazyImg 0 loads and scales it now; other values let ImageDownloader fill
                // the view.
                if ((data[pos] != null && !data[pos].equalsIgnoreCase("null") &&
                     data[pos].length() != 0) || activityManager.getBitMapmain() == null) {

                    int imageCheck = activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getLazyImg();
                    int imagesaveflag = activityManager.getScreenHolder()
                            .widgetHolder[layoutIdx].getWp().getUnderLine();

                    if (imageCheck == 0) {
                        ImagePanner strc = new ImagePanner(activityManager);
                        Bitmap tmpBitMainImg = strc.getDirectBmp(data[pos], imagesaveflag);
                        holder.mainicon.setImageBitmap(Bitmap.createScaledBitmap(
                                             tmpBitMainImg, thumbWidth, thumbHeight,true));
                    }
                    else {
                        imageDownloader.download(data[pos], holder.mainicon);
                    }
                }
                else {
                    // Otherwise the held icon bitmap is scaled to the thumb size.
                    activityManager.setBitMapmain(Bitmap.createScaledBitmap(
                                      activityManager.getBitMapmain(), thumbWidth, thumbHeight, true));
                    holder.mainicon.setImageBitmap(activityManager.getBitMapmain());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // The row is kept by position for selection handling.
            menuView[pos] = view;
            return view;
        }}

	/**
	 * custom list row with a title and an icon
	 */
	private class CustomListView extends LinearLayout {
		private ImageLoader imageLoader;
		String title;
		Bitmap bitMap;
		int thumbWidth = 0;
		int thumbHeight = 0;
		private TextView typeTitle;
		private ImageView iconView;

        /**
         * Builds one row: an icon view chosen by what the item has (a decoded bitmap, an icon with
         * an empty title, an icon with a title, or only an image URL) and, for lists, a marquee
         * title. Grid rows get fixed icon sizes. Any exception is printed and leaves the row
         * partly built.
         */
        public CustomListView(Context context, String data, Bitmap bitMap, final int mPositionClick) {
            super(context);
            title = data;

            this.bitMap = bitMap;

            // Thumb size used for URL icons that are loaded directly.
            thumbWidth = activityManager.getScreenHolder().widgetHolder[menuk]
                    .getWp().getAdvW();
            thumbHeight = activityManager.getScreenHolder().widgetHolder[menuk]
                    .getWp().getAdvH();
            // An ImageLoader sized to the item icon exists only when icon sizes are set, as in
            // grid and carousel types.
            if (iconWidth != null && iconHeight != null) {
                imageLoader = new ImageLoader(mainActivity, activityManager,
                        iconWidth[mPositionClick], iconHeight[mPositionClick],
                        0);
            }

            try {
                String fSize = activityManager.getScreenHolder().widgetHolder[menuk]
                        .getWp().getFontType();
                // Font spec "file~size~style" of the menu widget; specs without "." are ignored.
                if (fSize != null && !fSize.trim().equals("")
                        && fSize.indexOf(".") != -1) {
                    String[] TextAreaFontSplit = Utility.tokenize(fSize, "~");
                    String fontTextType = "fonts/" + TextAreaFontSplit[0];

                    mTextAreaFont = activityManager.getFontHash().get(
                            fontTextType);
                    fontSize = Integer.parseInt(TextAreaFontSplit[1]);
                    mTextAreaFontStyle = Integer
                            .parseInt(TextAreaFontSplit[2]);

                }
                if (iconArr[mPositionClick] != null) {
                    iconView = new ImageView(activityinstance);
                }
                if (bitMap != null) {
                    BitmapDrawable bmd = new BitmapDrawable(bitMap);
                    iconView.setScaleType(ScaleType.FIT_CENTER);
                    // Lists crop the bitmap to fill the row width; grids fit it inside the icon
                    // size.
                    if (!gridViewFlg) {
                        iconView.setAdjustViewBounds(false);
                        iconView.setScaleType(ScaleType.CENTER_CROP);
                    }

                    iconView.setImageDrawable(bmd);

                    if (gridViewFlg) {
                        iconView.setLayoutParams(new AbsListView.LayoutParams(
                                iconWidth[mPositionClick], iconHeight[mPositionClick]));

                        addView(iconView);
                    } else {
                        addView(iconView, new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                    }
                } else if (iconArr[mPositionClick] != null && title.equals("")) {
                    // Icon-only item: the drawable resource becomes the view's background.
                    iconView.setBackgroundResource(Utility.getresourceId(
                            iconArr[mPositionClick], mainActivity));

                    if (iconArr[mPositionClick] != null
                            && !iconArr[mPositionClick]
                            .equalsIgnoreCase("")
                            && !iconArr[mPositionClick]
                            .equalsIgnoreCase("a5038_songretriever")) {
                        Logger.d(TAG, "gridevivieFLag====" + gridViewFlg);
                        if (gridViewFlg) {

                            // Sound boards overlay the caption on the icon inside a
                            // RelativeLayout.
                            if (soundBoardFlg) {
                                iconView.setLayoutParams(new AbsListView.LayoutParams(
                                        iconWidth[mPositionClick],
                                        iconHeight[mPositionClick]));
                                TextView grideTitle = new TextView(context);
                                grideTitle.setText(toSoundDisplay[mPositionClick]);
                                if (fontSize > 0)
                                    grideTitle.setTextSize(fontSize);
                                String shaderDetails = activityManager
                                        .getAppDetails().getShaderDetails();
                                if (shaderDetails != null
                                        && !shaderDetails.trim().equals("")) {
                                    String[] shaderSplit = Utility.tokenize(
                                            shaderDetails, "&");
                                    shaderRadius = Float
                                            .parseFloat(shaderSplit[0]);
                                    shaderDx = Float.parseFloat(shaderSplit[1]);
                                    shaderDy = Float.parseFloat(shaderSplit[2]);

                                }
                                if (activityManager.getScreenHolder().widgetHolder[menuk]
                                        .getWp().getFontShader() == 1) {
                                    String hexaShadeColor = activityManager
                                            .getScreenHolder().widgetHolder[menuk]
                                            .getWp().getStrshadtextclr();
                                    if (hexaShadeColor != null) {
                                        Utility.convertToRgb(hexaShadeColor);
                                    }

                                    grideTitle.setShadowLayer(shaderRadius,
                                            shaderDx, shaderDy, Color.rgb(
                                                    Utility.getRcolor(),
                                                    Utility.getGcolor(),
                                                    Utility.getBcolor()));

                                }
                                grideTitle.setTypeface(mTextAreaFont,
                                        mTextAreaFontStyle);
                                String hexaColor = activityManager
                                        .getScreenHolder().widgetHolder[menuk]
                                        .getWp().getStrseltextclr();
                                if (hexaColor != null) {
                                    Utility.convertToRgb(hexaColor);
                                }
                                grideTitle.setTextColor(Color.rgb(
                                        Utility.getRcolor(),
                                        Utility.getGcolor(),
                                        Utility.getBcolor()));

                                RelativeLayout outLayout = new RelativeLayout(
                                        mainActivity);
                                RelativeLayout insideLayout = new RelativeLayout(
                                        mainActivity);
                                grideTitle.setGravity(Gravity.CENTER);
                                grideTitle.setPadding(10, 0, 10, 0);


                                insideLayout.addView(grideTitle,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT));


                                outLayout.addView(iconView,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                iconHeight[mPositionClick]));

                                outLayout.addView(insideLayout,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT));


                                addView(outLayout,
                                        new LinearLayout.LayoutParams(
                                                LayoutParams.MATCH_PARENT,
                                                LayoutParams.MATCH_PARENT));
                            } else {
                                iconView.setLayoutParams(new AbsListView.LayoutParams(
                                        iconWidth[mPositionClick],
                                        iconHeight[mPositionClick]));

                                addView(iconView);
                            }
                        } else {
                            addView(iconView, new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                        }
                    }
                } else if (iconArr[mPositionClick] != null
                        && !iconArr[mPositionClick].equalsIgnoreCase("")) {
                    // http icons load directly when lazyImg is 0, and through ImageLoader
                    // otherwise.
                    if (iconArr[mPositionClick].indexOf("http://") != -1) {
                        int imageCheck = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                .getWp().getLazyImg();
                        int imagesaveflag = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                                .getWp().getUnderLine();
                        if (imageCheck == 0) {
                            ImagePanner iamgePannerObj = new ImagePanner(
                                    activityManager);

                            iconView.setImageBitmap(Bitmap
                                    .createScaledBitmap(
                                            iamgePannerObj
                                                    .getDirectBmp(
                                                            iconArr[mPositionClick],
                                                            imagesaveflag),
                                            thumbWidth, thumbHeight, true));
                        } else {
                            imageLoader.DisplayImage(iconArr[mPositionClick],
                                    mainActivity, iconView);
                        }
                        iconView.setScaleType(ScaleType.FIT_CENTER);
                        setGravity(Gravity.CENTER_VERTICAL);
                        setPadding(
                                activityManager.getScreenHolder().widgetHolder[menuk]
                                        .getWp().getCarouselReflection(), 0, 0, 0);
                    } else {

                        if (iconArr[mPositionClick] != null && iconArr[mPositionClick].length() > 0) {

                            if (iconArr[mPositionClick].indexOf("@") != -1) {

                                String icon_name = iconArr[mPositionClick]
                                        .substring(0, iconArr[mPositionClick].indexOf("@"));

                                String resName = iconArr[mPositionClick].substring(iconArr[mPositionClick].indexOf("@") + 1, iconArr[mPositionClick]
                                        .indexOf("."));

                                String dirandFileName = resName + "/" + icon_name;

                                ImageHolder imageHolder = new ImageHolder();
                                if (fileManager.getFileAvail(icon_name, resName)) {

                                    imageHolder.imgArr = fileManager.getFileByteData(dirandFileName);
                                    iconView.setImageBitmap(BitmapFactory.decodeByteArray(
                                            imageHolder.imgArr, 0, imageHolder.imgArr.length));

                                }
                            } else {
                                iconView.setBackgroundResource(Utility
                                        .getresourceId(iconArr[mPositionClick],
                                                mainActivity));
                            }

                        }

                        iconView.setScaleType(ScaleType.FIT_CENTER);
                        setGravity(Gravity.CENTER_VERTICAL);

                        setPadding(
                                activityManager.getScreenHolder().widgetHolder[menuk]
                                        .getWp().getCarouselReflection(), 0, 0, 0);
                    }
                    String iconVar = iconArr[mPositionClick];

                    if (iconVar.indexOf("@") == -1) {
                        iconVar = iconVar + "@local.res";
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    String icon_name = iconVar.substring(1, iconVar.indexOf("@"));

                    String resName = iconVar.substring(iconVar.indexOf("@") + 1, iconVar.indexOf("."));

                    String dirandFileName = resName + "/" + icon_name;

                    if (fileManager.getFileAvail(icon_name, resName)) {

                        byte[] imgArr = fileManager.getFileByteData(dirandFileName);
                        ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
                        Bitmap bgBitMap = Utility.getBitMap(bis, options);
                        try {
                            iconView.setImageBitmap(bgBitMap);
                            bis.close();
                        } catch (Exception e) {
                        }

                    } else {
                        iconView.setBackgroundResource(Utility.getresourceId(iconArr[mPositionClick], mainActivity));
                    }

                    iconView.setScaleType(ScaleType.FIT_CENTER);
                    setGravity(Gravity.CENTER_VERTICAL);

                    // Left padding comes from the widget's carouselReflection, or from the item's
                    // when the widget's value is 0.
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselReflection() != 0) {
                        setPadding(activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselReflection(), 0, 0, 0);
                    } else {
                        setPadding(activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[mPositionClick].getWp().getCarouselReflection(), 0, 0, 0);
                    }

                    // advTextW and advTextH set the icon size when both are nonzero.
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextW() != 0 &&
                            activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextH() != 0) {
                        addView(iconView, activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextW(), activityManager.getScreenHolder().widgetHolder[menuk].getWp().getAdvTextH());
                    } else {
                        addView(iconView);
                    }

                } else if (imageLoader != null) {
                    // Items with only an image URL load mStringurl at icon size.
                    iconView = new ImageView(activityinstance);
                    Logger.d(TAG, "imager gcd url loader");
                    int imageCheck = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                            .getWp().getLazyImg();
                    int imagesaveflag = activityManager.getScreenHolder().widgetHolder[layoutIdx]
                            .getWp().getUnderLine();
                    if (imageCheck == 0) {
                        ImagePanner iamgePannerObj = new ImagePanner(
                                activityManager);

                        iconView.setImageBitmap(Bitmap.createScaledBitmap(
                                iamgePannerObj.getDirectBmp(mStringurl[mPositionClick],
                                        imagesaveflag), iconWidth[mPositionClick],
                                iconHeight[mPositionClick], true));
                    } else {

                        imageLoader.DisplayImage(mStringurl[mPositionClick], mainActivity, iconView);

                    }
                    iconView.setLayoutParams(new AbsListView.LayoutParams(iconWidth[mPositionClick], iconHeight[mPositionClick]));
                    addView(iconView);
                }

                // Lists add a title TextView; grids add none.
                if (!gridViewFlg) {
                    typeTitle = new TextView(context);
                    typeTitle.setGravity(Gravity.CENTER_VERTICAL);
                    typeTitle
                            .setTextSize(activityManager.getAppDetails().getLargefont() + 2);

                    // A null isMenuEnable entry counts as enabled; others are parsed as an int, and "1" means enabled. A
                    // disabled item still shows white when its menuHolder's getInputMaxSize() is
                    // 1; otherwise it shows gray.
                    if(isMenuEnable[mPositionClick] == null || Integer.parseInt(isMenuEnable[mPositionClick]) == 1){
                        typeTitle.setTextColor(Color.WHITE);
                    }else {

                        if(activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[mPositionClick].getWp().getInputMaxSize()!= 1){
                            typeTitle.setTextColor(Color.GRAY);
                        }else {
                            typeTitle.setTextColor(Color.WHITE);
                        }
                    }

                    typeTitle.setHorizontallyScrolling(true);
                    typeTitle.setMarqueeRepeatLimit(20);
                    typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    String menuHeight = activityManager.getAppDetails()
                            .getMenuHeight();
                    // The app's menu height wins unless it is "-1". Otherwise density 1.5 gives
                    // 65, density 1.0 gives 35 and other densities 25. An empty title also gives
                    // 25.
                    if (menuHeight != null && !"-1".equals(menuHeight)
                            && title != null && title.length() > 0) {
                        typeTitle.setHeight(Integer.parseInt(menuHeight));
                    }
                    else {
                        float density = 0;
                        if (title != null && title.length() > 0) {
                            density = activityManager.getDisplayMet().density;
                        }
                        if (density == 1.5) {
                            typeTitle.setHeight(defMenuHeightHighDensity);
                        } else if (density == 1) {
                            typeTitle.setHeight(defMenuHeight);
                        } else {
                            typeTitle.setHeight(defMenuHeightLowDensity);
                        }
                    }
                    // "@@" placeholders in the title are replaced.
                    title = Utility.appendDymValInStaticFiled(title, activityManager);

                    typeTitle.setText("" + title);

                    ActivityManager.print("adding the icon name............    " + title);
                    // A configured size replaces the largefont + 2 size set above.
                    if (fontSize > 0)
                        typeTitle.setTextSize(fontSize);
                    String shaderDetails = activityManager.getAppDetails()
                            .getShaderDetails();
                    if (shaderDetails != null && !shaderDetails.trim().equals("")) {
                        String[] shaderSplit = Utility.tokenize(shaderDetails,
                                "&");
                        shaderRadius = Float.parseFloat(shaderSplit[0]);
                        shaderDx = Float.parseFloat(shaderSplit[1]);
                        shaderDy = Float.parseFloat(shaderSplit[2]);

                    }
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp()
                            .getFontShader() == 1) {
                        String hexaShadeColor = activityManager
                                .getScreenHolder().widgetHolder[menuk].getWp()
                                .getStrshadtextclr();
                        if (hexaShadeColor != null) {
                            Utility.convertToRgb(hexaShadeColor);
                        }

                        typeTitle.setShadowLayer(shaderRadius, shaderDx,
                                shaderDy, Color.rgb(Utility.getRcolor(),
                                        Utility.getGcolor(),
                                        Utility.getBcolor()));

                    }
                    typeTitle.setTypeface(mTextAreaFont, mTextAreaFontStyle);
                    String hexaColor = activityManager.getScreenHolder().widgetHolder[menuk].getWp().getStrseltextclr();
                    if (hexaColor != null) {
                        Utility.convertToRgb(hexaColor);
                    }

                    // This colouring runs after the first and decides the final colour. A null or
                    // "0" entry gives gray unless inputMaxSize is 1; other values get the widget's
                    // text colour.
                    if (isMenuEnable[mPositionClick] == null || Integer.parseInt(isMenuEnable[mPositionClick]) == 0) {

                        if(activityManager.getScreenHolder().widgetHolder[menuk].menuHolder[mPositionClick].getWp().getInputMaxSize()!= 1){
                            typeTitle.setTextColor(Color.GRAY);
                        }else {
                            typeTitle.setTextColor(Color.rgb(Utility.getRcolor(),
                                    Utility.getGcolor(), Utility.getBcolor()));
                        }
                    }else {
                        typeTitle.setTextColor(Color.rgb(Utility.getRcolor(),
                                Utility.getGcolor(), Utility.getBcolor()));
                    }

                    typeTitle.setPadding(activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselReflection(), 0, 0, 0);

                    // carouselZoom adds equal top and bottom margins around the title.
                    if (activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselZoom() > 0) {
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselZoom(), 0,
                                activityManager.getScreenHolder().widgetHolder[menuk].getWp().getCarouselZoom());
                        addView(typeTitle, layoutParams);
                    } else {
                        addView(typeTitle);
                    }
                    // The first row of a new list starts its marquee and becomes tv.
                    if (mPositionClick == 0 && flg == 0) {

                        typeTitle.setSelected(true);
                        tv = typeTitle;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityManager.print("inside the loop ");
        }

		/**
		 * Updates the title and icon of a row. The icon follows the same name rules as the
		 * constructor's second load: the first character is dropped for the file lookup, with the
		 * drawable as fallback.
		 */
		public void setTitle(String title, Bitmap bitMap, String icon) {
			try {
				activityManager.print("icon inside settitle()==============    " + icon);
				activityManager.print("title==============    " + title);
				activityManager.print("gridViewFlg==============    " + gridViewFlg);
				activityManager.print("typeTitle    ==============    " + typeTitle);
				title = Utility.appendDymValInStaticFiled(title, activityManager);
				if (typeTitle != null)
					typeTitle.setText("" + title);
				if (typeTitle != null) {
					typeTitle.setHorizontallyScrolling(true);
					typeTitle.setMarqueeRepeatLimit(20);
					typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
				if (icon != null && !icon.equalsIgnoreCase("")) {

					String iconVar = icon;
					if (iconVar.indexOf("@") == -1)
						iconVar = iconVar + "@local.res";

					BitmapFactory.Options options = new BitmapFactory.Options();
					String icon_name = iconVar.substring(1, iconVar.indexOf("@"));
					String resName = iconVar.substring(iconVar.indexOf("@") + 1, iconVar.indexOf("."));
					String dirandFileName = resName + "/" + icon_name;
					if (fileManager.getFileAvail(icon_name, resName)) {
						byte[] imgArr = fileManager.getFileByteData(dirandFileName);
						ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
						Bitmap bgBitMap = Utility.getBitMap(bis, options);
						try {
							iconView.setImageBitmap(bgBitMap);
							bis.close();
						} catch (Exception e) {
						}
					} else {
						iconView.setBackgroundResource(Utility.getresourceId(icon, mainActivity));
					}
					iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				activityManager.print("after finishing settitle.............");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shows the given bitmap, or else the selected icon (resetFlag false) or the normal icon
		 * (true) for pos. Portrait list titles grow to large font + 30 when longer than 22
		 * characters, and to + 20 otherwise.
		 */
		public void setFocusImage(Bitmap bitMap, int pos, boolean resetFlag) {
			try {
				activityManager.print("getfocus --------   pos-====    " + selIconArr[pos]);

				if (activityManager.getOrientation() == 1 && gridViewFlg == false && typeTitle != null) {
					if (title.length() > 22)
						typeTitle.setHeight(activityManager.getAppDetails().getLargefont() + 30);
					else
						typeTitle.setHeight(activityManager.getAppDetails().getLargefont() + 20);
				}

				if (!gridViewFlg) {
					if (typeTitle != null)
						typeTitle.setText("" + title);
				}
				if (typeTitle != null) {
					typeTitle.setHorizontallyScrolling(true);
					typeTitle.setMarqueeRepeatLimit(20);
					typeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				}
				if (bitMap != null) {
					BitmapDrawable bmd = new BitmapDrawable(bitMap);
					if (bmd != null && iconView != null)
						iconView.setImageDrawable(bmd);
				} else {
					String iconVal;
					if (resetFlag)
						iconVal = iconArr[pos];
					else
						iconVal = selIconArr[pos];

					activityManager.print("iconVal===============    " + iconVal);
					if (iconVal != null && iconVal.length() > 0) {
						// File icons that are missing on disk leave a black background.
						if (iconVal.indexOf("@") != -1) {
							String icon_name = iconVal.substring(0, iconVal.indexOf("@"));
							String resName = iconVal.substring(iconVal.indexOf("@") + 1, iconVal.indexOf("."));
							String dirandFileName = resName + "/" + icon_name;

							ImageHolder imageHolder = new ImageHolder();
							if (fileManager.getFileAvail(icon_name, resName)) {
								imageHolder.imgArr = fileManager.getFileByteData(dirandFileName);
								iconView.setImageBitmap(BitmapFactory.decodeByteArray(imageHolder.imgArr, 0,
										imageHolder.imgArr.length));
							} else {
								iconView.setBackgroundColor(Color.BLACK);
							}
						} else {
							if (iconVal != null) {
								iconView.setBackgroundResource(Utility.getresourceId(iconVal, mainActivity));
							} else {
								iconView.setBackgroundColor(Color.BLACK);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Loads the selected icon from file, with the first character of the name dropped.
		 * Otherwise it uses the drawable named by selIconArr or iconArr, according to resetFlag,
		 * or black when that name is null.
		 */
		public void setIconFocusImage(Bitmap bitMap, int pos, boolean resetFlag) {
			try {
				String iconVal = selIconArr[pos];
				if (iconVal.indexOf("@") == -1)
					iconVal = iconVal + "@local.res";

				BitmapFactory.Options options = new BitmapFactory.Options();
				String icon_name = iconVal.substring(1, iconVal.indexOf("@"));
				String resName = iconVal.substring(iconVal.indexOf("@") + 1, iconVal.indexOf("."));
				String dirandFileName = resName + "/" + icon_name;
				if (fileManager.getFileAvail(icon_name, resName)) {
					byte[] imgArr = fileManager.getFileByteData(dirandFileName);
					ByteArrayInputStream bis = new ByteArrayInputStream(imgArr, 0, imgArr.length);
					Bitmap bgBitMap = Utility.getBitMap(bis, options);
					try {
						iconView.setImageBitmap(bgBitMap);
						bis.close();
					} catch (Exception e) {
					}
				} else {
					if (resetFlag) {
						iconVal = iconArr[pos];
					} else {
						iconVal = selIconArr[pos];
					}
					activityManager.print("iconVal===============    " + iconVal);
					if (iconVal != null) {
						iconView.setBackgroundResource(Utility.getresourceId(iconVal, mainActivity));
					} else {
						iconView.setBackgroundColor(Color.BLACK);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}}

	/**
	 * Carousel adapter that pre-renders every icon with a reflection in createReflectedImages and
	 * returns those fixed ImageViews.
	 */
	public class ImageAdapter extends BaseAdapter {

		int mGalleryItemBackground;
		private Context mContext;

		/**
		 * Sized from iconArr at construction, so iconArr must be filled first.
		 */
		private Integer[] mImageIds = new Integer[iconArr.length];
		private FileInputStream fis;
		
		private ImageView[] mImages;

		public ImageAdapter(Context c) {
			mContext = c;
			mImages = new ImageView[mImageIds.length];
			activityManager.origImages = new Bitmap[mImageIds.length];
			activityManager.reflectImages = new Bitmap[mImageIds.length];
			activityManager.combImages = new Bitmap[mImageIds.length];

			for (int logOi = 0; logOi < iconArr.length; logOi++) {
				// Names containing "a" resolve to drawable ids; others get -1 and load from image
				// data.
				if (iconArr[logOi].indexOf("a") != -1) {
					mImageIds[logOi] = Utility.getresourceId(iconArr[logOi],
							mainActivity);

				} else {
					mImageIds[logOi] = -1;
				}
				
			}

		}

		@Override
		public int getCount() {
			return iconArr.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * fetches the bitmap of one icon, either from a raw resource or from
		 * the stored image data
		 * 
		 * @param iconPosition raw resource id of the icon
		 * @param barmenuIcon index of the icon in iconArr
		 * @return the decoded bitmap, or null if it could not be loaded
		 */
		public Bitmap getBMP(int iconPosition, int barmenuIcon) {

			Bitmap bmp1 = null;
			InputStream is = null;
			// Names starting with "a" are read as raw drawables; others come from
			// ActivityManager.formImageHolder.
			if (iconArr[barmenuIcon].startsWith("a")) {
				try {
					is = mainActivity.getResources().openRawResource(
							iconPosition);
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inPurgeable = true;
					bmp1 = BitmapFactory.decodeStream(is, null, option);
				} catch (Resources.NotFoundException e) {

				} finally {
					try {
						if (is != null) {
							is.close();
							is = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				ByteArrayInputStream bais1 = null;
				try {
					String iconname = iconArr[barmenuIcon];

					ImageHolder bgNewHolder = activityManager.formImageHolder(
							iconname, null);
					BitmapFactory.Options option = new BitmapFactory.Options();
					option.inPurgeable = true;

					bais1 = new ByteArrayInputStream(bgNewHolder.imgArr, 0,
							bgNewHolder.imgArr.length);
					bmp1 = Utility.getBitMap(bais1, option);

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					try {
						if (bais1 != null) {
							bais1.close();
							bais1 = null;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
			return bmp1;

		}

	
		/**
		 * For each icon: the original bitmap, its flipped part, a combined bitmap with a gap bar,
		 * and an alpha gradient over the reflection, all wrapped in a 135 x 135 ImageView.
		 */
		public boolean createReflectedImages() {
			int index = 0;
			int divSize = 1;
			Matrix matrix = null;

			for (int imageId : mImageIds) {

				activityManager.origImages[index] = getBMP(imageId, index);
				int originalImageWidth = activityManager.origImages[index]
						.getWidth();
				int originalImageHeight = activityManager.origImages[index]
						.getHeight();

				// This will not scale but will flip on the Y axis
				matrix = new Matrix();

				matrix.preScale(1, -1);
				Bitmap reflectionImageOrig;
				Bitmap scaledCombImage;
				if (activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					if (activityManager.getScreenHolder().widgetHolder[menuk]
							.getWp().getCarouselReflection() != 0) {
						// Portrait: carouselReflection divides the reflection height. A 100 px
						// image with value 2 gets a 50 px reflection in a 160 px bitmap, since
						// (100 + 20) / 2 + 100 = 160. Value 4 sets the divisor to the image
						// height, giving a 1 px strip in 101 px, and sets the gap to 0.
						divSize = activityManager.getScreenHolder().widgetHolder[menuk]
								.getWp().getCarouselReflection();
					}
					if (activityManager.getScreenHolder().widgetHolder[menuk]
							.getWp().getCarouselReflection() == 4) {
						divSize = originalImageHeight;
						Utility.reflectionGap = 0;
					}
					reflectionImageOrig = Bitmap.createBitmap(
							activityManager.origImages[index], 0, 0,
							originalImageWidth, originalImageHeight / divSize,
							matrix, false);

					activityManager.reflectImages[index] = reflectionImageOrig;

					activityManager.combImages[index] = Bitmap
							.createBitmap(
									originalImageWidth,
									((originalImageHeight + 20) / divSize)
											+ originalImageHeight,
									Bitmap.Config.ARGB_4444);

					scaledCombImage = Bitmap
							.createScaledBitmap(
									activityManager.combImages[index],
									originalImageWidth,
									originalImageHeight
											+ (originalImageHeight + 20)
											/ divSize, true);
				} else {
					// Landscape: the flipped bottom half, in a bitmap 1.5 times the image height.
					reflectionImageOrig = Bitmap.createBitmap(
							activityManager.origImages[index], 0,
							originalImageHeight / 2, originalImageWidth,
							originalImageHeight / 2, matrix, false);
					/*
					 * Create and set the images for the image views
					 */
					activityManager.reflectImages[index] = reflectionImageOrig;

					activityManager.combImages[index] = Bitmap
							.createBitmap(
									originalImageWidth,
									(originalImageHeight / 2)
											+ originalImageHeight,
									Bitmap.Config.ARGB_8888);
					scaledCombImage = Bitmap
							.createScaledBitmap(
									activityManager.combImages[index],
									originalImageWidth,
									originalImageHeight
											+ (originalImageHeight / 2), true);

				}
				Canvas canvas = new Canvas(activityManager.combImages[index]);
				/*
				 * Draw the original image
				 */
				canvas.drawBitmap(activityManager.origImages[index], 0, 0, null);

				/*
				 * Draw the second, reflected image
				 */
				Paint deafaultPaint = new Paint();
				canvas.drawRect(0, originalImageHeight, originalImageWidth,
						originalImageHeight + Utility.reflectionGap,
						deafaultPaint);
				canvas.drawBitmap(activityManager.reflectImages[index],
						0, originalImageHeight + Utility.reflectionGap, null);
				if (reflectionImageOrig != null)
					reflectionImageOrig.recycle();
				/*
				 * Create a shader that is a linear gradient that covers the
				 * reflection
				 */
				Paint paint = new Paint();
				// The gradient runs from alpha 0x70 at the top of the reflection to fully
				// transparent at the bottom; DST_IN applies it.
				LinearGradient shader = new LinearGradient(
						0,
						activityManager.origImages[index].getHeight(),
						0,
						activityManager.combImages[index].getHeight()
								+ Utility.reflectionGap, 0x70ffffff,
						0x00ffffff, Shader.TileMode.CLAMP);

				/*
				 * Set the paint to use this shader (linear gradient)
				 */
				paint.setShader(shader);
				/*
				 * Set the Transfer mode to be porter duff and destination in
				 */
				paint.setXfermode(new PorterDuffXfermode(
						android.graphics.PorterDuff.Mode.DST_IN));
				/*
				 * Draw a rectangle using the paint with our linear gradient
				 */
				canvas.drawRect(0, originalImageHeight, originalImageWidth,
						activityManager.combImages[index].getHeight()
								+ Utility.reflectionGap, paint);

				if (scaledCombImage != null)
					scaledCombImage.recycle();

				ImageView imageView = new ImageView(mContext);
				imageView.setImageBitmap(activityManager.combImages[index]);

				// Fixed 135 x 135 cell with the image scaled inside it.
				imageView.setLayoutParams(new Gallery.LayoutParams(135, 135));
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				mImages[index++] = imageView;

			}

			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are prebuilt, so convertView is not used.
			return mImages[position];
		}

		public float getScale(boolean focused, int offset) {
			// The scale halves with each step from the centre: 1, 0.5 and 0.25 for offsets 0, 1
			// and 2.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}

	/**
	 * Two-line rows with three icons for menu type 7, reading toDisplay, addressToDisplay and the
	 * three icon columns.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		Context activityinstance = mainActivity.getApplicationContext();

		class ViewHolder {

			ImageView icon1;
			ImageView icon2;
			ImageView icon3;
			TextView text1;
			TextView text2;

		}

		public EfficientAdapter(Context context) {

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return toDisplay.length;

		}

		@Override
		public Object getItem(int position) {

			return position;

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(int customViewPosition, View convertView,
				ViewGroup parent) {
			Bitmap bitMapMoney = null, bitMapStar = null, bitMapsp = null;
			ViewHolder holder = null;
			try {

				if (customViewPosition >= toDisplay.length) {
					customViewPosition = 0;
				}

				// Icons are decoded from image data; missing ones stay null and clear the view.
				if (moneyIcon[customViewPosition] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager
							.getScreenHolder().getImageData()
							.get(moneyIcon[customViewPosition]);
					if (imageHolder != null)
						bitMapMoney = BitmapFactory.decodeByteArray(
								imageHolder.imgArr, 0,
								imageHolder.imgArr.length);

				}
				if (starIcon[customViewPosition] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager
							.getScreenHolder().getImageData()
							.get(starIcon[customViewPosition]);
					if (imageHolder != null)
						bitMapStar = BitmapFactory.decodeByteArray(
								imageHolder.imgArr, 0,
								imageHolder.imgArr.length);
				}
				if (diningIcon[customViewPosition] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager
							.getScreenHolder().getImageData()
							.get(diningIcon[customViewPosition]);
					if (imageHolder != null)
						bitMapsp = BitmapFactory.decodeByteArray(
								imageHolder.imgArr, 0,
								imageHolder.imgArr.length);
				}
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.emkit_iconlayout, null);
					holder = new ViewHolder();
					holder.text1 = (TextView) convertView
							.findViewById(R.id.text1);
					holder.text2 = (TextView) convertView
							.findViewById(R.id.text2);
					holder.icon1 = (ImageView) convertView
							.findViewById(R.id.icon1);
					holder.icon2 = (ImageView) convertView
							.findViewById(R.id.icon2);
					holder.icon3 = (ImageView) convertView
							.findViewById(R.id.icon3);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();

				}
				String tds = toDisplay[customViewPosition];

				// The first line is cut to 20 characters and the second to 30.
				if (tds.length() > 20) {
					tds = tds.substring(0, 20);

				}
				holder.text1.setText(tds);
				String tset = addressToDisplay[customViewPosition];
				if (tset != null)
					if (tset.length() > 30) {
						tset = tset.substring(0, 30);
					}

				holder.text2.setText(tset);

				// icon1 gets starIcon, icon2 moneyIcon and icon3 diningIcon.
				holder.icon1.setImageBitmap(bitMapStar);
				holder.icon2.setImageBitmap(bitMapMoney);
				holder.icon3.setImageBitmap(bitMapsp);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Adapter for plain lists, grids and the live list. Each row is a CustomListView built from
	 * the shared arrays, with the decoded icon cached in ActivityManager.bmImg.
	 */
	private class CustomListAdapter extends BaseAdapter {
		Context context;
		WidgetHolder wHold = null;

		public CustomListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reports zero rows while toDisplay is null.
			return toDisplay != null ? toDisplay.length : 0;
		}

		/**
		 * Returns the stored row without building a new one.
		 */
		public View getView(int position) {
			return menuView[position];
		}

		public Object getItem(int position) {
			return toDisplay[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public CustomListView getListview(int position) {
			return (CustomListView) menuView[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomListView v = null;
			String sType = "";
			try {
				if (position >= toDisplay.length) {
					position = 0;
				}
				sType = toDisplay[position];
				if (sType.contains("^")) {
					sType = sType.replace("^", "\n ");
				}
				// Icons preloaded in image data are decoded into the cache.
				if (iconArr[position] != null && !iconArr[position].equalsIgnoreCase("")) {
					if (activityManager.getScreenHolder().getImageData().get(iconArr[position]) != null) {
						String iconsep = iconArr[position];
						ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(iconsep);
						if (imageHolder.imgArr != null)
							activityManager.bmImg[position] = BitmapFactory
									.decodeByteArray(imageHolder.imgArr, 0, imageHolder.imgArr.length);
					}
				}

				// A new CustomListView is built on every call; a recycled view only leads to a
				// setTitle call on the new row.
				if (convertView == null) {
					if (activityManager.bmImg[position] != null) {
						v = new CustomListView(context, sType, activityManager.bmImg[position], position);
						v.setGravity(Gravity.CENTER);

						if (isMenuEnable[position] != null && isMenuEnable[position] != "") {
							if ((menuEnable(position))) {
								v.setEnabled(true);
							} else {
								v.setEnabled(false);
							}
						}

					} else {
						v = new CustomListView(context, sType, null, position);
						if (isMenuEnable[position] != null && isMenuEnable[position].trim() != "") {
							if ((menuEnable(position))) {
								v.setEnabled(true);
							} else {
								v.setEnabled(false);
							}
						}
					}

				} else {
					v = new CustomListView(context, sType, null, position);
					if (position >= activityManager.bmImg.length) {
						v.setTitle(sType, null, iconArr[position]);
					} else {
						v.setTitle(sType, activityManager.bmImg[position], iconArr[position]);
					}
					// Check whether the menu item is enabled
					if (isMenuEnable[position] != null && isMenuEnable[position].trim() != "") {
						if ((menuEnable(position))) {
							v.setEnabled(true);
						} else {
							v.setEnabled(false);
						}
					}
				}

				// Stored so the listeners can reach the row.
				menuView[position] = v;

				// When default selection is set, the first menu item is selected and highlighted once.
				if (activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder()
						.getInitialfocus()].getWp().getDefaultSel() == 1 && position == 0 && flg == 0) {
					// With defaultSel on the initial-focus widget, row 0 is selected once per
					// list, guarded by flg. Rows with an icon on screens without a property get no
					// background highlight.
					boolean tempFlag = false;
					if ((iconArr[position] != null && iconArr[position].length() > 0)
							&& activityManager.getScreenHolder().getProperty() == null)
						tempFlag = true;
					if (!tempFlag)
						if ((menuEnable(position))) {
							if (activityManager.getAppDetails().getMenuselbg() != 0) {
								v.setBackgroundColor(activityManager.getAppDetails().getMenuselbg());
							} else {
								v.setBackgroundColor(Color.BLACK);
							}
						}
					activityManager.setMenuSelIdx(position);
					flg = 1;
					try {
						activityManager.otherInfoSave(activityManager.getScreenHolder().widgetHolder[activityManager.getScreenHolder()
								.getInitialfocus()].menuHolder[activityManager.getMenuSelIdx()].getOtherinfo());
					} catch (Exception e) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Low density pulls rows together with -5 vertical padding.
			if (isLDPI) {
				v.setPadding(10, -5, 10, -5);
			}
			return v;
		}

		// Refreshes the adapter on the UI thread.
		public void setModel() {
			// Can be called from any thread, since the refresh is posted to the UI thread.
			Runnable runnable = new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			};
			mainActivity.runOnUiThread(runnable);

		}
	}

	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in the same WebView.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Adapter for menu type 22 that reads each row from the data cursor and uses an
	 * AlphabetIndexer for fast-scroll sections.
	 */
	public class CustomDrinkAdapter extends BaseAdapter implements SectionIndexer {

		// width of the thumb image
		int thumbWidth = 0;

		// height of the thumb image
		int thumbHeight = 0;

		Context activityinstance = mainActivity.getApplicationContext();
		private LayoutInflater mInflater;
		/**
		 * Represents an Image Loader to perform Lazy Image Loading Operation.
		 */
		private ImageLoader imageLoader;
		/**
		 * Represents an AlphabetIndexer to be used for this list view for this
		 * Adapter
		 */
		AlphabetIndexer alphaIndexer;

		/**
		 * Creates a CustomDrinkAdapter object, binds the context to the
		 * mInflater object, intializes the ImageLoader object to enable the
		 * lazy loading feature, reads the fonts of the TextArea items and
		 * sets up the AlphabetIndexer.
		 * 
		 * @param context
		 *            Holds the context of the parent activity.
		 * @param thumbUrls
		 *            urls of the thumbs; not read here.
		 * 
		 */
		public CustomDrinkAdapter(Context context, String[] thumbUrls) {
			mInflater = LayoutInflater.from(context);
			thumbWidth = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getAdvW();
			thumbHeight = activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getAdvH();
			imageLoader = new ImageLoader(mainActivity, activityManager, thumbWidth, thumbHeight, false);
			// Starts from an empty image cache.
			imageLoader.clearCache();
			mThumbTextAreaFont = new Typeface[fontArray.length];
			thumbfontSize = new float[fontArray.length];
			mThumbTextAreaFontStyle = new int[fontArray.length];
			for (int i = 0; i < fontArray.length; i++) {
				if ((fontArray[i] != null)) {
					if (!fontArray[i].trim().equals("")) {
						if (fontArray[i].indexOf(".") != -1) {
							String[] TextAreaFontSplit = Utility.tokenize(fontArray[i], "~");
							String fontTextType = "fonts/" + TextAreaFontSplit[0];
							mThumbTextAreaFont[i] = activityManager.getFontHash().get(fontTextType);
							thumbfontSize[i] = Integer.parseInt(TextAreaFontSplit[1]);
							mThumbTextAreaFontStyle[i] = Integer.parseInt(TextAreaFontSplit[2]);
						}
					}
				}
			}
			// When no alphabet table or column is configured, tbl_drinks and drink_name are used
			// with an empty section key.
			if (ActivityManager.AlphabetTableName == null || ActivityManager.AlphabetRowColumn == null
					|| ActivityManager.AlphabetRowColumn.equalsIgnoreCase("")
					|| ActivityManager.AlphabetTableName.equalsIgnoreCase("")) {
				ActivityManager.AlphabetTableName = "tbl_drinks";
				ActivityManager.AlphabetRowColumn = "drink_name";
				alphabetKey = "";
			}
			Cursor dataVector1 = activityManager.getDataVector1();
			Cursor dataVector11 = activityManager.getDataVector1();
			// The indexer works over the cursor column named by AlphabetRowColumn.
			int columnIndex = dataVector11.getColumnIndex(ActivityManager.AlphabetRowColumn);
			String keyString = alphabetKey;
			// Initialize the AphabetIndexer for the drink
			alphaIndexer = new AlphabetIndexer(dataVector1, columnIndex, keyString);
		}

		public LayoutInflater getmInflater() {
			return mInflater;
		}

		public void setmInflater(LayoutInflater mInflater) {
			this.mInflater = mInflater;
		}

		public void setmInflaterNull() {
			mInflater = null;
		}

		/**
		 * Used to return the Image Loader object of this list adapter.
		 * 
		 * @return ImageLoader which performs the task of lazy image loading for
		 *         this list view.
		 */
		public ImageLoader getImageLoader() {
			return imageLoader;
		}

		/**
		 * Used to set the Image Loader object to this object.
		 * 
		 * @param imageLoader
		 *            object which is to be set to this list adapter
		 */
		public void setImageLoader(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}

		public void setImageLoaderNull() {
			// Stops the loader's thread and drops the loader.
			if (imageLoader != null) {
				imageLoader.clearCache();
				imageLoader.stopThread();
				imageLoader = null;
			}
		}

		/**
		 * Used to return the Count of the total number of items in the list
		 * view.
		 * 
		 * @return integer which represents the total count of all the items in
		 *         the List View.
		 */
		@Override
		public int getCount() {
			return toDisplay.length;
		}

		/**
		 * Used to return the item corresponding to a specified position in the
		 * list.
		 * 
		 * @param position
		 *            which specifies the position of the item to be selected.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Used to return the id of an item in the list corresponding to the
		 * position
		 * 
		 * @param position
		 *            which specifies the position of the item to be selected.
		 * @return id of the item in the list corresponding to the position.
		 * 
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Used to display the view for each list item. The layout for each item
		 * of the list is inflated when its initialized. It holds references to
		 * 5 objects namely TextView text1,text2 holding the two text lines of
		 * the row, imageView rating holding the rating image, imageView
		 * mainicon holding the main icon and imageView arrowIcon holding the
		 * favourite icon.
		 * 
		 * @param position
		 *            position of the item in the list
		 * @param convertView
		 *            Holds the view object of the item
		 * @param parent
		 *            Holds the view group object which contains this item
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				if (position >= toDisplay.length) {
					position = 0;
				}
				activityManager.setBitMapmain(null);
				int offset = 0;
				// Cursor row equals list position: column 4 is the main icon, 2 the second line
				// and 5 the rating icon name.
				Cursor c = activityManager.getDataVector1();
				c.moveToPosition(position);
				if (c.getString(4) != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(c.getString(4));
					if (imageHolder != null) {
						BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
					}
				}
				if (starIcon[position] != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(starIcon[position]);
					if (imageHolder != null)
						BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length);
				}
				String mainIcon = c.getString(4);
				if (mainIcon != null) {
					ImageHolder imageHolder = (ImageHolder) activityManager.getScreenHolder().getImageData().get(mainIcon);
					if (imageHolder != null && imageHolder.imgArr != null) {
						activityManager.setBitMapmain(BitmapFactory.decodeByteArray(imageHolder.imgArr, offset, imageHolder.imgArr.length));
					} else if (mainIcon == null || mainIcon.indexOf("http://") == -1) {
						if (mainIcon != null && mainIcon.length() > 0) {
							String directory = null;
							String icon_name;
							if (mainIcon != null && mainIcon.indexOf("@") != -1) {
								icon_name = mainIcon.substring(0, mainIcon.indexOf("@"));
								directory = mainIcon.substring(mainIcon.indexOf("@") + 1, mainIcon.indexOf("."));
							} else {
								icon_name = mainIcon;
								directory = "local";
							}
							// A leading "a" is dropped, so "a12" becomes "12".
							if (icon_name.startsWith("a")) {
								icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
							}
							String dirandFileName = directory + "/" + icon_name;
							ImageHolder imgHolder = new ImageHolder();
							if (fileManager.getFileAvail(icon_name, directory)) {
								imgHolder.imgArr = fileManager.getFileByteData(dirandFileName);
								activityManager.setBitMapmain(BitmapFactory.decodeByteArray(imgHolder.imgArr, 0, imgHolder.imgArr.length));
							} else {
								int selImageId = Utility.getresourceId(mainIcon, mainActivity);
								activityManager.setBitMapmain(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
							}
						} else {
							int selImageId = Utility.getresourceId(mainIcon, mainActivity);
							activityManager.setBitMapmain(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
						}
					}
				}
				if (convertView == null) {
					// Density 1.0 uses the mdpi layout variant.
					if (thumbLayoutType == null || thumbLayoutType.equalsIgnoreCase("")) {
						if (mainActivity.getResources().getDisplayMetrics().density == 1.0) {
							thumbLayoutType = "thumb_drink_rating_mdpi";
						} else {
							thumbLayoutType = "thumb_drink_rating";
						}
					}
					int layoutid = Utility.getlayoutId(thumbLayoutType, mainActivity);
					/**
					 * Inflate the Respective views.
					 */
					convertView = mInflater.inflate(layoutid, null);
					holder = new ViewHolder();
					/**
					 * Initialize the respective references of the Customized
					 * Drink.
					 */
					holder.text1 = (TextView) convertView.findViewById(R.id.text1);
					holder.text2 = (TextView) convertView.findViewById(R.id.text2);
					holder.rating = (ImageView) convertView.findViewById(R.id.rating);
					holder.mainicon = (ImageView) convertView.findViewById(R.id.iconmain);
					holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrowicon);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				Animation mAnimation = new TranslateAnimation(0, -300, 0, 0);
				mAnimation.setDuration(6000);
				mAnimation.setRepeatMode(Animation.RESTART);
				mAnimation.setRepeatCount(Animation.INFINITE);
				String menuText = toDisplay[position];
				holder.text1.setHorizontalFadingEdgeEnabled(true);
				// Scrolling title rule, as in the other thumbnail adapters.
				if ((menuText.length() > (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWidth() - thumbWidth)) && (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getDisplayPointer() != 1)) {
					holder.text1.setAnimation(mAnimation);
				}
				String shaderDetails = activityManager.getAppDetails().getShaderDetails();
				if (shaderDetails != null) {
					if (!shaderDetails.trim().equals("")) {
						String[] shaderSplit = Utility.tokenize(shaderDetails, "&");
						shaderRadius = Float.parseFloat(shaderSplit[0]);
						shaderDx = Float.parseFloat(shaderSplit[1]);
						shaderDy = Float.parseFloat(shaderSplit[2]);
					}
				}
				if (menuText != null) {
					if (menuText.length() >= 0) {
						if (menuText.contains("^")) {
							menuText = menuText.replace("^", "\n");
						}
					}
				}
				// The label is shortened to maxText[1] by appendElipsize.
				menuText = Utility.appendElipsize(menuText, maxText[1]);
				holder.text1.setText(menuText);
				if (holder.text1.getText().toString().indexOf("<S") != -1) {
					Utility.useSpan(holder.text1);
				}
				// text1 uses slot 1 of the fonts, colours and shadow colours; text2 uses slot 2.
				if (thumbfontSize[1] > 0)
					holder.text1.setTextSize(thumbfontSize[1]);
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
					holder.text1.setSingleLine(false);
					holder.text1.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
					holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
					holder.text1.setEllipsize(TextUtils.TruncateAt.END);
				}
				holder.text1.setTypeface(mThumbTextAreaFont[1], mThumbTextAreaFontStyle[1]);
				/**
				 * Converts the color to the corresponding rgb's and applies the
				 * color to the Text Area
				 */
				if (colorArray[1] != null) {
					Utility.convertToRgb(colorArray[1]);
				}
				holder.text1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				/**
				 * Checks whether the shader must be applied on the TextArea and
				 * sets the shader color to the shadow if exists.
				 * 
				 */
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {
					if (colorShaderArray[1] != null) {
						Utility.convertToRgb(colorShaderArray[1]);
					}
					holder.text1.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}
				String menuText1 = c.getString(2);
				if (menuText1 != null) {
					if (menuText1.length() >= 0) {
						if (menuText1.contains("^")) {
							menuText1 = menuText1.replace("^", "\n");
						}
					}
				}
				for (int i = 0; i < maxText.length; i++) {
					menuText1 = Utility.appendElipsize(menuText1, maxText[2]);
				}
				holder.text2.setText(menuText1);
				if (holder.text2.getText().toString().indexOf("<S") != -1)
					Utility.useSpan(holder.text2);

				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap() == 1) {
					holder.text2.setSingleLine(false);
					holder.text2.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
					holder.text2.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
				}
				if (thumbfontSize[2] > 0)
					holder.text2.setTextSize(thumbfontSize[2]);
				holder.text2.setTypeface(mThumbTextAreaFont[2], mThumbTextAreaFontStyle[2]);
				holder.text2.setHorizontalFadingEdgeEnabled(true);
				/**
				 * Converts the color to the corresponding rgb's and applies the
				 * color to the Text Area
				 */
				if (colorArray[2] != null) {
					Utility.convertToRgb(colorArray[2]);
				}
				holder.text2.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				/**
				 * Checks whether the shader must be applied on the TextArea and
				 * sets the shader color to the shadow if exists.
				 * 
				 */
				if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader() == 1) {
					if (colorShaderArray[2] != null) {
						Utility.convertToRgb(colorShaderArray[2]);
					}
					holder.text2.setShadowLayer(shaderRadius, shaderDx, shaderDy, Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));
				}
				String directory = null;
				c.getString(3);
				// The rating icon is resolved like the main icon.
				String rating = c.getString(5);
				holder.rating.setPadding(0, 0, 0, 0);
				if (rating != null && rating.length() > 0) {
					String icon_name;
					if (rating != null && rating.indexOf("@") != -1) {
						icon_name = rating.substring(0, rating.indexOf("@"));
						directory = rating.substring(rating.indexOf("@") + 1, rating.indexOf("."));
					} else {
						icon_name = rating;
						directory = "local";
					}
					if (icon_name.startsWith("a")) {
						icon_name = icon_name.substring(icon_name.indexOf("a") + 1);
					}
					String dirandFileName = directory + "/" + icon_name;
					ImageHolder imgHolder = new ImageHolder();
					if (fileManager.getFileAvail(icon_name, directory)) {
						imgHolder.imgArr = fileManager.getFileByteData(dirandFileName);
						holder.rating.setImageBitmap(BitmapFactory.decodeByteArray(imgHolder.imgArr, 0, imgHolder.imgArr.length));
					} else {
						int selImageId = Utility.getresourceId(rating, mainActivity);
						holder.rating.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
					}
				} else {
					int selImageId = Utility.getresourceId(rating, mainActivity);
					holder.rating.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), selImageId));
				}
				// Favourite icon from the id in favIcon.
				holder.arrowIcon.setImageBitmap(BitmapFactory.decodeResource(mainActivity.getResources(), favIcon[position]));

				if (mainIcon != null) {
					// http main icons load through ImageLoader; others use the held bitmap scaled
					// to the thumb size.
					if (mainIcon.indexOf("http://") != -1) {
						activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getLazyImg();
						activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getUnderLine();
						imageLoader.DisplayImage(mainIcon, mainActivity, holder.mainicon);
					} else {
						activityManager.setBitMapmain(Bitmap.createScaledBitmap(activityManager.getBitMapmain(), thumbWidth, thumbHeight, true));
						holder.mainicon.setImageBitmap(activityManager.getBitMapmain());
					}
				}
			} catch (Exception expp) {
			}
			menuView[position] = convertView;
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// The section methods delegate to the indexer.
			return alphaIndexer.getPositionForSection(section);
		}

		@Override
		public int getSectionForPosition(int position) {
			return alphaIndexer.getSectionForPosition(position);
		}

		@Override
		public Object[] getSections() {
			return alphaIndexer.getSections();
		}

		/**
		 * Holds the views of one list row.
		 */
		class ViewHolder {
			TextView text1;
			TextView text2;
			ImageView mainicon;
			ImageView rating;
			ImageView arrowIcon;
		}
	}}
