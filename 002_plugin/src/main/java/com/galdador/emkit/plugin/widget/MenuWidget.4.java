package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.SqliteDataHolder;
import com.galdador.emkit.plugin.utils.AsciiUtils;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.Utility;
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

/**
 * Builds the view for one menu widget of the current screen. Many display arrays are static, so
 * each build replaces data used by any earlier menu.
 */
public class MenuWidget implements AdapterView.OnItemClickListener {

	Context activityinstance;
	private ActivityManager activityManager = null;
	private Activity mainActivity = null;
	private int menuType;
	private View view;
	private int searchFlag = 0;
	public String[] iconArr;

	public String[] refParams;
	/* for grid */
	public String[] soundArr;
	public String[] toTextDisplayPos,toSoundDisplay;
	public static String[] toDisplay;

	public String[] colorArray,colorShaderArray;
	public String[] dateDisplay;
	public String[] addressToDisplay;
	public int favIcon[];
	public int[] iconWidth;
	public int[] iconHeight;
	public int[] maxText;
	public int verticalSpacing = 10;
	public int horzontalSpacing = 10;
	public int bgClr = 0;

	public static String[] didId;
	public static int x_pos = 0;
	public static int y_pos = 0;
	public static int width = 0;
	public static int height = 0;
	public static int selectionCount = 0;
	public static int prevselposition = 0;
	public static int positionHold = 0;
	public static int menuk = 0;
	public static View[] menuView = null;
	public static SQLiteDatabase db = null;
	public static boolean scrollPress = false;
	public static boolean stopAsyncTask = false;
	/* end for grid */

	private String[] floatMenuToDisplay;
	private String[] floatMenuIconArr;
	/* for preferences */
	ListView multiListView;
	private EfficientMultiSelectionAdapter multiAdapter;
	public static SparseBooleanArray checkedItemPositions;
	/* end for preferences */
	public static String[] mainIcon,selIconArr,moneyIcon,starIcon,diningIcon,isMenuEnable;
	public static String[] secondlineDisplay,thirdlineDisplay,fourthlineDisplay,fifthlineDisplay;

	// carousel
	public static String []toDisplayPos,toTextDisplay,fontArray;
	public  static String []toSliceImageDisplay,toSliceImageDisplay1;
	public static ImageView BorderCoverFlowImage = null;
	public static GIFView gif;
	public static RelativeLayout carouselVideoLayout = null;
	public static VideoView carouselVideoView = null;
	public int layoutIdx = 0;
	public static int menuflag = 0;
	ListView gridListView;
	GridView gridView;
	CoverFlow coverFlow;

	private boolean gridViewFlg = false;
	private boolean soundBoardFlg = false;
	EfficientAdapter gridMenuAdapter = null;
	ThumbTextAdapter thumbTextAdapter = null;
	CustomDrinkAdapter drinkAdapter = null;
	CustomYoutubeAdapter customYoutubeAdapter = null;
	private String youtubeTempUrl = "";

	private String[] titleArr=null;
	private String[] videoIdArr=null;
	private String[] thumbArr=null;
	private String[] descArr=null;
	private String[] ratingArr=null;
	private String[] viewCountArr=null;
	private String[] dateArr=null;
	private String[] durationArr=null;
	private String[] nameArr=null;

	private String thumbLayoutType=null;
	private String[] mStrings = null;
	private String[] mStringurl = null;

	/**
	 * Any touch first clears the selection bar. Returning false leaves the touch unconsumed, so
	 * the list still scrolls and delivers item clicks.
	 */
	protected View.OnTouchListener ListTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			resetSelectionBar();
			return false;
		}
	};

	/**
	 * The long-pressed position is stored before anything else reacts. Returning false leaves the
	 * event unconsumed, so the list still opens the context menu registered for the grid.
	 */
	protected AdapterView.OnItemLongClickListener OnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(
				AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			activityManager.setMenuSelIdx(arg2);
			return false;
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
		activityinstance = mainActivity.getApplicationContext();
		view = null;

		String title = activityManager.getScreenHolder().getTitle();
		if (title != null && title.equalsIgnoreCase("search")) {
			searchFlag = 1;
		} else {
			searchFlag = 0;
		}

		// The menu type selects the branch. Types without a case fall to default and return null.
		menuType = activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuType();
		
		// Selection tracking restarts at zero on every build, whatever the menu type.
		selectionCount = 0;
		prevselposition = 0;
		positionHold = 0;
		
		switch (menuType) {
		case 0:
		case 1:
			// Text menu view
			menuk = j;
			view = menuItemDisplay(j);
			break;

		// Grid of images
		case 6: {
			// A 50 ms fade per item, staggered by the controller's 0.5 delay. Each child starts 25
			// ms after the previous one.
			AnimationSet set2 = new AnimationSet(true);

			Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
			animation2.setDuration(50);
			set2.addAnimation(animation2);
			
			menuk = j;
			int toSize = activityManager.getScreenHolder().widgetHolder[j].menuHolder.length;
			toDisplay = new String[toSize];
			toSoundDisplay = new String[toSize];
			
			iconArr = new String[toSize];
			soundArr = new String[toSize];
			
			selIconArr = new String[toSize];
			
			isMenuEnable = new String[toSize];
			
			menuView = new View[toSize];
			Bitmap[] bmImg = new Bitmap[toSize];
			// The bitmap array is empty when handed over; its length matches the item count.
			activityManager.setBmImg(bmImg);
			activityManager.getmSoundManager().initSounds(mainActivity.getBaseContext());
			
			mStringurl = new String[toSize];
		    
			gridView = new GridView(activityinstance);
			gridViewFlg = true;
			
			setWidgetProperties(j);
			
			toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			selIconArr = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconWidth = new int[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			iconHeight = new int[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			isMenuEnable = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			
			for (int k2= 0; k2 < toDisplay.length; k2++) {
				// Grid cells show icons only, so their text is empty.
				toDisplay[k2] = "";
				iconArr[k2] = ActivityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getIcon());
				
				// A URL is stored only when it is non-blank. Values containing "@@" get dynamic
				// values filled in first. Items without a URL stay null in mStringurl.
				String gifUrl2 =  activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getGcdurl();
				if (gifUrl2 != null && gifUrl2.trim().length() > 0) {
					if (gifUrl2.indexOf("@@") != -1) {
						mStringurl[k2]= Utility.appendDymValInStaticFiled(gifUrl2, activityManager);
					} else {
						mStringurl[k2] = gifUrl2;
					}
				}
				
				// Portrait-type sizes come from getWp, while landscape and orientation 4 read
				// getLwp.
				if (activityManager.getOrientation() != Configuration.ORIENTATION_LANDSCAPE 
						&& activityManager.getOrientation() != 4) {
					iconWidth[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getWp().getWidth();
					iconHeight[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getWp().getHeight();
				} else {
					iconWidth[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getLwp().getWidth();
					iconHeight[k2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2].getLwp().getHeight();
				}
				
				// getEnable must parse as an integer, or the whole build throws. "0" swaps in the
				// tri-state icon; any other value keeps the icon and sets a selected icon. With
				// null, isMenuEnable and selIconArr stay null for that item.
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
			
			// The menu padding uses the shared static position and size values. Right and bottom
			// take width and height as given.
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
			
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setHorizontalSpacing(horzontalSpacing);

			int columnNo = getGridColNo();
			
			gridView.setNumColumns(columnNo);
			
			gridView.setAdapter(gridAdapter);
			layoutIdx = j;
			
			gridView.setOnItemClickListener(OnItemClickListener);
			
			// Scroll shader 1 keeps the scrollbar visible instead of fading it.
			if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader()== 1) {
				gridView.setScrollbarFadingEnabled(false);
			}
			view = gridView;
			
			LayoutAnimationController controller2 = new LayoutAnimationController(set2, 0.5f);
			gridView.setLayoutAnimation(controller2);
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
			setWidgetProperties(j);

			toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			addressToDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			moneyIcon = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			starIcon = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			diningIcon = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
			
			// following widgets carry either text lines or icon columns
			int k1 = j, i1 = 0, e= 0;
			boolean iconFlag = false;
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
							if (i1== 0) {
								moneyIcon[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getIcon();
							} else if (i1== 1) {
								starIcon[k2] = activityManager.getScreenHolder().widgetHolder[k1].menuHolder[k2].getIcon();
							} else if (i1== 2) {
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
					i1++;
				}
			} while (activityManager.getScreenHolder().widgetHolder[k1].getWp().getMenuType() != 0);
			
			gridMenuAdapter = new EfficientAdapter(activityinstance);

			gridListView.setBackgroundColor(bgClr);
			// A zero hint turns off the solid cache colour, so the background stays visible while
			// scrolling.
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
			fontArray = new String[1];
			 
			fontArray[0] =activityManager.getScreenHolder().widgetHolder[j].getWp().getFontType();
			
			// multi column preferences
			if (activityManager.getDataVector1() != null || activityManager.getDataVector() != null) {
				Cursor c = activityManager.getDataVector1();
				int value = 0;
				if(c!=null) {
					value = c.getCount();
				}
				// Checked positions start empty on every build, so earlier checks are dropped.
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
				// With no data and a screen property present, nothing is shown, and null is
				// returned before any view is built.
				if (activityManager.getScreenHolder().getProperty() != null) {
					return null;
				}
				
				toDisplay = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
				didId = new String[activityManager.getScreenHolder().widgetHolder[j].menuHolder.length];
				checkedItemPositions = new SparseBooleanArray(toDisplay.length);
				multiListView = new ListView(activityinstance);
				gridViewFlg = false;
				setWidgetProperties(j);
				
				for (int i2 = 0; i2 < toDisplay.length; i2++) {
					toDisplay[i2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[i2].getName();
					didId[i2] = activityManager.getScreenHolder().widgetHolder[j].menuHolder[i2].getDid();
				}
			}
			int cols = activityManager.getScreenHolder().widgetHolder[j].getCols();
			 // The column count is stored as a string through updateDataDic.
			 ActivityManager.updateDataDic(""+cols, 0, "");
			
			int resId = 0;
			// Portrait uses emkit_multi, and landscape or orientation 4 uses multi_l. Any other
			// orientation leaves resId at 0.
			if(activityManager.getOrientation()==Configuration.ORIENTATION_PORTRAIT) {
				resId = R.layout.emkit_multi;
			} else if(activityManager.getOrientation()==Configuration.ORIENTATION_LANDSCAPE || activityManager.getOrientation()==4) {
				resId = R.layout.multi_l;
			}
			multiAdapter = new EfficientMultiSelectionAdapter(activityinstance, resId, toDisplay);
			multiListView.setOnItemClickListener(OnItemCheckListener);
			
			multiListView.setAdapter(multiAdapter);
			multiListView.setCacheColorHint(0);
			
			multiListView.setBackgroundColor(bgClr);
			// This list type passes -1 as the right padding instead of width.
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, -1, height);
			layoutIdx = j;
			
			if (activityManager.getScreenHolder().widgetHolder[j].getWp().getScrollShader()== 1) {
				multiListView.setScrollbarFadingEnabled(false);
			}
			view = multiListView;
			
			LayoutAnimationController controllers = new LayoutAnimationController(sea, 0.5f);
			multiListView.setLayoutAnimation(controllers);
			multiListView.setSelector(R.drawable.emkit_selbg);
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

			Hashtable soundBoard = new Hashtable();
			
			menuk = j;

			int toSize = activityManager.getScreenHolder().widgetHolder[j].menuHolder.length;
			toDisplay = new String[toSize];
			toSoundDisplay = new String[toSize];
			iconArr = new String[toSize];
			soundArr = new String[toSize];
			selIconArr = new String[toSize];
			isMenuEnable = new String[toSize];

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
				// The sound path is <data dir>/data/<package>/files/<sound><extension>. For
				// example sound "bell" with ".mp3" gives "/data/data/<package>/files/bell.mp3".
				String str = Environment.getDataDirectory() + "/data/" + mainActivity.getPackageName() + "/files/" + activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getSound() + activityManager.getSoundBoardExtension();
				
				// Each sound is registered under its grid position t, and soundBoard uses the same
				// key.
				activityManager.getmSoundManager().addSound(t, str);
				soundBoard.put(t, str);
				
				// Names go to toSoundDisplay while toDisplay stays empty, so cells show icons and
				// the names are kept apart.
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
				
				// Action 95 registers the grid for a context menu. menuflag ends up reflecting
				// only the last item, because each item overwrites it.
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[t].getAction_id() == 95) {
					activityManager.getActivity().registerForContextMenu(gridView);
					menuflag = 0;
				} else {
					menuflag = 1;
				}
				
				// A single item with action 96 is enough to drop the long-click listener and
				// unregister the context menu below.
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
			fontArray = new String[6];
			
			// Same column walk as type 7, with up to six text columns. Column 0 fills toDisplay
			// and mainIcon, columns 1 to 4 fill the second to fifth lines, and column 5 fills
			// dateDisplay. Only widgets whose item count equals toDisplay.length contribute rows.
			// fontArray has six slots, so at most six columns may follow. The walk stops before
			// the last screen item, at menu type 0, or at a widget whose type is not "MENU".
			int k21 = j, i3 = 0, e2= 0;
			boolean iconFlags = false;
			do {
				 
				fontArray[e2] =activityManager.getScreenHolder().widgetHolder[k21].getWp().getFontType();
				for (int k2 = 0; k2 < toDisplay.length; k2++) {
				if(activityManager.getScreenHolder().widgetHolder[k21].getNoofitems() == toDisplay.length){
					if (!activityManager.getScreenHolder().widgetHolder[k21].menuHolder[k2].getName().equals("")) {
						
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
					i3++;
				}
				
			} while (k21 < activityManager.getScreenHolder().getNoofitems() - 1 && activityManager.getScreenHolder().widgetHolder[k21].getWp().getMenuType() !=0 && activityManager.getScreenHolder().widgetHolder[k21].getType().equals("MENU"));
			layoutIdx = j;
			thumbTextAdapter =new ThumbTextAdapter(activityinstance,mStrings);

			gridListView.setBackgroundColor(bgClr);
			gridListView.setCacheColorHint(0);
			
			activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
			gridListView.setAdapter(thumbTextAdapter);

			gridListView.setOnItemClickListener(ListViewClickListener);
			gridListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// While scrolling, the slider switch is pinned in place if one exists.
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
			
			// Both ends of the divider get the same colour, so it is solid. Without a configured
			// colour it is white.
			String DividerColor=activityManager.getScreenHolder().widgetHolder[j].getWp().getMenuDividerColor();
			if(DividerColor!=null){
				// convertToRgb leaves the components in Utility, and they are read back at once.
				Utility.convertToRgb(DividerColor);
				gridListView.setDivider(getDividerGradientColor(Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), Color.rgb(Utility.getRcolor(),Utility.getGcolor(), Utility.getBcolor()), 0));
			}else{
			gridListView.setDivider(getDividerGradientColor(Color.WHITE, Color.WHITE, 0));
			}
			// The divider height reuses the widget's carousel spacing.
			gridListView.setDividerHeight(activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselSpace());
			
			break;
		}
			
		case 24:
		 menuk = j;
	    try {
			// The flag is set before the live menu is built. Any exception there is printed and
			// the method returns null.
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
				// An error id of 0 means no error dialog is shown on failure.
				id=Utility.getIntVal(activityManager.getScreenHolder().widgetHolder[j].getErridref());
				
				// Without a network connection the server-call flag is cleared and the error
				// dialog shows when an id is configured. Whichever progress dialog is active is
				// closed, and null is returned, since view is still null here.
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
				// A failure while reading the configuration leaves the switch, so the method
				// returns null.
				break;
			}

			try {
				try {
					String yUrl=activityManager.getAppDetails().getYoutube_url();
					String searchWord=activityManager.getYoutubeSearchLink();
					// A literal "&" would start a new query parameter, so it is replaced before
					// the spaces are encoded. For example "a&b" becomes "a %26b" and then
					// "a%20%26b" in the final URL.
					if(searchWord!=null && searchWord.contains("&")){
						 searchWord = searchWord.replaceAll("&", " %26");
					}
					
					String urlString  =yUrl+"&q="+searchWord;
						if (urlString != null) {
							// Every space in the whole URL becomes %20, including spaces in the
							// configured base URL.
							urlString = AsciiUtils.replaceSpecChar(urlString, " ", "%20");
						}
					URL url = new URL(urlString);
					URLConnection conn = url.openConnection();
					HttpURLConnection httpConn = (HttpURLConnection) conn;
					// Only HTTP 200 is parsed. Any other status skips parsing, and titleArr keeps
					// whatever it already held.
					int response = httpConn.getResponseCode();

					if (response == HttpURLConnection.HTTP_OK) {
						InputStream in = httpConn.getInputStream();

						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// Entity references are left as they are in the parsed document rather
						// than replaced by their text.
						dbf.setExpandEntityReferences(false);
						DocumentBuilder db = dbf.newDocumentBuilder();
						Element docEle = db.parse(in).getDocumentElement();
						// Each "entry" element is one result. All result arrays are sized to the
						// entry count and indexed by entry position.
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

								// Tags are matched by their prefixed names. Each field has its own
								// try block, so a missing thumbnail, description, upload date or
								// duration becomes "" without dropping the entry. When there are
								// several groups, the later one overwrites the earlier.
								NodeList mediaList = entry.getElementsByTagName("media:group");
								for (int a = 0; a < mediaList.getLength(); a++) {
									Element mediaGroup = (Element)mediaList.item(a); 

									try{
										NodeList media_list = mediaGroup.getElementsByTagName("media:thumbnail");
										String[] thumb = new String[media_list.getLength()];
										for (int j1 = 0; j1 < media_list.getLength(); j1++) {
											Element mediates = (Element)media_list.item(j1);
											String mediae = mediates.getAttribute("url");
											thumb[j1] = mediae;
										}
										// Only the first thumbnail is used. An empty list throws
										// on thumb[0] and leaves "".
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
										// Only the date part before "T" is kept, so
										// "yyyy-mm-ddThh:mm:ss" becomes "yyyy-mm-dd", which is
										// then prefixed with "Posted ". A value without "T" throws
										// and leaves "".
										dateArr[i]=dateArr[i].substring(0, dateArr[i].indexOf("T"));
										dateArr[i]="Posted "+Utility.convertDate(dateArr[i]);
									}catch (Exception e) {
										dateArr[i]="";
									}
									
									try{
										// The duration is read from the entry itself, not from the
										// media group, using its "seconds" attribute.
										Element eles=(Element)entry.getElementsByTagName("yt:duration").item(0);
										durationArr[i]=Utility.convertTime(eles.getAttribute("seconds"));
									}catch (Exception e) {
										durationArr[i]="";
									}
								}
								// Title, id and author are read without a per-field guard. A
								// missing one throws to the outer catch, which shows the error
								// dialog and returns with no list at all.
								title1.getFirstChild().getNodeValue();
								titleArr[i]=title1.getFirstChild().getNodeValue();
								videoIdArr[i]=id1.getFirstChild().getNodeValue();
								// The video id is whatever follows the last colon of the entry id.
								// For example "tag:x:video:abc123" gives "abc123".
								videoIdArr[i]=videoIdArr[i].substring(videoIdArr[i].lastIndexOf(":")+1);
								// An entry without statistics gets an empty view count; otherwise
								// the text is "<viewCount> views".
								Element bestContent = (Element)entry.getElementsByTagName("yt:statistics").item(0);
								if(bestContent==null){
									viewCountArr[i]="";
								}else {
									viewCountArr[i]=bestContent.getAttribute("viewCount")+" views";
								}
								nameArr[i]=author.getFirstChild().getNodeValue();
								
								// The progress dialog is dismissed once per entry inside the loop,
								// not after it.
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
				} catch (Exception e) {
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
				
				// Missing titles are replaced with "Not Available" only when exactly 20 results
				// came back.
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
				// With no parsed titles there is nothing to list, so the method returns null.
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
				// Every pass copies the same result arrays. Only fontArray changes, taking one
				// font per following column widget. It has five slots, so at most five column
				// widgets may follow.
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
				customYoutubeAdapter =new CustomYoutubeAdapter(mainActivity,mStrings,layoutIdx,
						thumbLayoutType,  fontArray, ratingArr, 
						toDisplay, secondlineDisplay, thirdlineDisplay, fourthlineDisplay, fifthlineDisplay);
				
				// Keeps the URL that was current when this list was built.
				youtubeTempUrl = activityManager.getUrlStr();
				
				gridListView.setBackgroundColor(bgClr);
				gridListView.setCacheColorHint(0);
				activityManager.getMenuLayout().setPadding(x_pos, y_pos, width, height);
				
				gridListView.setAdapter(customYoutubeAdapter);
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
			// The cursor must be non-null here. Column 0 is compared with favourites and column 1
			// is the displayed name.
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
			fontArray = new String[20];
			colorArray = new String[20];
			colorShaderArray = new String[20];
			maxText = new int[20];
			
			int k2img = j, eimg= 0;
			Vector<SqliteDataHolder> imgTags = null;
			
			// favourites stored for this list
			String refString = activityManager.getScreenHolder().widgetHolder[j].getRefParams();
			// refParams must hold at least two "|"-separated tokens. The first is passed to
			// getQueryData as the query and the second as its single argument.
			if (refString != null && refString.length() > 0 && refString
					.indexOf("|") != -1) {
				refParams = Utility.tokenize(activityManager
					.getScreenHolder().widgetHolder[j].getRefParams(), "|");

				imgTags = DataSQLHelper.getQueryData(mainActivity.getApplicationContext(), refParams[0], 
						new String[] { refParams[1] }, "");
			}
			
			// Per-column styling from widget j onward: font, selected text colour, shadow colour
			// and max input size. Each array has 20 slots, so at most 20 column widgets may
			// follow. The walk stops at the end of the screen's items, at menu type 0, or at a
			// non-"MENU" widget.
			do {
				 
				fontArray[eimg] =activityManager.getScreenHolder().widgetHolder[k2img].getWp().getFontType();
				colorArray[eimg] = activityManager.getScreenHolder().widgetHolder[k2img].getWp().getStrseltextclr();
				colorShaderArray[eimg] = activityManager.getScreenHolder().widgetHolder[k2img].getWp().getStrshadtextclr();
				maxText[eimg] = activityManager.getScreenHolder().widgetHolder[k2img].getWp().getInputMaxSize();
				k2img++;
				eimg++;
				
			} while (k2img < activityManager.getScreenHolder().getNoofitems() && activityManager.getScreenHolder().widgetHolder[k2img].getWp().getMenuType() !=0 && activityManager.getScreenHolder().widgetHolder[k2img].getType().equals("MENU"));
				// The cursor is rewound first, so rows are read in cursor order, one per list
				// position.
				yr.moveToFirst();
				for (int k3 = 0; k3 < imageTitleLength; k3++) {
					toDisplay[k3]=yr.getString(1);
					
					// A row shows the fav_on icon when any stored tag's first value equals cursor
					// column 0 for that row. Otherwise, or when no tags exist, it shows fav_off.
					if(imgTags !=null && imgTags.size() > 0) {
						for(int k=0;k<imgTags.size();k++) {
						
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

			gridListView.setOnItemClickListener(RatingViewClickListener);
			
			view =gridListView;
			
			LayoutAnimationController controllery = new LayoutAnimationController(ef, 0.5f);
			gridListView.setLayoutAnimation(controllery);
			gridListView.setSelector(R.drawable.emkit_selbg);
			
			// The list reopens at the stored alpha selection index. Type 23 resets that index to
			// 0.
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
			activityManager.setAlphaSelIdx(0);
			thumbLayoutType=activityManager.getScreenHolder().widgetHolder[j].getLayout();
			
			AnimationSet set23 = new AnimationSet(true);

			Animation animation23 = new AlphaAnimation(0.0f, 1.0f);
			animation23.setDuration(50);
			set23.addAnimation(animation23);
			
			gridListView = new ListView(activityinstance);
			gridViewFlg = false;
			setWidgetProperties(j);
		
			// Rows are counted by getNoofitems, not menuHolder.length, so menuHolder needs at
			// least that many entries.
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
						// Names containing "@@" are replaced by a column value.
						if(toDisplay[k2].contains("@@")){
							toDisplay[k2] = getColValue(toDisplay[k2]);
						}
				}
				
				layoutIdx = j;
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
		
		// A floating menu builds no view. Its names and icons go to the activity manager, and null
		// is returned.
		case 14:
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

			coverFlow = new CoverFlow(mainActivity, activityManager);
			// The flag tells the activity manager that a carousel is active.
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
			
			for (int k2img = 0; k2img < toDisplay.length; k2img++) {
			
				// Text and image parts use getLwp whenever the orientation is neither portrait nor
				// square, and getWp otherwise. The icon sizes below use a different test:
				// landscape or 4.
				if (this.activityManager.getOrientation() != Configuration.ORIENTATION_PORTRAIT
						&& this.activityManager.getOrientation() != Configuration.ORIENTATION_SQUARE) {
					if (activityManager.getScreenHolder().
						widgetHolder[j].getLwp().getAdvTextImageVerify() == 2) {
						// getAdvText with 1 selects the text part and with 0 the image part. From
						// getAdvImage's result, index 0 is the slice image, 1 the display value
						// and 2 the position. Verify 2 fills all three, verify 1 fills position
						// and display, and image verify 0 fills only the slice image. Each value
						// is written both to the static arrays and to the CoverFlow's copies.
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
				
				// Same enable rule as the grid, but icon names are used without replaceIconName.
				if (activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getEnable()!= null) {
					isMenuEnable[k2img]= activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getEnable();
					if (Integer.parseInt(isMenuEnable[k2img])== 0) {
						iconArr[k2img] = Utility.getTriStateIcon(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getIcon(), 0);
					} else {
						selIconArr[k2img] = Utility.getOnImageIcons(activityManager.getScreenHolder().widgetHolder[j].menuHolder[k2img].getIcon());
					}
				}
			}
			
			scrollPress = true;
			ImageAdapter coverImageAdapter = new ImageAdapter(mainActivity);
			
			// Reflected images must exist before the adapter is attached to the carousel.
			coverImageAdapter.createReflectedImages();			
			
			coverFlow.setAdapter(coverImageAdapter);
			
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
			
			RelativeLayout CoverFlowLayout = new RelativeLayout(mainActivity);
			RelativeLayout CoverFlowInsideLayout = new RelativeLayout(mainActivity);
			
			if (this.activityManager.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				CoverFlowInsideLayout.addView(coverFlow, activityManager.getScreenHolder().widgetHolder[j].getWp().getWidth(),
						activityManager.getScreenHolder().widgetHolder[j].getWp().getHeight());
				
				// Reflection value 4 pulls the carousel up by 230 px instead of 150. Landscape
				// uses 70, with the carousel 100 px taller than the layout.
				if (activityManager.getScreenHolder().widgetHolder[j].getWp().getCarouselReflection() == 4) {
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
					// Right and bottom padding are the widget size minus the device size. For
					// example a 300 px wide widget on a 480 px device gives -180.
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
		
			coverFlow.setAnimationDuration(1000);
			
			BorderCoverFlowImage = new ImageView(mainActivity);
			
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
			
			// The video area is the border image less 16 px in each dimension. For example a 200
			// by 150 border gives 184 by 134. A missing border resource leaves whatever rect image
			// was set before.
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
					
			// The border is scaled only when both configured sizes are non-zero and decoding
			// succeeded. Otherwise the resource is shown at its own size.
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
			
			// The border is added last so that it draws above the carousel and the video layer.
			CoverFlowLayout.addView(BorderCoverFlowImage);
			
			coverFlow.setOnTouchListener(covetFlowTouch);
			
			layoutIdx = j;
			view = CoverFlowLayout;
		
			break;
		}

		default:
			break;

		}
		
		return view;
	}
}
